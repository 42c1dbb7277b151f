/*
 * Builds a BeaconRequester for Dagger, resolving a BeaconApi from its provider at each get and
 * passing it to the constructor; newInstance accepts an api the caller already holds.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BeaconRequester_Factory implements Factory<BeaconRequester> {
  private final Provider<BeaconApi> apiProvider;

  public BeaconRequester_Factory(Provider<BeaconApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public BeaconRequester get() {
    return newInstance(apiProvider.get());
  }

  public static BeaconRequester_Factory create(Provider<BeaconApi> apiProvider) {
    return new BeaconRequester_Factory(apiProvider);
  }

  public static BeaconRequester newInstance(BeaconApi api) {
    return new BeaconRequester(api);
  }
}
