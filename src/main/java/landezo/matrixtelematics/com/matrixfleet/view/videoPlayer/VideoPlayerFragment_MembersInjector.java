/*
 * Fills a VideoPlayerFragment's injected fields from three providers stored at construction.
 * injectMembers takes one value from each provider in a fixed order: first the activity result
 * helper, then the presenter, then the view model. The helper is set through the base fragment's
 * injector. The static inject methods each write one field directly, so they can be called without
 * an injector.
 */
package landezo.matrixtelematics.com.matrixfleet.view.videoPlayer;

import dagger.MembersInjector;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelper;

public final class VideoPlayerFragment_MembersInjector implements MembersInjector<VideoPlayerFragment> {
  private final Provider<ActivityResultHelper> activityResultHelperProvider;

  private final Provider<VideoPlayerPresenter> presenterProvider;

  private final Provider<VideoPlayerViewModel> viewModelProvider;

  public VideoPlayerFragment_MembersInjector(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<VideoPlayerPresenter> presenterProvider,
      Provider<VideoPlayerViewModel> viewModelProvider) {
    this.activityResultHelperProvider = activityResultHelperProvider;
    this.presenterProvider = presenterProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<VideoPlayerFragment> create(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<VideoPlayerPresenter> presenterProvider,
      Provider<VideoPlayerViewModel> viewModelProvider) {
    return new VideoPlayerFragment_MembersInjector(activityResultHelperProvider, presenterProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(VideoPlayerFragment instance) {
    // The helper field sits on the base fragment type, so that type's injector sets it instead of
    // this class assigning it.
    FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the fragment's field directly with no null check, so a null presenter is stored as
   * given.
   */
  public static void injectPresenter(VideoPlayerFragment instance,
      VideoPlayerPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Like injectPresenter, this only assigns the field and reads nothing else.
   */
  public static void injectViewModel(VideoPlayerFragment instance,
      VideoPlayerViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
