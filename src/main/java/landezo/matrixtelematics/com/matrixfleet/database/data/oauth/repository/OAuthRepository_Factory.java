/*
 * Dagger factory that combines an OAuthApiRepository and an OAuthCacheRepository into an
 * OAuthRepository. get resolves the api provider and then the cache provider, and hands both to
 * newInstance.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OAuthRepository_Factory implements Factory<OAuthRepository> {
  private final Provider<OAuthApiRepository> apiProvider;

  private final Provider<OAuthCacheRepository> cacheProvider;

  public OAuthRepository_Factory(Provider<OAuthApiRepository> apiProvider,
      Provider<OAuthCacheRepository> cacheProvider) {
    this.apiProvider = apiProvider;
    this.cacheProvider = cacheProvider;
  }

  @Override
  public OAuthRepository get() {
    // Each call constructs a separate OAuthRepository, so calling get twice yields two distinct
    // objects.
    return newInstance(apiProvider.get(), cacheProvider.get());
  }

  public static OAuthRepository_Factory create(Provider<OAuthApiRepository> apiProvider,
      Provider<OAuthCacheRepository> cacheProvider) {
    return new OAuthRepository_Factory(apiProvider, cacheProvider);
  }

  public static OAuthRepository newInstance(OAuthApiRepository api, OAuthCacheRepository cache) {
    return new OAuthRepository(api, cache);
  }
}
