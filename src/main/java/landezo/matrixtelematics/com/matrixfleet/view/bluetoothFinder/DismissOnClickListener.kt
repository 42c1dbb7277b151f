/*
 * Closes the given popup window whenever the view it is attached to is clicked.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder

import android.view.View
import android.widget.PopupWindow

private class DismissOnClickListener(private val popupWindow: PopupWindow) : View.OnClickListener {
  override fun onClick(v: View) {
    popupWindow.dismiss()
  }
}
