/*
 * Supplies VehicleRequester instances: each get call asks the held provider for a VehicleApi and
 * wraps it in a new requester through newInstance, so nothing is cached here.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VehicleRequester_Factory implements Factory<VehicleRequester> {
  /**
   * Queried once for every get call.
   */
  private final Provider<VehicleApi> apiProvider;

  public VehicleRequester_Factory(Provider<VehicleApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public VehicleRequester get() {
    return newInstance(apiProvider.get());
  }

  public static VehicleRequester_Factory create(Provider<VehicleApi> apiProvider) {
    return new VehicleRequester_Factory(apiProvider);
  }

  public static VehicleRequester newInstance(VehicleApi api) {
    return new VehicleRequester(api);
  }
}
