/*
 * Dagger factory that builds OAuthCacheRepository from a SessionService and a DatabaseService.
 * Each get resolves both dependencies from their providers and passes them to newInstance, so the
 * repository receives concrete objects rather than providers. create and newInstance are static
 * entry points for the component or for direct construction.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.DatabaseService;
import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache.SessionService;

public final class OAuthCacheRepository_Factory implements Factory<OAuthCacheRepository> {
  private final Provider<SessionService> sessionServiceProvider;

  private final Provider<DatabaseService> dbServiceProvider;

  public OAuthCacheRepository_Factory(Provider<SessionService> sessionServiceProvider,
      Provider<DatabaseService> dbServiceProvider) {
    this.sessionServiceProvider = sessionServiceProvider;
    this.dbServiceProvider = dbServiceProvider;
  }

  @Override
  public OAuthCacheRepository get() {
    // The session service is resolved first and the database service second; each call builds a
    // new repository.
    return newInstance(sessionServiceProvider.get(), dbServiceProvider.get());
  }

  public static OAuthCacheRepository_Factory create(
      Provider<SessionService> sessionServiceProvider, Provider<DatabaseService> dbServiceProvider) {
    return new OAuthCacheRepository_Factory(sessionServiceProvider, dbServiceProvider);
  }

  public static OAuthCacheRepository newInstance(SessionService sessionService,
      DatabaseService dbService) {
    return new OAuthCacheRepository(sessionService, dbService);
  }
}
