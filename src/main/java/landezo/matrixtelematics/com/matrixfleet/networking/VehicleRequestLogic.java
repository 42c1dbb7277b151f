package landezo.matrixtelematics.com.matrixfleet.networking;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import io.realm.RealmChangeListener;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.List;

import landezo.matrixtelematics.com.matrixfleet.AppDelegate;
import landezo.matrixtelematics.com.matrixfleet.R;
import landezo.matrixtelematics.com.matrixfleet.database.RealmUtility;
import landezo.matrixtelematics.com.matrixfleet.interfaces.VehicleRequestListener;
import landezo.matrixtelematics.com.matrixfleet.model.AssociatedAsset;
import landezo.matrixtelematics.com.matrixfleet.model.User;
import landezo.matrixtelematics.com.matrixfleet.model.Vehicle;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.NewDefaultRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.UpdateVehicleRequestModel;
import landezo.matrixtelematics.com.matrixfleet.networking.requestModels.VehicleRequestModel;
import landezo.matrixtelematics.com.matrixfleet.networking.requests.UpdateVehicleRequest;
import landezo.matrixtelematics.com.matrixfleet.networking.requests.VehicleRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class handles the downloading and saving of the Vehicle data for the fleet person
 */

public class VehicleRequestLogic {

    private String TAG = VehicleRequestLogic.class.getSimpleName();

    private boolean mVehiclesTableUpdated;
    private int mGroupId;


    public VehicleRequestLogic() {
        mVehiclesTableUpdated = false;
    }

    /**
     * Build the vehicle request model
     *
     * @return The vehicle request model
     */
    private VehicleRequestModel getVehicleRequestModel() {
        // Only the first stored User is read; if there is none, mGroupId keeps whatever group an
        // earlier call on this instance set, or 0 on a fresh instance.
        User user = RealmUtility.getRealmInstance().where(User.class).findFirst();
        // The service id list is always sent empty.
        ArrayList<Integer> serviceIds = new ArrayList<>();
        if(user != null){
            mGroupId = user.getSelectedGroupId();
        }
        VehicleRequestModel vrm = new VehicleRequestModel();
        vrm.setGroupId(mGroupId);
        vrm.setServiceIds(serviceIds);
        return vrm;
    }

    /**
     * From the response create the vehicle objects
     *
     * @param reponse  The response we received containing vehicle JSON
     * @param listener The request listener
     * @return A list of vehicle objects to insert into the db
     */
    private List<RealmObject> createListsOfObjects(String reponse, VehicleRequestListener listener) {
        JSONArray json;
        Gson gson;
        Vehicle vehicle;
        JSONArray assetList;
        List<RealmObject> objectList = new ArrayList<>();
        try {
            json = new JSONArray(reponse);
            JSONObject jsonObject;
            gson = new GsonBuilder().create();

            // For the count of assets
            for (int i = 0; i < json.length(); i++) {
                vehicle = gson.fromJson(json.get(i).toString(), Vehicle.class);
                // Each vehicle is stamped with the group it was requested for, since the group id
                // is taken from the request rather than the response.
                vehicle.setGroupId(mGroupId);
                assetList = json.getJSONObject(i).getJSONArray("AssetsAssociated");

                // A missing or JSON-null RecoveryProvider leaves both recovery fields unset; a
                // present object must carry Name and PhoneNumber or a JSONException ends parsing.
                if (!json.getJSONObject(i).isNull("RecoveryProvider")) {

                    jsonObject = json.getJSONObject(i).getJSONObject("RecoveryProvider");
                    vehicle.setRecoveryProvider(jsonObject.getString("Name"));
                    vehicle.setRecoveryProviderPhoneNumber(jsonObject.getString("PhoneNumber"));
                }
                // Create the details of each asset by iterating through the asset list array
                for (int j = 0; j < assetList.length(); j++) {
                    final AssociatedAsset asset = gson.fromJson(assetList.get(j).toString(),
                            AssociatedAsset.class);
                    // Each asset overwrites the previous one, so only the name of the last entry
                    // in AssetsAssociated is kept.
                    vehicle.setAsset(asset.getName());
                }
                objectList.add(vehicle);
            }
        } catch (JSONException e) {
            // On a parse error the listener gets onError, and the vehicles parsed so far are still
            // returned and saved, so onSuccess may follow as well.
            Log.e(TAG, e.getMessage());
            listener.onError(e.getLocalizedMessage());
        }
        return objectList;
    }

    /**
     * Inserts the vehicle objects into the db
     *
     * @param objectList The vehicle objects to put into db
     * @param listener   CallBack
     */
    private void addTablesToDataBase(List<RealmObject> objectList, final VehicleRequestListener listener) {
        // An empty list still reports success, so a group with no vehicles finishes normally.
        if (objectList.size() != 0) {
            RealmUtility.addNewRows(objectList, new RealmChangeListener() {
                @Override
                public void onChange(Object o) {
                    // The listener removes itself on its first change callback so that later
                    // writes to the database do not report success again.
                    RealmUtility.getRealmInstance().removeChangeListener(this);
                    mVehiclesTableUpdated = true;
                    if (allTablesUpdated()) {
                        listener.onSuccess();
                    }
                }
            });
        } else {
            mVehiclesTableUpdated = true;
            listener.onSuccess();
        }
    }

    /**
     * Do the actual download of the vehicles for that group
     */
    public void download(final boolean newGroup, final VehicleRequestListener listener) {
        VehicleRequestModel model = getVehicleRequestModel();

        Gson wrapper = new GsonBuilder().create();

        String json = wrapper.toJson(model);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            listener.onError(e.getLocalizedMessage());
        }
        //Here is where we do our API call to download the vehicles
        model.setJSONBody(jsonObject);
        VehicleRequest request = new VehicleRequest(model);
        request.setMethod(NewDefaultRequest.REQUEST_METHOD_POST);
        // Handling response
        request.setRequestHandler(response -> {
            // Adding the vehicles to the DB
            if (response.getHTTPStatusCode() == 200) {
                if (newGroup) {
                    // The table is only cleared on a successful response, so a failed download for
                    // a new group keeps the previous group's vehicles.
                    RealmUtility.clearVehicleTable();
                }
                addTablesToDataBase(createListsOfObjects(response.getResponseString(), listener),
                        listener);
            } else {
                // Only status 200 counts as success; any other status, including other 2xx codes,
                // is reported as an error.
                listener.onError(AppDelegate.getAppContext().getString(R.string.error_failed_to_get_vehicles));
            }
        });
        request.executeRequest(AppDelegate.getAppContext());
    }

    /**
     * @return true if we have successfully updated and added all RealmObjects to the db
     */
    private boolean allTablesUpdated() {
        return mVehiclesTableUpdated;
    }

    /**
     * Marks the vehicle as recovering on the server
     */
    public void updateVehicle(int vehicleId, final VehicleRequestListener listener) {
        final UpdateVehicleRequestModel model = new UpdateVehicleRequestModel();
        model.setRecovering(true);
        // The model is passed in before its JSON body is set; the body is attached below on the
        // same model object.
        UpdateVehicleRequest request = new UpdateVehicleRequest(model,vehicleId);
        Gson wrapper = new GsonBuilder().create();
        String json = wrapper.toJson(model);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {

        }
        model.setJSONBody(jsonObject);
        request.setMethod(NewDefaultRequest.REQUEST_METHOD_PATCH);
        // Handling response
        request.setRequestHandler(response -> {
            if (response.getHTTPStatusCode() == 200) {
                listener.onSuccess();
            } else {
                listener.onError("");
            }
        });
        // Unlike download, this request runs with the activity context.
        request.executeRequest(AppDelegate.getActivityContext());
    }
}
