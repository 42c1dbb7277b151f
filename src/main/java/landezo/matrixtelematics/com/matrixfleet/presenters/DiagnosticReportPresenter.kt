/*
 * Fetches diagnostics for a date range and service, casts the Realm results to Diagnostics, sorts
 * them by the user's last spinner choice and turns them into a flat list of day headers and rows
 * for the view. On success the repository callback calls convertRealmToList, then spinnerSort,
 * then createConsolidateList. The fields diagnostics and sortPosition persist between calls, so a
 * later spinner change re-sorts the most recently fetched list.
 */
package landezo.matrixtelematics.com.matrixfleet.presenters

import io.realm.RealmObject

import landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list.ContentListItem
import landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list.CustomListItem
import landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list.HeaderListItem
import landezo.matrixtelematics.com.matrixfleet.interactorImpl.BasePresenterImpl
import landezo.matrixtelematics.com.matrixfleet.interfaces.DiagnosticRequestListener
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.DiagnosticReportScreen
import landezo.matrixtelematics.com.matrixfleet.model.Diagnostics
import landezo.matrixtelematics.com.matrixfleet.networking.repositorys.DiagnosticReportRepository
import landezo.matrixtelematics.com.matrixfleet.utils.Constants

import org.joda.time.DateTime

class DiagnosticReportPresenter(val view: DiagnosticReportScreen.View):
    BasePresenterImpl<DiagnosticReportScreen.View>(), DiagnosticReportScreen.Presenter {

    var diagnostics: ArrayList<Diagnostics> = arrayListOf()
    /**
     * Index into Constants.SPINNER_VALUES_DIAGNOSTIC, starting at 1. It is remembered so that a
     * fresh fetch is sorted the way the user last chose.
     */
    var sortPosition: Int = 1

    override fun getDiagnosticReport(
        dateStart: String,
        dateEnd: String,
        serviceId: Int
    ) {
        DiagnosticReportRepository().makeDiagnosticReportRequest(
            dateStart,
            dateEnd,
            serviceId,
            object: DiagnosticRequestListener {
                override fun onDiagnosticRequestSuccess(diagnosticList: ArrayList<RealmObject>) {
                    convertRealmToList(diagnosticList)
                    // spinnerSort sorts in place and also sends the list to the view.
                    spinnerSort(sortPosition)
                    view.diagnosticData(createConsolidateList(diagnostics))
                }

                override fun onDiagnosticRequestFailure(message: String) {
                    view.diagnosticError(message)
                }

            }
        )
    }

    fun convertRealmToList(diagnosticList: ArrayList<RealmObject>){
        val list = arrayListOf<Diagnostics>()
        diagnosticList.forEach {
            // An element that is not a Diagnostics makes this cast throw ClassCastException.
            list.add(it as Diagnostics)
        }
        // The field is pointed at a new list rather than cleared, so any earlier list object is
        // left untouched.
        diagnostics = list
    }

    override fun spinnerSort(position: Int) {
        sortPosition = position
        // position must be a valid index into the spinner values. A label that matches no branch
        // leaves the order unchanged, but the list is still sent to the view.
        when(Constants.SPINNER_VALUES_DIAGNOSTIC[position]){
            "Date (Ascending)" ->{
                // gpsTime is parsed by Joda DateTime and compared as epoch milliseconds.
                diagnostics.sortBy { DateTime(it.gpsTime).toDate().time }
            }
            "Date (Descending)" ->{
                diagnostics.sortByDescending { DateTime(it.gpsTime).toDate().time }
            }
            "Type (Ascending)" ->{
                diagnostics.sortBy { it.messageType }
            }
            "Type (Descending)" ->{
                diagnostics.sortByDescending { it.messageType }
            }
            "Speed (Lowest)" ->{
                diagnostics.sortBy { it.roadSpeed }
            }
            "Speed (Highest)" ->{
                diagnostics.sortByDescending { it.roadSpeed }
            }
        }
        view.diagnosticData(createConsolidateList(diagnostics))
    }

    //Map the list to show headers
    fun createConsolidateList(diagnosticList: ArrayList<Diagnostics>): ArrayList<CustomListItem> {
        val list = arrayListOf<CustomListItem>()
        val today = DateTime().dayOfYear
        val yesterday = DateTime().minusDays(1).dayOfYear

        // -1 is never a day of the year, so the first item always gets a header.
        var dateValue = -1
        diagnosticList.forEachIndexed { index, diagnostic ->
            val date = DateTime(diagnostic.gpsTime).dayOfYear
            // A header is added only when the day differs from the previous item's day. The list
            // is not sorted here, so with days 10, 10, 11, 10, headers come before the first,
            // third and fourth items.
            if(date != dateValue){
                when (date) {
                    today -> {
                        list.add(HeaderListItem("Today"))
                    }yesterday -> {
                        list.add(HeaderListItem("Yesterday"))
                    }else -> {
                    list.add(HeaderListItem(diagnostic.gpsTime))
                }
                }
                dateValue = date
            }

            list.add(ContentListItem(diagnostic))
        }

        return list
    }

}
