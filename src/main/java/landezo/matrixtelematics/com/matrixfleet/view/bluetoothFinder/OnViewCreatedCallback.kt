/*
 * A function object whose invoke does nothing, for a no-argument callback.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder

object OnViewCreatedCallback : Function0<Unit> {
  override fun invoke() {
  }
}
