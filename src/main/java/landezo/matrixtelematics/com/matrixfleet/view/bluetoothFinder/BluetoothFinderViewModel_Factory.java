/*
 * Hands out new BluetoothFinderViewModel objects through a single shared factory that needs no
 * inputs.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder;

import dagger.internal.Factory;

public final class BluetoothFinderViewModel_Factory implements Factory<BluetoothFinderViewModel> {
  @Override
  public BluetoothFinderViewModel get() {
    return newInstance();
  }

  public static BluetoothFinderViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BluetoothFinderViewModel newInstance() {
    return new BluetoothFinderViewModel();
  }

  /**
   * The JVM initializes this holder only when create first reads INSTANCE, so the one factory is
   * built lazily and without explicit locking.
   */
  private static final class InstanceHolder {
    private static final BluetoothFinderViewModel_Factory INSTANCE = new BluetoothFinderViewModel_Factory();
  }
}
