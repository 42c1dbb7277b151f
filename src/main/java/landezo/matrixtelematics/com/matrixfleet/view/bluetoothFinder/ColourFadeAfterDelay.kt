package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder

import android.view.View
import android.widget.TextView
import kotlinx.coroutines.delay
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.extentions.fadeOut

// Fades the progress colour back only if no newer loop has started during the delay.
suspend fun BluetoothFinderFragment.QueueProgressColourFade(loopId: Int, positiveColour: Boolean) {
  delay(10000L)
  // A newer loop changes the fragment's loopId during the 10 second wait, so only the latest loop
  // fades the colour and hides the range text.
  if (this.loopId == loopId) {
    circularProgress.startColorAnimation(positiveColour) {
      view!!.findViewById<TextView>(R.id.txtRange).fadeOut(activity!!, visibilityType = View.INVISIBLE)
      // Resetting to 0 marks that no colour animation is running now.
      animatingColour = 0
    }
  }
}
