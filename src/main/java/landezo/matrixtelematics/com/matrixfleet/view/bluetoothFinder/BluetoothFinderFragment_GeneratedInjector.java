package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder;

/**
 * Declares one method that fills the members of a BluetoothFinderFragment.
 */
public interface BluetoothFinderFragment_GeneratedInjector {
  void injectBluetoothFinderFragment(BluetoothFinderFragment bluetoothFinderFragment);
}
