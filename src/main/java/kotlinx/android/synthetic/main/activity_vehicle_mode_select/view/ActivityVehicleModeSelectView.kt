/*
 * View extensions that find the settings list and the coordinator below the view they are called
 * on, repeating findViewById on each read.
 */
package kotlinx.android.synthetic.main.activity_vehicle_mode_select.view

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R

val View.recyclerViewSettings: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerViewSettings)
val View.coordinator: CoordinatorLayout get() = findViewById<CoordinatorLayout>(R.id.coordinator)
