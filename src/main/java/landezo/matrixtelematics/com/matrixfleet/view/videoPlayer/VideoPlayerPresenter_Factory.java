/*
 * Builds VideoPlayerPresenter objects that depend only on a view model. get asks the stored
 * provider for a view model on every call and passes it to newInstance. create only wraps the
 * provider and builds nothing.
 */
package landezo.matrixtelematics.com.matrixfleet.view.videoPlayer;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class VideoPlayerPresenter_Factory implements Factory<VideoPlayerPresenter> {
  private final Provider<VideoPlayerViewModel> viewModelProvider;

  public VideoPlayerPresenter_Factory(Provider<VideoPlayerViewModel> viewModelProvider) {
    this.viewModelProvider = viewModelProvider;
  }

  @Override
  public VideoPlayerPresenter get() {
    return newInstance(viewModelProvider.get());
  }

  public static VideoPlayerPresenter_Factory create(
      Provider<VideoPlayerViewModel> viewModelProvider) {
    return new VideoPlayerPresenter_Factory(viewModelProvider);
  }

  /**
   * Being static, this lets a caller that already holds a view model build a presenter without a
   * provider.
   */
  public static VideoPlayerPresenter newInstance(VideoPlayerViewModel viewModel) {
    return new VideoPlayerPresenter(viewModel);
  }
}
