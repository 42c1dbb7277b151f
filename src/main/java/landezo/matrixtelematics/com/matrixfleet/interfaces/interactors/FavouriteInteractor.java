/*
 * Favourite update contract: updateImpl reports through the nested Listener, which has only
 * data-free success and error callbacks.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;

public interface FavouriteInteractor {
    void updateImpl(FavouriteInteractor .Listener listener);
    interface Listener extends BaseListener {
        void onSuccess();

        @Override
        void onError();
    }
}
