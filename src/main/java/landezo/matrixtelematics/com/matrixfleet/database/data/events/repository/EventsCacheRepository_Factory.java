/*
 * Dagger factory that assembles an EventsCacheRepository from an Android Context, a
 * VideoLinkService and a VideoEventService, each drawn from its own provider. create wraps the
 * three providers, get resolves them and newInstance calls the constructor, so the arguments must
 * keep the constructor's order.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.repository;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.VideoLinkService;
import landezo.matrixtelematics.com.matrixfleet.database.data.events.cache.videoEventEntity.VideoEventService;

public final class EventsCacheRepository_Factory implements Factory<EventsCacheRepository> {
  private final Provider<Context> contextProvider;

  private final Provider<VideoLinkService> videoLinksServiceProvider;

  private final Provider<VideoEventService> videoEventServiceProvider;

  public EventsCacheRepository_Factory(Provider<Context> contextProvider,
      Provider<VideoLinkService> videoLinksServiceProvider,
      Provider<VideoEventService> videoEventServiceProvider) {
    this.contextProvider = contextProvider;
    this.videoLinksServiceProvider = videoLinksServiceProvider;
    this.videoEventServiceProvider = videoEventServiceProvider;
  }

  @Override
  public EventsCacheRepository get() {
    // Providers are resolved in argument order on every call, and a new repository is built each
    // time; any scoping or reuse is left to the providers.
    return newInstance(contextProvider.get(), videoLinksServiceProvider.get(), videoEventServiceProvider.get());
  }

  public static EventsCacheRepository_Factory create(Provider<Context> contextProvider,
      Provider<VideoLinkService> videoLinksServiceProvider,
      Provider<VideoEventService> videoEventServiceProvider) {
    return new EventsCacheRepository_Factory(contextProvider, videoLinksServiceProvider, videoEventServiceProvider);
  }

  /**
   * Usable directly when the three dependencies are already at hand, bypassing the providers.
   */
  public static EventsCacheRepository newInstance(Context context,
      VideoLinkService videoLinksService, VideoEventService videoEventService) {
    return new EventsCacheRepository(context, videoLinksService, videoEventService);
  }
}
