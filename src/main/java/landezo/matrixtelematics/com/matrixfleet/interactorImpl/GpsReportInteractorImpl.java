/*
 * Serves the GPS report screen in three ways: it downloads journey summaries, stores favourite
 * vehicles, and reads the unit preference. The journey download is delegated to
 * JourneySummaryRequestLogic, and each successful result passes through mapVehiclesToJourneys
 * before it reaches the listener. That mapping fills in each journey's vehicle registration and
 * image from the Vehicle rows in Realm. Both error forms are forwarded unchanged. Favourites are
 * written to Realm under a freshly computed id, and success is signalled from a one-shot Realm
 * change listener.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.exceptions.RealmException;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.database.repository.UserRepository;
import landezo.matrixtelematics.com.matrixfleet.interfaces.JourneySummaryRequestListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.GpsReportInteractor;
import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;
import landezo.matrixtelematics.com.matrixfleet.model.JourneySummary;
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle;
import landezo.matrixtelematics.com.matrixfleet.networking.JourneySummaryRequestLogic;

public class GpsReportInteractorImpl implements GpsReportInteractor {

    @Override
    public void getJourneySummary(List<Integer> vehicleIds, String startDate, String endDate, getJourneySummaryListener listener) {
        JourneySummaryRequestLogic journeySummaryRequestLogic = new JourneySummaryRequestLogic();
        journeySummaryRequestLogic.downloadJourneys(vehicleIds, startDate, endDate, new JourneySummaryRequestListener() {
            @Override
            public void onSuccess(List<JourneySummary> journeySummaries) {
                // The caller receives the enriched list, not the raw download.
                listener.onSuccess(mapVehiclesToJourneys(journeySummaries));
            }

            @Override
            public void onError(int errorCode, String requestName) {
                listener.onError(errorCode, requestName);
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }

    /**
     * Changes the given summaries in place and returns that same list object. A journey whose
     * service id matches no stored vehicle keeps whatever reg and image values it already had.
     */
    private List<JourneySummary> mapVehiclesToJourneys(List<JourneySummary> journeySummaries){
        Realm realm = RealmUtility.getRealmInstance();
        if(!journeySummaries.isEmpty()){
            for(JourneySummary aJourney : journeySummaries){
                // A journey's service id is matched against Vehicle.serverId, and only the first
                // match is used; for example, service id 12 takes its registration from the first
                // Vehicle whose serverId is 12.
                Vehicle foundVehicle = realm.where(Vehicle.class).equalTo("serverId", aJourney.getServiceId()).findFirst();
                if(foundVehicle != null) {
                    aJourney.setVehicleReg(foundVehicle.getRegistrationNumber());
                    aJourney.setVehicleImageUrl(foundVehicle.getVehicleImageUrl());
                }
            }
        }
        return journeySummaries;
    }

    /**
     * @param pFav favourite
     * @param listener listener
     *
     */
    @Override
    public void createFavourite(FavouriteVehicle pFav, createFavouriteListener listener) {
        // The id must be set before the row is added, so the new favourite takes the next unique
        // id that RealmUtility computes for its type.
        pFav.setId(RealmUtility.getNextUniqueId(pFav));
        try {
            RealmUtility.addNewRow(pFav, new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    // The listener removes itself first, so that later Realm changes do not call
                    // onSuccess again.
                    RealmUtility.getRealmInstance().removeChangeListener(this);
                    listener.onSuccess();
                }
            });
        } catch (RealmException e) {
            e.printStackTrace();
            // A RealmException from adding the row is turned into onError.
            listener.onError();
        }
    }

    @Override
    public void getUserUnitPreference(userPreferenceListener listener) {
        UserRepository userRepository = new UserRepository();
        // Only a value above zero counts as a stored preference; 0 or a negative number goes to
        // onError. The repository is read twice, once here and once for the value that is passed
        // on.
        if (userRepository.getUserUnitPreference() > 0) {
            listener.onGetUnitPreferenceSuccess(userRepository.getUserUnitPreference());
        } else {
            listener.onError();
        }
    }
}
