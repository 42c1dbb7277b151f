/*
 * Inbox fragment view lookups: delete button, coordinator, no-messages label, swipe-refresh
 * container, message list and progress bar. Each read calls requireView() and findViewById again,
 * so a result kept in a field past onDestroyView still points into the destroyed hierarchy.
 */
package kotlinx.android.synthetic.main.layout_inbox

import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import landezo.matrixtelematics.com.matrixfleet.R

val Fragment.btnDelete: Button get() = requireView().findViewById<Button>(R.id.btnDelete)!!
val Fragment.coordinator: CoordinatorLayout get() = requireView().findViewById<CoordinatorLayout>(R.id.coordinator)!!
val Fragment.txtLblNoMessages: TextView get() = requireView().findViewById<TextView>(R.id.txtLblNoMessages)!!
/**
 * SwipeRefreshLayout keeps its spinner showing until isRefreshing is set back to false by the code
 * that handles the refresh.
 */
val Fragment.inboxSwipeRefreshLayout: SwipeRefreshLayout get() = requireView().findViewById<SwipeRefreshLayout>(R.id.inboxSwipeRefreshLayout)!!
val Fragment.recyclerViewInboxList: RecyclerView get() = requireView().findViewById<RecyclerView>(R.id.recyclerViewInboxList)!!
val Fragment.progressBar: ProgressBar get() = requireView().findViewById<ProgressBar>(R.id.progressBar)!!
