/*
 * View shortcuts for the GPS journey report screen: toolbar, filter and sort spinners, the journey
 * list, a progress bar and a no-results label. Each getter repeats findViewById on the activity
 * and throws if the view is not in its layout.
 */
package kotlinx.android.synthetic.main.activity_gps_report

import android.app.Activity
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R

val Activity.toolbar: Toolbar get() = findViewById<Toolbar>(R.id.toolbar)!!
val Activity.spinnerFilterGps: Spinner get() = findViewById<Spinner>(R.id.spinnerFilterGps)!!
val Activity.spinnerSortGps: Spinner get() = findViewById<Spinner>(R.id.spinnerSortGps)!!
val Activity.recyclerGPSJourneyReport: RecyclerView get() = findViewById<RecyclerView>(R.id.recyclerGPSJourneyReport)!!
val Activity.progressBarJourneySummary: ProgressBar get() = findViewById<ProgressBar>(R.id.progressBarJourneySummary)!!
val Activity.txtNoResults: TextView get() = findViewById<TextView>(R.id.txtNoResults)!!
