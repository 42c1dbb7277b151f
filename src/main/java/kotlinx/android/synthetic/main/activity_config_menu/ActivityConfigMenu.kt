/*
 * Lookups for the vehicle configuration menu's toolbar, vehicle list, group button, group name and
 * progress bar. Each is found by id in the activity's content view on every access and throws
 * NullPointerException if absent.
 */
package kotlinx.android.synthetic.main.activity_config_menu

import android.app.Activity
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R

/**
 * Several packages declare Activity.toolbar, so the import decides which one a file gets; this one
 * resolves R.id.toolbar in whatever layout the activity has set.
 */
val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.recyclerConfigVehicles: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerConfigVehicles)!!
val Activity.btnChangeGroupConfig: Button get() = findViewById<Button>(R.id.btnChangeGroupConfig)!!
val Activity.tvConfigGroupName: TextView get() = findViewById<TextView>(R.id.tvConfigGroupName)!!
val Activity.progressBarConfig: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBarConfig)!!
