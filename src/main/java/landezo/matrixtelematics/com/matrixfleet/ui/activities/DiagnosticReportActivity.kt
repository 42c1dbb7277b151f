/*
 * Lets the user pick a start and end date for a diagnostic report on the id read from the
 * launching intent, checks the range, and asks DiagnosticReportPresenter for the data, which comes
 * back through the DiagnosticReportScreen.View callbacks. Touch listeners on the two date fields
 * open date pickers that store each pick twice: as text shown in the field and as a string kept in
 * startDate or endDate for the request. The confirm button checks those two strings, shows the
 * progress bar and sends the request. diagnosticData or diagnosticError later hides the bar again,
 * and the sort spinner forwards each selected position to the presenter.
 */
package landezo.matrixtelematics.com.matrixfleet.ui.activities

import android.app.DatePickerDialog
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.DatePicker
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout

import java.util.Calendar
import java.util.Date

import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.adapter.DiagnosticReportAdapter
import landezo.matrixtelematics.com.matrixfleet.adapter.consolidate_list.CustomListItem
import landezo.matrixtelematics.com.matrixfleet.interfaces.screens.DiagnosticReportScreen
import landezo.matrixtelematics.com.matrixfleet.presenters.DiagnosticReportPresenter
import landezo.matrixtelematics.com.matrixfleet.utils.Constants
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper

import org.joda.time.DateTime

class DiagnosticReportActivity : BaseActivity(),
                                 DiagnosticReportScreen.View {
    /**
     * Set only by the end-date picker. It holds the picked day at 23:59:59.059 as an ISO local
     * string, so the whole last day falls inside the range, and it is null until a date is picked.
     */
    var endDate: String? = null
    /**
     * Set only by the start-date picker from the server-format conversion, and null until then.
     * Once set, the end picker uses it as its minimum date.
     */
    var startDate: String? = null
    /**
     * Sent with every report request. It stays -1 until getBundleExtras reads it.
     */
    private var serviceId: Int = -1
    /**
     * Created with an empty list and attached to the RecyclerView once in initAdapter. Later
     * results are pushed into this same instance through updateDiagnostics.
     */
    private var diagnosticAdapter: DiagnosticReportAdapter = DiagnosticReportAdapter(this, ArrayList())

    /**
     * Holds the last list delivered by diagnosticData and is replaced whole on each delivery.
     */
    private var diagnosticList: ArrayList<CustomListItem> = ArrayList()
    /**
     * Built with this activity as its view, so results come back through diagnosticData and
     * diagnosticError.
     */
    val presenter: DiagnosticReportPresenter = DiagnosticReportPresenter(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_diagnostic_report_screen)

        setSupportActionBar(findViewById(R.id.toolbar))

        supportActionBar!!.setDisplayHomeAsUpEnabled(true)

        // The spinner listener is attached in registerClickListeners before setupSpinnerValues
        // gives the spinner its adapter. serviceId is read only when a request is sent, so
        // getBundleExtras only has to run before the user can confirm.
        initAdapter()
        registerClickListeners()
        getBundleExtras()
        setupSpinnerValues()
        addTextWatchers()
    }

    /**
     * The position chosen here is what presenter.spinnerSort receives, so the order of
     * Constants.SPINNER_VALUES_DIAGNOSTIC defines the sort codes.
     */
    private fun setupSpinnerValues() {
        val adapter = ArrayAdapter<String>(this,
                                         R.layout.spinner_item,
                                         Constants.SPINNER_VALUES_DIAGNOSTIC)
        val sortBySpinner = findViewById<Spinner>(R.id.spinnerSort)
        sortBySpinner.adapter = adapter
    }

    private fun initAdapter() {
        findViewById<RecyclerView>(R.id.recyclerDiagnostic).layoutManager = LinearLayoutManager(this)
        findViewById<RecyclerView>(R.id.recyclerDiagnostic).adapter = diagnosticAdapter
    }

    /**
     * Reads the id from the ReportDateRange bundle under the key vehicleIdsForJourneyReportKey.
     * Bundle.getInt gives 0 if that key is absent.
     */
    private fun getBundleExtras() {
        intent?.let {
            val bd = intent.getBundleExtra("ReportDateRange")
            serviceId = bd!!.getInt("vehicleIdsForJourneyReportKey")
        }
    }

    /**
     * Called only from the confirm handler after both dates are checked non-null, which is why the
     * assertions hold here.
     */
    private fun makeDiagnosticRequest() {
        presenter.getDiagnosticReport(startDate!!,
                                      endDate!!,
                                      serviceId)
    }

    fun registerClickListeners() {

        // Today's date is read once, when the listeners are registered, and becomes the initial
        // selection of both pickers.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        findViewById<TextInputEditText>(R.id.etStartDate).setOnTouchListener(object :
                                                                                     View.OnTouchListener {
            // Returning true consumes every touch, so the field never takes focus or shows a
            // keyboard, and the picker is its only input.
            override fun onTouch(v: View?,
                                 event: MotionEvent): Boolean {
                // Only ACTION_DOWN opens a picker, so one tap creates one dialog instead of one
                // per move or up event.
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val mDatePicker = DatePickerDialog(this@DiagnosticReportActivity,
                                                       object : DatePickerDialog.OnDateSetListener {
                                                           override fun onDateSet(datepicker: DatePicker,
                                                                                  thisYear: Int,
                                                                                  thisMonth: Int,
                                                                                  thisDay: Int) {
                                                               // One pick gives two formats: day/month/year for
                                                               // display in the field, then year-month-day as input
                                                               // to the server conversion.
                                                               var date = DateTimeHelper.getFormattedDay(thisDay) + "/" + DateTimeHelper.getFormattedMonth(
                                                                       thisMonth) + "/" + thisYear
                                                               findViewById<TextInputEditText>(R.id.etStartDate).setText(
                                                                       date)
                                                               date = "$thisYear-" + DateTimeHelper.getFormattedMonth(
                                                                       thisMonth) + "-" + DateTimeHelper.getFormattedDay(
                                                                       thisDay)
                                                               startDate = DateTimeHelper.convertDateStringToServerFormatDateString(
                                                                       date)
                                                           }
                                                       } , year , month , day)

                    // Shown again on every new pick, because a successful confirm hides it.
                    findViewById<Button>(R.id.btnConfirm).visibility = View.VISIBLE

                    // Days after today cannot be picked.
                    mDatePicker.datePicker.maxDate = Date().time
                    mDatePicker.show()
                }

                // Runs for every touch event, not only ACTION_DOWN, and clears any earlier
                // start-date error.
                findViewById<TextInputLayout>(R.id.tiReportStart).error = ""

                return true
            }
        })

        findViewById<TextInputEditText>(R.id.etEndDate).setOnTouchListener(object :
                                                                                   View.OnTouchListener {
            override fun onTouch(v: View?,
                                 event: MotionEvent): Boolean {
                if (event.action == MotionEvent.ACTION_DOWN) {
                    val mDatePicker = DatePickerDialog(this@DiagnosticReportActivity,
                                                       object : DatePickerDialog.OnDateSetListener {
                                                           override fun onDateSet(datepicker: DatePicker,
                                                                                  thisYear: Int,
                                                                                  thisMonth: Int,
                                                                                  thisDay: Int) {
                                                               var date = DateTimeHelper.getFormattedDay(thisDay) + "/" + DateTimeHelper.getFormattedMonth(
                                                                       thisMonth) + "/" + thisYear
                                                               findViewById<TextInputEditText>(R.id.etEndDate).setText(
                                                                       date)
                                                               date = "$thisYear-" + DateTimeHelper.getFormattedMonth(
                                                                       thisMonth) + "-" + DateTimeHelper.getFormattedDay(
                                                                       thisDay)
                                                               // Joda parses the yyyy-MM-dd string and moves the
                                                               // time to the end of that day with 59 milliseconds,
                                                               // then drops the zone. A picked day therefore
                                                               // becomes that day followed by T23:59:59.059.
                                                               endDate = DateTime.parse(date)
                                                                   .withTime(23,
                                                                             59,
                                                                             59,
                                                                             59)
                                                                   .toLocalDateTime()
                                                                   .toString()
                                                           }
                                                       } , year , month , day)

                    findViewById<Button>(R.id.btnConfirm).visibility = View.VISIBLE

                    // Once a start date exists, earlier days are disabled, so this picker cannot
                    // offer a day before the start. The before-start check on confirm still covers
                    // a start that is changed afterwards.
                    if (startDate == null) {
                        mDatePicker.datePicker.maxDate = Date().time
                        mDatePicker.show()
                    }
                    else {
                        mDatePicker.datePicker.minDate =
                                DateTimeHelper.convertStringToDate(startDate!!).time
                        mDatePicker.datePicker.maxDate = Date().time
                        mDatePicker.show()
                    }
                }

                findViewById<TextInputLayout>(R.id.tiReportEnd).error = ""
                return true
            }
        })

        // Each selection is passed straight to the presenter as a position index, with no check of
        // its own.
        findViewById<Spinner>(R.id.spinnerSort).onItemSelectedListener = object :
                AdapterView.OnItemSelectedListener {
            override fun onItemSelected(adapterView: AdapterView<*>?,
                                        view: View?,
                                        i: Int,
                                        l: Long) {
                presenter.spinnerSort(i)
            }

            override fun onNothingSelected(adapterView: AdapterView<*>) {

            }
        }

        findViewById<Button>(R.id.btnConfirm).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // The two stored dates decide validity. The blank-text checks below run only when
                // at least one of them is still null.
                if (startDate != null && endDate != null) {
                    // the report range may span at most five days
                    val blockEndDate = DateTimeHelper.convertStringToDate(startDate!!).time + 432_000_000

                    if (DateTimeHelper.convertStringToDate(endDate!!).time > blockEndDate) {
                        findViewById<TextInputLayout>(R.id.tiReportEnd).error = getString(R.string.date_outside_range)
                        return
                    }
                    else if (DateTimeHelper.convertStringToDate(endDate!!)
                            .before(DateTimeHelper.convertStringToDate(startDate!!))) {
                        findViewById<TextInputLayout>(R.id.tiReportEnd).error = getString(R.string.enter_end_date_before_start)
                        return
                    }
                    else {
                        // Hiding the button blocks a second request until a date field is touched
                        // again.
                        findViewById<Button>(R.id.btnConfirm).visibility = View.GONE
                        makeDiagnosticRequest()
                        showProgressDialog(true)
                    }
                }
                else if (findViewById<TextInputEditText>(R.id.etStartDate).text?.isBlank() == true) {
                    findViewById<TextInputLayout>(R.id.tiReportStart).error =
                            getString(R.string.enter_start_date)
                    return
                }
                else if (findViewById<TextInputEditText>(R.id.etEndDate).text?.isBlank() == true) {
                    findViewById<TextInputLayout>(R.id.tiReportEnd).error = getString(R.string.enter_end_date)
                    return
                }
            }
        })
    }

    /**
     * Each field's error is cleared as soon as the field holds text again, which happens when a
     * picker writes the chosen date.
     */
    private fun addTextWatchers() {
        findViewById<TextInputEditText>(R.id.etStartDate).addTextChangedListener(object :
                                                                                         TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?,
                                           p1: Int,
                                           p2: Int,
                                           p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?,
                                       p1: Int,
                                       p2: Int,
                                       p3: Int) {
                if (!TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.etStartDate).text.toString()))
                    findViewById<TextInputLayout>(R.id.tiReportStart).error = ""
            }


        })

        findViewById<TextInputEditText>(R.id.etEndDate).addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(p0: Editable?) {

            }

            override fun beforeTextChanged(p0: CharSequence?,
                                           p1: Int,
                                           p2: Int,
                                           p3: Int) {

            }

            override fun onTextChanged(p0: CharSequence?,
                                       p1: Int,
                                       p2: Int,
                                       p3: Int) {
                if (!TextUtils.isEmpty(findViewById<TextInputEditText>(R.id.etEndDate).text.toString())) {
                    findViewById<TextInputLayout>(R.id.tiReportEnd).error = ""
                }
            }
        })

    }

    /**
     * Keeps the new list, hands it to the adapter, and hides the progress bar that confirm showed.
     */
    override fun diagnosticData(diagnosticList: ArrayList<CustomListItem>) {
        this.diagnosticList = diagnosticList
        diagnosticAdapter.updateDiagnostics(diagnosticList)
        showProgressDialog(false)
    }

    /**
     * Hides the progress bar so the screen can be used again, then shows the presenter's message
     * briefly.
     */
    override fun diagnosticError(message: String) {
        showProgressDialog(false)
        Toast.makeText(this,
                       message,
                       Toast.LENGTH_SHORT).show()
    }

    /**
     * INVISIBLE, unlike GONE, keeps the bar's space in the layout, so the views around it do not
     * move.
     */
    override fun showProgressDialog(show: Boolean) {
        if (show)
            findViewById<ProgressBar>(R.id.progress).visibility = View.VISIBLE
        else
            findViewById<ProgressBar>(R.id.progress).visibility = View.INVISIBLE
    }

    /**
     * The up arrow acts as back. True is returned for every item, so no item is passed on to the
     * base handler.
     */
    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId

        if (id == android.R.id.home) {
            onBackPressed()
        }

        return true
    }
}
