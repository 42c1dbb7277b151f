/*
 * Fragment shortcuts to the events list's filter spinner, progress bar, list and error label. They
 * work only while the fragment has a view, since requireView() throws otherwise, and the !! throws
 * on a missing id.
 */
package kotlinx.android.synthetic.main.layout_events

import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R

val Fragment.spinnerFilter: Spinner get() = requireView().findViewById<Spinner>(R.id.spinnerFilter)!!
val Fragment.progress: ProgressBar get() = requireView().findViewById<ProgressBar>(R.id.progress)!!
val Fragment.recyclerEvents: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recyclerEvents)!!
val Fragment.txtError: TextView get() = requireView().findViewById<TextView>(R.id.txtError)!!
