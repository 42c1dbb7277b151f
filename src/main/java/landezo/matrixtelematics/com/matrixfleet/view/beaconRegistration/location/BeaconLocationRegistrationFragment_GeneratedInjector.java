/*
 * Declares one method that takes a BeaconLocationRegistrationFragment and fills its injected
 * members.
 */
package landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.location;

public interface BeaconLocationRegistrationFragment_GeneratedInjector {
  void injectBeaconLocationRegistrationFragment(
      BeaconLocationRegistrationFragment beaconLocationRegistrationFragment);
}
