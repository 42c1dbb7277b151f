/*
 * Backs the GPS report vehicle list. updateImpl calls onError straight away. getVehicleRequest
 * downloads vehicles through VehicleRequestLogic, passes useCache straight through, and forwards
 * success and both error forms to the caller's listener.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import landezo.matrixtelematics.com.matrixfleet.interfaces.VehicleRequestListener;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.GpsReportVehicleListInteractor;
import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.LiveLocationInteractor;
import landezo.matrixtelematics.com.matrixfleet.networking.VehicleRequestLogic;

public class GpsReportVehicleListInteractorImpl implements GpsReportVehicleListInteractor {

    @Override
    public void updateImpl(Listener listener) {
        listener.onError();
    }

    @Override
    public void getVehicleRequest(boolean useCache, LiveLocationInteractor.Listener listener) {
        VehicleRequestLogic vehicleRequestLogic = new VehicleRequestLogic();
        // Success carries no data, so the caller has to read the downloaded vehicles from wherever
        // VehicleRequestLogic stores them.
        vehicleRequestLogic.download(useCache, new VehicleRequestListener() {
            @Override
            public void onSuccess() {
                listener.onSuccess();
            }

            @Override
            public void onError(String errorString) {
                listener.onError(errorString);
            }

            @Override
            public void onError() {
                listener.onError();
            }
        });
    }
}
