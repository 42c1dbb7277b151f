/*
 * Fills the reporting menu's update by calling the listener's onError straight away, with no other
 * work.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import landezo.matrixtelematics.com.matrixfleet.interfaces.interactors.ReportingMenuInteractor;

public class ReportingMenuInteractorImpl implements ReportingMenuInteractor {
    @Override
    public void updateImpl(Listener listener) {
        listener.onError();
    }
}
