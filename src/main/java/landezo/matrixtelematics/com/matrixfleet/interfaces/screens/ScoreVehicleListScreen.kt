/*
 * View and Presenter contracts that declare no members of their own; they only bind the screen to
 * BaseView and BasePresenter.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens

import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter

class ScoreVehicleListScreen {
    interface View : BaseView {

    }
    interface Presenter : BasePresenter<View> {

    }
}
