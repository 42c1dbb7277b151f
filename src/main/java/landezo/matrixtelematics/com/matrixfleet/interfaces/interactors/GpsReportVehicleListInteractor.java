/*
 * Vehicle list contract: getVehicleRequest reports through LiveLocationInteractor.Listener, while
 * updateImpl uses the nested Listener, which has only the argument-free onError.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;

public interface GpsReportVehicleListInteractor {
    void getVehicleRequest(boolean includeClickedItemHeader, LiveLocationInteractor.Listener listener);
    void updateImpl(Listener listener);

    interface Listener extends BaseListener {
        @Override
        void onError();
    }
}
