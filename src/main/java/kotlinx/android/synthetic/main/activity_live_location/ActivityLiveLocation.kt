/*
 * Lookups for the live-location vehicle list screen: select-all, view-on-map and change-group
 * buttons, a progress bar and the vehicle list. Each read calls findViewById again and throws
 * NullPointerException when the id is absent.
 */
package kotlinx.android.synthetic.main.activity_live_location

import android.app.Activity
import android.widget.Button
import android.widget.ProgressBar
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R

val Activity.btnSelectAll: Button get() = findViewById<Button>(R.id.btnSelectAll)!!
val Activity.btnViewOnMap: Button get() = findViewById<Button>(R.id.btnViewOnMap)!!
val Activity.btnChangeGroup: Button get() = findViewById<Button>(R.id.btnChangeGroup)!!
val Activity.progressBar: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBar)!!
val Activity.recyclerVehicles: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerVehicles)!!
