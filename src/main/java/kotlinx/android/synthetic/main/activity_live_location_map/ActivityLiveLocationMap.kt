/*
 * Map screen view shortcuts. btnRecovery is read as the app's LongPressButton, so the layout's
 * view with that id must be of that type, or the read throws ClassCastException.
 */
package kotlinx.android.synthetic.main.activity_live_location_map

import android.app.Activity
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.ui.LongPressButton

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.btnRecovery: LongPressButton get() = findViewById<LongPressButton>(R.id.btnRecovery)!!
val Activity.btnMapReports: Button get() = findViewById<Button>(R.id.btnMapReports)!!
