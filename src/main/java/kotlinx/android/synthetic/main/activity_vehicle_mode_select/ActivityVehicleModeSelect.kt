/*
 * Fragment extensions that reach the vehicle mode screen's views: four mode cards with their
 * containers and primary and secondary labels, a recovery long-press button, call and alert save,
 * add and delete buttons, status labels, a constraint Group and a settings list. Each read calls
 * requireView(), which throws IllegalStateException before onCreateView has returned a view or
 * after onDestroyView, and then runs findViewById on that root. Use them only between those
 * callbacks.
 */
package kotlinx.android.synthetic.main.activity_vehicle_mode_select

import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.Group
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.ui.LongPressButton

val Fragment.cardViewStandBy: CardView get() = requireView().findViewById<CardView>(R.id.cardViewStandBy)
val Fragment.cardViewMonitoring: CardView get() = requireView().findViewById<CardView>(R.id.cardViewMonitoring)
val Fragment.cardViewTransport: CardView get() = requireView().findViewById<CardView>(R.id.cardViewTransport)
val Fragment.cardViewTheft: CardView get() = requireView().findViewById<CardView>(R.id.cardViewTheft)
val Fragment.imgInfo: ImageView get() = requireView().findViewById<ImageView>(R.id.imgInfo)
/**
 * Typed as the app's LongPressButton, so if the view with this id is of another class, reading
 * this throws ClassCastException.
 */
val Fragment.btnRecovery: LongPressButton get() = requireView().findViewById<LongPressButton>(R.id.btnRecovery)
val Fragment.btnCallProvider: Button get() = requireView().findViewById<Button>(R.id.btnCallProvider)
val Fragment.btnSaveAlerts: Button get() = requireView().findViewById<Button>(R.id.btnSaveAlerts)
val Fragment.btnAddAlerts: Button get() = requireView().findViewById<Button>(R.id.btnAddAlerts)
val Fragment.btnDeleteAlerts: Button get() = requireView().findViewById<Button>(R.id.btnDeleteAlerts)
val Fragment.lblMarkedForRecovery: TextView get() = requireView().findViewById<TextView>(R.id.lblMarkedForRecovery)
val Fragment.txtRecoveryError: TextView get() = requireView().findViewById<TextView>(R.id.txtRecoveryError)
val Fragment.lblAlertsInformation: TextView get() = requireView().findViewById<TextView>(R.id.lblAlertsInformation)
/**
 * A ConstraintLayout Group has no children of its own. Setting its visibility applies to every
 * view it references, so toggling it shows or hides those views together.
 */
val Fragment.groupModes: Group get() = requireView().findViewById<Group>(R.id.groupModes)
/**
 * The cl*, txt* and txt*Secondary properties come in one set per mode (standby, transport,
 * monitoring, theft), matching the four cardView* properties by name.
 */
val Fragment.clStandby: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.clStandby)
val Fragment.clTransport: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.clTransport)
val Fragment.clMonitoring: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.clMonitoring)
val Fragment.clTheft: LinearLayout get() = requireView().findViewById<LinearLayout>(R.id.clTheft)
val Fragment.txtStandby: TextView get() = requireView().findViewById<TextView>(R.id.txtStandby)
val Fragment.txtTransport: TextView get() = requireView().findViewById<TextView>(R.id.txtTransport)
val Fragment.txtMonitoring: TextView get() = requireView().findViewById<TextView>(R.id.txtMonitoring)
val Fragment.txtTheft: TextView get() = requireView().findViewById<TextView>(R.id.txtTheft)
val Fragment.txtStandbySecondary: TextView get() = requireView().findViewById<TextView>(R.id.txtStandbySecondary)
val Fragment.txtTransportSecondary: TextView get() = requireView().findViewById<TextView>(R.id.txtTransportSecondary)
val Fragment.txtMonitoringSecondary: TextView get() = requireView().findViewById<TextView>(R.id.txtMonitoringSecondary)
val Fragment.txtTheftSecondary: TextView get() = requireView().findViewById<TextView>(R.id.txtTheftSecondary)
/**
 * Uses the same id as View.recyclerViewSettings in the .view package. This one searches the
 * fragment's root, while that one searches whatever view it is called on.
 */
val Fragment.recyclerViewSettings: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recyclerViewSettings)
