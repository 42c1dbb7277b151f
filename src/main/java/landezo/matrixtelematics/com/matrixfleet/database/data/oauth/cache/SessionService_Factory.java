/*
 * Dagger factory that builds a SessionService from an AppDatabase provider. Each get asks the
 * provider for the database and passes it to newInstance, and the static create and newInstance
 * also allow direct use.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.RoomService.AppDatabase;

public final class SessionService_Factory implements Factory<SessionService> {
  private final Provider<AppDatabase> dbProvider;

  public SessionService_Factory(Provider<AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public SessionService get() {
    return newInstance(dbProvider.get());
  }

  public static SessionService_Factory create(Provider<AppDatabase> dbProvider) {
    return new SessionService_Factory(dbProvider);
  }

  public static SessionService newInstance(AppDatabase db) {
    return new SessionService(db);
  }
}
