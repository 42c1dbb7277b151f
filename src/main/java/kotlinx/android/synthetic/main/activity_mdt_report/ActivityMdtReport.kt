/*
 * Shortcuts to the MDT report screen's list, date picker, progress bar, and select-date and sort
 * buttons. They are looked up by id in the activity's content view on every access, and a missing
 * id throws NullPointerException.
 */
package kotlinx.android.synthetic.main.activity_mdt_report

import android.app.Activity
import android.widget.Button
import android.widget.DatePicker
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R

val Activity.recyclerMdt: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerMdt)!!
val Activity.datePicker: DatePicker get() = findViewById<DatePicker>(R.id.datePicker)!!
val Activity.progress: ProgressBar get() = findViewById<ProgressBar>(R.id.progress)!!
val Activity.btnSelectDate: Button get() = findViewById<Button>(R.id.btnSelectDate)!!
val Activity.btnSort: Button get() = findViewById<Button>(R.id.btnSort)!!
