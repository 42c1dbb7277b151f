/*
 * Typed shortcuts to the configuration details layout's views. Each read calls findViewById on the
 * activity again, so nothing is cached, and the !! throws NullPointerException when the id is not
 * in the current content view, as happens before setContentView.
 */
package kotlinx.android.synthetic.main.activity_config_details

import android.app.Activity
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.tvConfigVehicleName: TextView get() = findViewById<TextView>(R.id.tvConfigVehicleName)!!
val Activity.btnChangeConfig: Button get() = findViewById<Button>(R.id.btnChangeConfig)!!
val Activity.recyclerConfigOptions: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerConfigOptions)!!
val Activity.progressBarConfigOptions: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBarConfigOptions)!!
