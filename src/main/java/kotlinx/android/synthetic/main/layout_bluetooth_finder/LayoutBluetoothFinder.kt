/*
 * Fragment shortcuts to the Bluetooth finder layout's title, text field, progress bar, map-layers
 * button and search toggle. Each read goes through requireView(), which throws
 * IllegalStateException when the fragment has no view, and then the !! throws if the id is absent.
 */
package kotlinx.android.synthetic.main.layout_bluetooth_finder

import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.material.floatingactionbutton.FloatingActionButton
import landezo.matrixtelematics.com.matrixfleet.R

val Fragment.txtTitle: TextView get() = requireView().findViewById<TextView>(R.id.txtTitle)!!
val Fragment.txtTmp: EditText get() = requireView().findViewById<EditText>(R.id.txtTmp)!!
val Fragment.progress: ProgressBar get() = requireView().findViewById<ProgressBar>(R.id.progress)!!
val Fragment.btnMapLayers: FloatingActionButton get() = requireView().findViewById<FloatingActionButton>(R.id.btnMapLayers)!!
val Fragment.txtToggleSearch: TextView get() = requireView().findViewById<TextView>(R.id.txtToggleSearch)!!
