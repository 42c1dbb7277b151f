/*
 * Binds a Spinner to a list of date ranges and reports the chosen range's start and end as
 * strings; call initDatePicker first.
 */
package landezo.matrixtelematics.com.matrixfleet.view.events.datePicker

import android.content.Context
import android.widget.Spinner

/**
 * Helper class for generating date ranges
 * */
interface DatePickerHelper {
    fun initDatePicker(context: Context, datePicker: Spinner, dateRangeChanged: (String, String) -> Unit)

    fun getStartAndEndDate(): StartEndDates
}
