/*
 * Dagger factory that builds a DatabaseService from the AppDatabase supplied by its provider.
 * get() fetches the database and calls newInstance, which invokes the constructor. This class
 * keeps no instance, so each get() call makes a new service.
 */
package landezo.matrixtelematics.com.matrixfleet.database;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class DatabaseService_Factory implements Factory<DatabaseService> {
  private final Provider<RoomService.AppDatabase> dbProvider;

  public DatabaseService_Factory(Provider<RoomService.AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public DatabaseService get() {
    return newInstance(dbProvider.get());
  }

  public static DatabaseService_Factory create(Provider<RoomService.AppDatabase> dbProvider) {
    return new DatabaseService_Factory(dbProvider);
  }

  public static DatabaseService newInstance(RoomService.AppDatabase db) {
    return new DatabaseService(db);
  }
}
