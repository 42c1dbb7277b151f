/*
 * Asks whether the user is OAuth-authenticated; the answer arrives as a boolean in onSuccess,
 * while failures use the inherited argument-free onError.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.interactors;

import landezo.matrixtelematics.com.matrixfleet.interfaces.BaseListener;

public interface FleetMenuInteractor {
    void isUserOAuthed(FleetMenuInteractor.Listener fleetMenuInteractorListener);

    interface Listener extends BaseListener {

        void onSuccess(boolean isUserOAuthenticated);
    }
}
