/*
 * Drives the favourites screen: it refreshes vehicle data through VehicleRequestLogic, then reads
 * FavouriteVehicle rows from Realm and hands them to the view. Deletions remove rows by id and
 * then take the same refresh path, so the view gets a list only after a download succeeds.
 * Interactor updates report back to the view only when they fail.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl;
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.FavouriteInteractorImpl;
import landezo.matrixtelematics.com.matrixfleet.interfaces.VehicleRequestListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.FavouriteInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.FavouriteScreen;
import landezo.matrixtelematics.com.matrixfleet.model.FavouriteVehicle;
import landezo.matrixtelematics.com.matrixfleet.networking.VehicleRequestLogic;

public class FavouritePresenter extends BasePresenterImpl<FavouriteScreen.View> implements FavouriteScreen.Presenter {
    private FavouriteInteractor mFavouriteInteractor;

    public FavouritePresenter(FavouriteScreen.View view){
        mFavouriteInteractor = new FavouriteInteractorImpl();
        attachView(view);
    }


    @Override
    public void messageFromActivity() {
        // Only the error path reaches the view, through provideToActivity; on success the view is
        // left untouched.
        mFavouriteInteractor.updateImpl(new FavouriteInteractor.Listener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                getView().provideToActivity();
            }
        });
    }

    @Override
    public void getFavourites() {
        // The catch covers only exceptions thrown while the download is being started; failures
        // reported through the listener reach the view through its onError methods.
        try{
            getFavouriteVehiclesFromRealm();
        } catch (Exception exception) {
            exception.printStackTrace();
            getView().onProvideFavouritesError(R.string.error_getting_favourites);
        }

    }

    @Override
    public void deleteFavourites(List<Integer> vehicleIds) {
        Realm realm = RealmUtility.getRealmInstance();
        try {
            // Each id gets its own transaction, so an exception partway through leaves the earlier
            // deletions committed. An empty list goes straight to the refresh, and an id with no
            // matching row deletes nothing.
            for (int i = 0; i < vehicleIds.size(); i++) {
                // Unboxing into a local int gives the lambda an effectively final value to
                // capture; a null element throws here and ends up in the catch.
                int id = vehicleIds.get(i);
                realm.executeTransaction(r -> {
                    RealmResults<FavouriteVehicle> result = r.where(FavouriteVehicle.class)
                            .equalTo("id", id)
                            .findAll();
                    result.deleteAllFromRealm();
                });
            }
            getFavouriteVehiclesFromRealm();
        } catch (Exception exception) {
            exception.printStackTrace();
            getView().onDeleteFavouriteError(R.string.error_deleting_favourites);
        }
    }

    private void getFavouriteVehiclesFromRealm() {
        VehicleRequestLogic vehicleRequestLogic = new VehicleRequestLogic();
        // Once the download succeeds, the listener queries Realm again, so the view sees the
        // favourites as they are stored, including any deletions made just before.
        vehicleRequestLogic.download(false, new VehicleRequestListener() {
            @Override
            public void onSuccess() {
                RealmResults<FavouriteVehicle> vehiclesFound = RealmUtility.getRealmInstance().where(FavouriteVehicle.class).findAll();
                getView().onProvideFavouritesSuccess(vehiclesFound);
            }

            @Override
            public void onError(String message) {
                getView().onProvideFavouritesError(R.string.default_error_message);
            }

            @Override
            public void onError() {
                getView().onProvideFavouritesError(R.string.default_error_message);
            }
        });

    }

}
