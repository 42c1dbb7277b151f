/*
 * Pairs a Presenter and a View contract for the car screen, with the Presenter bound to this View
 * through BasePresenter.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens;

import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

public class CarScreen {
    public interface Presenter extends BasePresenter<CarScreen.View> {

        void messageFromActivity();
    }

    public interface View extends BaseView {

        void provideToActivity();
    }
}
