/*
 * Supplies BeaconRepository to Dagger by resolving a BeaconApiRepository from its provider each
 * time get runs and passing it to the constructor.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.beacon.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BeaconRepository_Factory implements Factory<BeaconRepository> {
  private final Provider<BeaconApiRepository> beaconApiRepositoryProvider;

  public BeaconRepository_Factory(Provider<BeaconApiRepository> beaconApiRepositoryProvider) {
    this.beaconApiRepositoryProvider = beaconApiRepositoryProvider;
  }

  @Override
  public BeaconRepository get() {
    return newInstance(beaconApiRepositoryProvider.get());
  }

  public static BeaconRepository_Factory create(
      Provider<BeaconApiRepository> beaconApiRepositoryProvider) {
    return new BeaconRepository_Factory(beaconApiRepositoryProvider);
  }

  /**
   * Builds the repository from a BeaconApiRepository the caller already has, without going through
   * the provider.
   */
  public static BeaconRepository newInstance(BeaconApiRepository beaconApiRepository) {
    return new BeaconRepository(beaconApiRepository);
  }
}
