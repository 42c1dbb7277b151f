package landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.details;

/**
 * Entry point for setting the injected fields of an existing BeaconDetailsRegistrationFragment.
 */
public interface BeaconDetailsRegistrationFragment_GeneratedInjector {
  void injectBeaconDetailsRegistrationFragment(
      BeaconDetailsRegistrationFragment beaconDetailsRegistrationFragment);
}
