/*
 * Shortcuts to the vehicle selector screen: toolbar, change-group, select-all and view buttons,
 * the vehicle list, the group name and a progress bar. Each one searches the activity's content
 * view afresh and throws NullPointerException if the id is not there.
 */
package kotlinx.android.synthetic.main.activity_vehicle_selector

import android.app.Activity
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.btnChangeGroup: Button get() = findViewById<Button>(R.id.btnChangeGroup)!!
val Activity.btnSelectAll: Button get() = findViewById<Button>(R.id.btnSelectAll)!!
val Activity.btnView: Button get() = findViewById<Button>(R.id.btnView)!!
val Activity.recyclerVehicleSelector: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerVehicleSelector)!!
val Activity.txtGroupName: TextView get() = findViewById<TextView>(R.id.txtGroupName)!!
val Activity.progress: ProgressBar get() = findViewById<ProgressBar>(R.id.progress)!!
