/*
 * Supplies VideoLinkService to Dagger by resolving RoomService.AppDatabase from its provider on
 * each get and passing it to the constructor; newInstance takes a database the caller already
 * holds.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.cache;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.RoomService;

public final class VideoLinkService_Factory implements Factory<VideoLinkService> {
  private final Provider<RoomService.AppDatabase> dbProvider;

  public VideoLinkService_Factory(Provider<RoomService.AppDatabase> dbProvider) {
    this.dbProvider = dbProvider;
  }

  @Override
  public VideoLinkService get() {
    return newInstance(dbProvider.get());
  }

  public static VideoLinkService_Factory create(Provider<RoomService.AppDatabase> dbProvider) {
    return new VideoLinkService_Factory(dbProvider);
  }

  public static VideoLinkService newInstance(RoomService.AppDatabase db) {
    return new VideoLinkService(db);
  }
}
