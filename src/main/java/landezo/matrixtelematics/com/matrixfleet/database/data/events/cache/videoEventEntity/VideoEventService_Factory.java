/*
 * Dagger factory that builds a VideoEventService from the app's Room database, which it resolves
 * through a provider.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.RoomService;

public final class VideoEventService_Factory implements Factory<VideoEventService> {
  private final Provider<RoomService.AppDatabase> dbProvider;

  public VideoEventService_Factory(Provider<RoomService.AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public VideoEventService get() {
    // Each call fetches the database from the provider and returns a new VideoEventService, so
    // this factory does not reuse an instance itself.
    return newInstance(dbProvider.get());
  }

  public static VideoEventService_Factory create(Provider<RoomService.AppDatabase> dbProvider) {
    return new VideoEventService_Factory(dbProvider);
  }

  public static VideoEventService newInstance(RoomService.AppDatabase db) {
    return new VideoEventService(db);
  }
}
