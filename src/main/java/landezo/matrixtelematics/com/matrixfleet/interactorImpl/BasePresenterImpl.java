/*
 * Holds the one view a presenter works with, set by attachView and cleared by detachView.
 */
package landezo.matrixtelematics.com.matrixfleet.interactorImpl;

import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.BaseView;
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter;

/**
 * Keeps the view a presenter is attached to.
 */
public abstract class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {

    private V mView;

    @Override
    public void attachView(V view) {
        mView = view;
    }

    @Override
    public void detachView() {
        mView = null;
    }

    /**
     * Returns null before attachView and after detachView, so callers must check before use.
     */
    public V getView() {
        return mView;
    }
}
