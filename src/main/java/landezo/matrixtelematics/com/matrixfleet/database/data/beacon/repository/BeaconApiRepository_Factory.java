/*
 * Builds a BeaconApiRepository from two dependencies that it handles differently. The
 * OAuthRepository is resolved at each get, while the BeaconRequester provider itself is passed
 * through unresolved. The repository therefore decides when, and how often, a requester is
 * obtained.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.beacon.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api.BeaconRequester;
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository.OAuthRepository;

public final class BeaconApiRepository_Factory implements Factory<BeaconApiRepository> {
  private final Provider<BeaconRequester> beaconRequesterProvider;

  private final Provider<OAuthRepository> oauthRepositoryProvider;

  public BeaconApiRepository_Factory(Provider<BeaconRequester> beaconRequesterProvider,
      Provider<OAuthRepository> oauthRepositoryProvider) {
    this.beaconRequesterProvider = beaconRequesterProvider;
    this.oauthRepositoryProvider = oauthRepositoryProvider;
  }

  @Override
  public BeaconApiRepository get() {
    // Only oauthRepositoryProvider is called here; beaconRequesterProvider goes in as-is, so no
    // BeaconRequester, and so no BeaconApi or Retrofit for it, is requested until the repository
    // asks.
    return newInstance(beaconRequesterProvider, oauthRepositoryProvider.get());
  }

  public static BeaconApiRepository_Factory create(
      Provider<BeaconRequester> beaconRequesterProvider,
      Provider<OAuthRepository> oauthRepositoryProvider) {
    return new BeaconApiRepository_Factory(beaconRequesterProvider, oauthRepositoryProvider);
  }

  public static BeaconApiRepository newInstance(Provider<BeaconRequester> beaconRequesterProvider,
      OAuthRepository oauthRepository) {
    return new BeaconApiRepository(beaconRequesterProvider, oauthRepository);
  }
}
