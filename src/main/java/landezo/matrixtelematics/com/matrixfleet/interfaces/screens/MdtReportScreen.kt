/*
 * View and Presenter contracts for an Mdt report over a date range for one service; the view
 * receives Realm objects, an error as an Int, and progress toggles.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens

import io.realm.RealmObject
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter

class MdtReportScreen {
    interface View : BaseView {
        fun mdtMessages(mdtList: ArrayList<RealmObject>)
        fun mdtError(messageRes: Int)
        fun showProgressDialog(show: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun getMdtReport(dateStart: String, dateEnd: String, serviceId: Int)
    }
}
