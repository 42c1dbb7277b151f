/*
 * Shows MDT messages for one chosen day and one service. The date button switches between a date
 * picker and the list. Confirming builds a one-day range and asks MdtReportPresenter for the
 * report. The presenter reports back through showProgressDialog, mdtMessages and mdtError. The
 * sort button flips the order of the stored list for display only.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.Toast

import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager

import io.realm.RealmObject

import java.util.ArrayList
import java.util.Calendar

import kotlinx.android.synthetic.main.activity_mdt_report.*

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.MdtAdapter
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.MdtReportScreen
import landezo.matrixtelematics.com.matrixfleet.presenters.MdtReportPresenter

import org.joda.time.DateTime

class MdtReportActivity : BaseActivity(), MdtReportScreen.View {

    /**
     * Built as a field with this activity as its view, so presenter callbacks can arrive any time
     * after onCreate.
     */
    val presenter = MdtReportPresenter(this)
    private var mdtAdapter = MdtAdapter(ArrayList<RealmObject>())
    private var serviceId: Int = -1
    /**
     * Holds messages in the order the presenter delivered them; the display order comes only from
     * sortAscending.
     */
    private var mdtList: ArrayList<RealmObject> = ArrayList()
    private var sortAscending = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_mdt_report)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar!!.setDisplayHomeAsUpEnabled(true)
        getBundleExtras()
        registerClickListeners()
        intiAdapter()
    }

    private fun intiAdapter() {
        recyclerMdt.layoutManager = LinearLayoutManager(this)
        recyclerMdt.adapter = mdtAdapter
    }

    private fun makeMdtRequest() {
        val dayOfMonth = datePicker.dayOfMonth
        val month = datePicker.month
        val year = datePicker.year
        val calendar = Calendar.getInstance()
        calendar.set(year, month, dayOfMonth, 0, 0, 0)

        // Add one to day of month, this will set range for end
        // Eg day1 start, day2 end = Lookup from day1 to day1
        val calendar2 = Calendar.getInstance()
        // The lenient Calendar rolls an overflowing day into the next month, e.g. 31 January plus
        // one becomes 1 February at 00:00:00.
        calendar2.set(year, month, dayOfMonth + 1, 0, 0, 0)

        val jodaTimeStart = DateTime(calendar)
        val jodaTimeEnd = DateTime(calendar2)

        // DateTime.toString gives ISO 8601 text with the calendar's zone offset, which is what the
        // presenter receives.
        val from = jodaTimeStart.toString()
        val to = jodaTimeEnd.toString()

        presenter.getMdtReport(from, to, serviceId)
    }

    override fun showProgressDialog(show: Boolean) {
        progress.visibility = if (show) View.VISIBLE else View.INVISIBLE
    }

    fun registerClickListeners() {
        btnSelectDate.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {

                // A two-press flow: the first press shows the picker, and the second press hides
                // it and sends the request for the picked day.
                if (datePicker.visibility == View.VISIBLE) {
                    datePicker.visibility = View.GONE
                    btnSelectDate.text = getString(R.string.select_date)
                    recyclerMdt.visibility = View.VISIBLE
                    makeMdtRequest()
                } else {
                    datePicker.visibility = View.VISIBLE
                    recyclerMdt.visibility = View.GONE
                    btnSelectDate.text = getString(R.string.confirm)
                }
            }
        })

        btnSort.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View) {
                // The label shows the order that now applies, and updateData redraws the list at
                // once.
                if (sortAscending) {
                    sortAscending = false
                    btnSort.text = getString(R.string.sort_descending)
                } else {
                    sortAscending = true
                    btnSort.text = getString(R.string.sort_ascending)
                }

                updateData()
            }
        })
    }

    private fun getBundleExtras() {
        if (intent != null) {
            val args = intent.getBundleExtra("ReportDateRange")
            // The !! throws if the "ReportDateRange" bundle is missing. If the key is absent,
            // getInt gives 0.
            serviceId = args!!.getInt("vehicleIdsForJourneyReportKey")
        }
    }

    override fun mdtMessages(mdtList: ArrayList<RealmObject>) {
        // Replaces the previous list, so the current sort is applied again to the new data.
        this.mdtList = mdtList
        updateData()
    }

    private fun updateData() {
        if (sortAscending) {
            // A copy is reversed, so mdtList keeps its delivered order and toggling twice restores
            // the original view.
            var sortedList = ArrayList(mdtList)
            sortedList.reverse()
            mdtAdapter.updateMdtList(sortedList)
        } else {
            mdtAdapter.updateMdtList(mdtList)
        }
    }

    override fun mdtError(messageRes: Int) {
        Toast.makeText(this, messageRes, Toast.LENGTH_SHORT).show()
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        when (item?.itemId) {
            android.R.id.home ->
                onBackPressed()
        }

        // Consumes every menu item, not only home.
        return true
    }
}
