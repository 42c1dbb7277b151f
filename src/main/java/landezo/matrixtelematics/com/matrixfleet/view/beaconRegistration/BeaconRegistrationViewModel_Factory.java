/*
 * Builds BeaconRegistrationViewModel objects with no dependencies; get makes a new view model on
 * each call through newInstance.
 */
package landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BeaconRegistrationViewModel_Factory implements Factory<BeaconRegistrationViewModel> {
  @Override
  public BeaconRegistrationViewModel get() {
    return newInstance();
  }

  public static BeaconRegistrationViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static BeaconRegistrationViewModel newInstance() {
    return new BeaconRegistrationViewModel();
  }

  // This holder class defers building the shared, stateless factory until create first runs, and
  // JVM class initialization makes that single creation thread-safe.
  private static final class InstanceHolder {
    private static final BeaconRegistrationViewModel_Factory INSTANCE = new BeaconRegistrationViewModel_Factory();
  }
}
