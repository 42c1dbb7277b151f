/*
 * Reporting menu contract: updateImpl reports through a nested Listener that only redeclares the
 * argument-free onError, giving no success callback.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;

public interface ReportingMenuInteractor {
    void updateImpl(Listener listener);

    interface Listener extends BaseListener {
        @Override
        void onError();
    }
}
