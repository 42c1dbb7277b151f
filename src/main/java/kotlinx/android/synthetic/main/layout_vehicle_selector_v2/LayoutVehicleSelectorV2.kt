/*
 * Fragment shortcuts to the vehicle selector layout: group name and change-group button, a
 * progress bar, three spinners, the vehicle list and a coordinator. Each read runs requireView()
 * and then findViewById, throwing when the fragment has no view or the id is missing.
 */
package kotlinx.android.synthetic.main.layout_vehicle_selector_v2

import android.widget.Button
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R

val Fragment.txtGPSGroupName: TextView get() = requireView().findViewById<TextView>(R.id.txtGPSGroupName)!!
val Fragment.progress: ProgressBar get() = requireView().findViewById<ProgressBar>(R.id.progress)!!
val Fragment.btnGPSChangeGroup: Button get() = requireView().findViewById<Button>(R.id.btnGPSChangeGroup)!!
/**
 * spinnerFilter and spinnerFilterGps resolve different ids, so reading either one needs that
 * particular id in the layout.
 */
val Fragment.spinnerFilter: Spinner get() = requireView().findViewById<Spinner>(R.id.spinnerFilter)!!
val Fragment.spinnerSortGps: Spinner get() = requireView().findViewById<Spinner>(R.id.spinnerSortGps)!!
val Fragment.spinnerFilterGps: Spinner get() = requireView().findViewById<Spinner>(R.id.spinnerFilterGps)!!
val Fragment.recyclerGPSReportVehicles: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recyclerGPSReportVehicles)!!
val Fragment.coordinator: CoordinatorLayout get() = requireView().findViewById<CoordinatorLayout>(R.id.coordinator)!!
