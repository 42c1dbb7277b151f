/*
 * Fragment shortcuts to the pictures layout's previous and finish buttons, coordinator and
 * progress bar. Each needs the fragment's view to exist and the id to be present, or the read
 * throws.
 */
package kotlinx.android.synthetic.main.layout_pictures

import android.widget.Button
import android.widget.ProgressBar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import landezo.matrixtelematics.com.matrixfleet.R

val Fragment.btnPrevious: Button get() = requireView().findViewById<Button>(R.id.btnPrevious)!!
val Fragment.btnFinish: Button get() = requireView().findViewById<Button>(R.id.btnFinish)!!
val Fragment.coordinator: CoordinatorLayout get() = requireView().findViewById<CoordinatorLayout>(R.id.coordinator)!!
val Fragment.progress: ProgressBar get() = requireView().findViewById<ProgressBar>(R.id.progress)!!
