/*
 * Turns the label chosen in a Spinner into a start and end string and passes them to a callback.
 * initDatePicker fills the spinner from a resource array, stores the spinner and callback, and
 * then registers this object as the listener. Each later selection runs getStartAndEndDate, which
 * maps the selected label to a pair of bounds. It then sends both bounds through DateTimeHelper's
 * conversions before returning them.
 */
package landezo.matrixtelematics.com.matrixfleet.view.events.datePicker

import android.content.Context
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner
import javax.inject.Inject
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.utils.Constants
import landezo.matrixtelematics.com.matrixfleet.utils.DateTimeHelper
import org.joda.time.DateTime
import org.joda.time.LocalDate

class DatePickerHelperImpl @Inject constructor() : DatePickerHelper, AdapterView.OnItemSelectedListener {

    /**
     * Nullable so that onItemSelected skips notifying when no callback has been stored.
     */
    private var dateRangeChanged: ((fromDate: String, toDate: String) -> Unit)? = null
    /**
     * Reading this before initDatePicker throws UninitializedPropertyAccessException, so
     * getStartAndEndDate needs initDatePicker to have run first.
     */
    lateinit var spinner: Spinner
    override fun getStartAndEndDate(): StartEndDates {


        val localDate = LocalDate()
        // Last calendar day of the current month, for example day 28 or 29 in February; the month
        // arms add one day to it to reach the first of the next month.
        val thisMonthEnd = localDate.dayOfMonth().withMaximumValue()
        val thisMonthStart = localDate.withDayOfMonth(1)

        val currentTime = DateTime.now()
        var startEndDates = StartEndDates()


        with(DateTimeHelper) {
            // The spinner position indexes Constants.SPINNER_VALUES_DATE_RANGE, so that list must
            // hold the same labels in the same order as the adapter's resource array. A label that
            // matches no arm leaves both bounds at their defaults.
            when (Constants.SPINNER_VALUES_DATE_RANGE[spinner.selectedItemPosition]) {
                "Today" -> {
                    startEndDates.startDate = currentTime.withTimeAtStartOfDay().toString()
                    // Every end is the next midnight, an exclusive bound: only the date is sent.
                    startEndDates.endDate = currentTime.plusDays(1).withTimeAtStartOfDay().toString()
                }
                "Yesterday" -> {
                    // withTime(0, 0, 0, 0) gives yesterday's midnight, so this range runs from
                    // yesterday's midnight to today's.
                    startEndDates.startDate = currentTime.minusDays(1).withTime(0, 0, 0, 0).toString()
                    startEndDates.endDate = currentTime.withTimeAtStartOfDay().toString()
                }
                "This Month" -> {
                    // This arm and the ones below format year-month-day LocalDate strings with
                    // convertDateStringToServerFormatDateString, while Today and Yesterday pass
                    // full DateTime strings straight to the second conversion below.
                    startEndDates.startDate = convertDateStringToServerFormatDateString(thisMonthStart.toString())
                    startEndDates.endDate = convertDateStringToServerFormatDateString(thisMonthEnd.plusDays(1).toString())
                }
                "Last Month" -> {
                    startEndDates.startDate = convertDateStringToServerFormatDateString(thisMonthStart.minusMonths(1).toString())
                    // Example: on the 31st, minusMonths(1) into a 30-day month lands on day 30,
                    // which is also that month's maximum, and adding one day gives the 1st of the
                    // current month; so last month ends where this month starts.
                    startEndDates.endDate = convertDateStringToServerFormatDateString(localDate.minusMonths(1).dayOfMonth().withMaximumValue().plusDays(1).toString())

                }
                "This Week" -> {
                    // Start is seven days before the coming Sunday, e.g. coming Sunday the 14th
                    // gives the 7th to the 14th.
                    startEndDates.startDate = convertDateStringToServerFormatDateString(calcNextSunday(localDate).minusDays(7).toString())
                    startEndDates.endDate = convertDateStringToServerFormatDateString(calcNextSunday(localDate).toString())
                }
                "Last Week" -> {
                    // Both bounds of This Week move back one week, so Last Week ends exactly where
                    // This Week starts.
                    startEndDates.startDate = convertDateStringToServerFormatDateString(calcNextSunday(localDate).minusDays(7).minusWeeks(1).toString())
                    startEndDates.endDate = convertDateStringToServerFormatDateString(calcNextSunday(localDate).minusWeeks(1).toString())
                }

                else -> {
                }

            }

            // call convertDateStringToServerFormat2DateString to format to endpoint supported format
            startEndDates.startDate = convertDateStringToServerFormat2DateString(startEndDates.startDate)

            // Every arm, the unmatched one included, reaches this conversion, so it receives both
            // DateTime strings and date strings that were already converted once.
            startEndDates.endDate = convertDateStringToServerFormat2DateString(startEndDates.endDate)

            return startEndDates
        }

    }


    /**
     * Left empty: when the selection clears, the callback is not invoked and the caller keeps its
     * last range.
     */
    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        // The position argument is not used; the range is recomputed from the spinner's own
        // selectedItemPosition.
        val startAndEndDate = getStartAndEndDate()
        dateRangeChanged?.invoke(startAndEndDate.startDate, startAndEndDate.endDate)
    }

    override fun initDatePicker(context: Context, datePicker: Spinner, dateRangeChanged: (String, String) -> Unit) {
        this.dateRangeChanged = dateRangeChanged
        this.spinner = datePicker
        // Spinner entries come from R.array.date_ranges_array, and getStartAndEndDate depends on
        // its order through the shared positions.
        ArrayAdapter.createFromResource(context, R.array.date_ranges_array, android.R.layout.simple_spinner_item).also { adapter ->
            // Specify the layout to use when the list of choices appears
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
            // Apply the adapter to the spinner
            datePicker.adapter = adapter


            // Registered last, after the spinner and callback are stored, so any selection event
            // finds both fields set.
            datePicker.onItemSelectedListener = this
        }

    }


}
