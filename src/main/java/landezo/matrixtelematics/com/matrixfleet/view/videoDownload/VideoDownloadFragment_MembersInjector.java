/*
 * Fills a VideoDownloadFragment's injected fields from three providers stored at construction.
 * injectMembers takes one value from each provider in a fixed order: first the activity result
 * helper, then the presenter, then the view model. The helper is set through the base fragment's
 * injector. The static inject methods each write one field directly, so they can also be called
 * without an injector instance.
 */
package landezo.matrixtelematics.com.matrixfleet.view.videoDownload;

import dagger.MembersInjector;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelper;

public final class VideoDownloadFragment_MembersInjector implements MembersInjector<VideoDownloadFragment> {
  private final Provider<ActivityResultHelper> activityResultHelperProvider;

  private final Provider<VideoDownloadPresenter> presenterProvider;

  private final Provider<VideoDownloadViewModel> viewModelProvider;

  public VideoDownloadFragment_MembersInjector(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<VideoDownloadPresenter> presenterProvider,
      Provider<VideoDownloadViewModel> viewModelProvider) {
    this.activityResultHelperProvider = activityResultHelperProvider;
    this.presenterProvider = presenterProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<VideoDownloadFragment> create(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<VideoDownloadPresenter> presenterProvider,
      Provider<VideoDownloadViewModel> viewModelProvider) {
    return new VideoDownloadFragment_MembersInjector(activityResultHelperProvider, presenterProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(VideoDownloadFragment instance) {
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
  public static void injectPresenter(VideoDownloadFragment instance,
      VideoDownloadPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Like injectPresenter, this only assigns the field and reads nothing else from the fragment.
   */
  public static void injectViewModel(VideoDownloadFragment instance,
      VideoDownloadViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
