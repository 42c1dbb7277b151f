/*
 * View and Presenter contracts for a diagnostic report over a date range for one service; results
 * arrive as CustomListItem rows, and spinnerSort takes the chosen spinner position.
 */
package landezo.matrixtelematics.com.matrixfleet.interfaces.screens

import landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list.CustomListItem
import landezo.matrixtelematics.com.matrixfleet.presenters.BasePresenter

class DiagnosticReportScreen {
    interface View : BaseView {
        fun diagnosticData(diagnosticList: ArrayList<CustomListItem>)
        fun diagnosticError(message: String)
        fun showProgressDialog(show: Boolean)
    }

    interface Presenter : BasePresenter<View> {
        fun getDiagnosticReport(dateStart: String, dateEnd: String, serviceId: Int)
        fun spinnerSort(position: Int)

    }
}
