package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder

/**
 * The Bluetooth finder screen.
 */
interface BluetoothFinderView
