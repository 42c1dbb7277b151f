/*
 * Shortcuts to the GPS report vehicle list's toolbar, group button, filter and sort controls, and
 * group name label. Each is found by id in the activity's layout on every read and throws when
 * missing.
 */
package kotlinx.android.synthetic.main.activity_gps_report_vehicle_list

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import landezo.matrixtelematics.com.matrixfleet.R

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.btnGPSChangeGroup: Button get() = findViewById<Button>(R.id.btnGPSChangeGroup)!!
val Activity.spinnerFilterGps: Button get() = findViewById<Button>(R.id.spinnerFilterGps)!!
val Activity.spinnerSortGps: Button get() = findViewById<Button>(R.id.spinnerSortGps)!!
val Activity.txtGPSGroupName: TextView get() = findViewById<TextView>(R.id.txtGPSGroupName)!!
