/*
 * Binds a presenter to a BaseView through attachView and releases it through detachView.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters;

import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.BaseView;

public interface BasePresenter<V extends BaseView> {
    void attachView(V view);

    void detachView();
}
