/*
 * Declares the call a Dagger component uses to fill a VehicleSelectorFragment's injected fields.
 */
package landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector;

public interface VehicleSelectorFragment_GeneratedInjector {
  void injectVehicleSelectorFragment(VehicleSelectorFragment vehicleSelectorFragment);
}
