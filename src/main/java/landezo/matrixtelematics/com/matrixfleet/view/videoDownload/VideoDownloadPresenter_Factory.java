/*
 * Builds VideoDownloadPresenter objects from a view model and an events repository. create only
 * stores the two providers and builds nothing. get asks each provider for a value on every call
 * and passes both to newInstance, which calls the presenter constructor.
 */
package landezo.matrixtelematics.com.matrixfleet.view.videoDownload;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.events.repository.EventsRepository;

public final class VideoDownloadPresenter_Factory implements Factory<VideoDownloadPresenter> {
  private final Provider<VideoDownloadViewModel> viewModelProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  public VideoDownloadPresenter_Factory(Provider<VideoDownloadViewModel> viewModelProvider,
      Provider<EventsRepository> eventsRepositoryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
  }

  @Override
  public VideoDownloadPresenter get() {
    return newInstance(viewModelProvider.get(), eventsRepositoryProvider.get());
  }

  public static VideoDownloadPresenter_Factory create(
      Provider<VideoDownloadViewModel> viewModelProvider,
      Provider<EventsRepository> eventsRepositoryProvider) {
    return new VideoDownloadPresenter_Factory(viewModelProvider, eventsRepositoryProvider);
  }

  /**
   * Being static, this lets a caller that already holds both dependencies build a presenter
   * without providers, passing the view model first and the repository second.
   */
  public static VideoDownloadPresenter newInstance(VideoDownloadViewModel viewModel,
      EventsRepository eventsRepository) {
    return new VideoDownloadPresenter(viewModel, eventsRepository);
  }
}
