/*
 * Fetches MDT reports for one service and date range through MdtReportRepository and passes the
 * outcome to the screen. The progress dialog is shown before the request and hidden in both
 * callbacks, so any finished request clears it before the list or error reaches the view.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters

import io.realm.RealmObject
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl
import landezo.matrixtelematics.com.matrixfleet.interfaces.MdtRequestListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.MdtReportScreen
import landezo.matrixtelematics.com.matrixfleet.networking.repositorys.MdtReportRepository

class MdtReportPresenter(val view: MdtReportScreen.View) : BasePresenterImpl<MdtReportScreen.View>(), MdtReportScreen.Presenter {

    override fun getMdtReport(dateStart: String, dateEnd: String, serviceId: Int) {
        view.showProgressDialog(true)
        val mdtReportRepository = MdtReportRepository()
        mdtReportRepository.getMdtReport(dateStart, dateEnd, serviceId, object : MdtRequestListener {
            override fun onMdtRequestSuccess(mdtList: ArrayList<RealmObject>) {
                view.showProgressDialog(false)
                view.mdtMessages(mdtList)
            }

            override fun onMdtRequestFailure(message: String) {
                view.showProgressDialog(false)
                // Only this exact message text, compared case-sensitively, maps to the no-reports
                // string; any other failure text, even slightly reworded, gets the generic error.
                if (message == "There are no reports for the parameters that have been selected") {
                    view.mdtError(R.string.no_mdt_error_message)
                } else {
                    view.mdtError(R.string.default_error_message)
                }

            }
        })
    }
}
