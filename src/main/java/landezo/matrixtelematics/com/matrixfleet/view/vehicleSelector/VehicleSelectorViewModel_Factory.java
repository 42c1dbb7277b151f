/*
 * Supplies VehicleSelectorViewModel objects that take no dependencies. create always returns one
 * shared factory, which the holder class builds on first use. get builds a new view model on each
 * call.
 */
package landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector;

import dagger.internal.Factory;

public final class VehicleSelectorViewModel_Factory implements Factory<VehicleSelectorViewModel> {
  @Override
  public VehicleSelectorViewModel get() {
    return newInstance();
  }

  public static VehicleSelectorViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VehicleSelectorViewModel newInstance() {
    return new VehicleSelectorViewModel();
  }

  private static final class InstanceHolder {
    private static final VehicleSelectorViewModel_Factory INSTANCE = new VehicleSelectorViewModel_Factory();
  }
}
