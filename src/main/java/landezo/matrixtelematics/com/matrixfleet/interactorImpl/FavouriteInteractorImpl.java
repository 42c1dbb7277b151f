/*
 * Fills the favourite interactor's update by calling the listener's onError straight away, with no
 * other work.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.FavouriteInteractor;

public class FavouriteInteractorImpl implements FavouriteInteractor {
    @Override
    public void updateImpl(Listener listener) {
        listener.onError();
    }
}
