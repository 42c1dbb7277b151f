/*
 * Update contract whose updateImpl takes a nested Listener; that listener only redeclares the
 * inherited onError, so it has no success callback.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;

public interface CarInteractor {
    void updateImpl(Listener listener);

    interface Listener extends BaseListener {
        @Override
        void onError();
    }
}
