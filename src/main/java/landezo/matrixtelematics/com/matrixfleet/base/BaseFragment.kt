/*
 * Shared fragment base that inflates the layout named by layoutRes() and keeps it in viewGroup. It
 * also hides the soft keyboard and turns permission results into simple granted or denied calls.
 * Subclasses give the layout and a view name, and override only the permission hooks they need.
 * Each hook does nothing unless overridden.
 */
package landezo.matrixtelematics.com.matrixfleet.base

import android.app.Activity
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager

import androidx.annotation.LayoutRes
import androidx.fragment.app.Fragment

abstract class BaseFragment : Fragment() {

    private var loadingCount: Int = 0
    lateinit var viewGroup: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // viewGroup is lateinit, so reading it before onCreateView runs throws
        // UninitializedPropertyAccessException. Passing false means the view is not attached to
        // container here, because the fragment framework attaches the returned view itself.
        this.viewGroup =
            inflater.inflate(layoutRes(), container, false)
        return this.viewGroup
    }

    @LayoutRes
    abstract fun layoutRes() : Int

    abstract fun viewName() : String

    /**
     * Returns true unless a subclass overrides it.
     */
    open fun canGoBack() : Boolean = true

    protected fun hideKeyboard() {
        val v = activity?.currentFocus
        val imm = activity?.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // With no focused view there is no window token to pass, so the keyboard is left as it is.
        if (v != null) {
            imm.hideSoftInputFromWindow(v.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Request codes: 2 location, 3 BLE, 4 external storage, 5 camera
        when (requestCode) {
            2 -> {
                // Counts as granted only when a first result exists and equals PERMISSION_GRANTED.
                // An empty array, as when the dialog is dismissed, gives false.
                locationPermissionDialogFinished(!(grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED))
            }
            3 -> {
                // Same rule written with getOrNull: a missing first entry gives null, and the
                // elvis operator turns that into false.
                blePermissionDialogFinished(grantResults.getOrNull(0)?.let {
                    it == PackageManager.PERMISSION_GRANTED
                } ?: false)
            }
            4 -> {
                readWriteExternalStoragePermissionDialogFinished(!(grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED))
            }
            5 -> {
                cameraPermissionDialogFinished(!(grantResults.isEmpty() || grantResults[0] != PackageManager.PERMISSION_GRANTED))
            }
        }
    }

    open fun locationPermissionDialogFinished(permissionAccepted: Boolean) {

    }

    open fun blePermissionDialogFinished(permissionAccepted: Boolean) {

    }

    open fun readWriteExternalStoragePermissionDialogFinished(permissionAccepted: Boolean) {

    }

    open fun cameraPermissionDialogFinished(permissionAccepted: Boolean) {

    }
}
