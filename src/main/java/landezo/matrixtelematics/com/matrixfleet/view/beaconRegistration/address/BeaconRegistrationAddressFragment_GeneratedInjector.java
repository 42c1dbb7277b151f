/*
 * Declares the hook a component implements to fill a BeaconRegistrationAddressFragment's injected
 * fields.
 */
package landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.address;

public interface BeaconRegistrationAddressFragment_GeneratedInjector {
  void injectBeaconRegistrationAddressFragment(
      BeaconRegistrationAddressFragment beaconRegistrationAddressFragment);
}
