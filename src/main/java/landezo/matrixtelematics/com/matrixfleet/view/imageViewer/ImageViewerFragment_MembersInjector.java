/*
 * Fills the injectable fields of an ImageViewerFragment from four Dagger providers. injectMembers
 * takes one value from each provider. The activity result helper is set through
 * FragmentMVVM_MembersInjector for the inherited field, then this class's static setters assign
 * the presenter, view model and image helper.
 */
package landezo.matrixtelematics.com.matrixfleet.view.imageViewer;

import dagger.MembersInjector;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.imageHelper.ImageHelper;

public final class ImageViewerFragment_MembersInjector implements MembersInjector<ImageViewerFragment> {
  private final Provider<ActivityResultHelper> activityResultHelperProvider;

  private final Provider<ImageViewerPresenter> presenterProvider;

  private final Provider<ImageViewerViewModel> viewModelProvider;

  private final Provider<ImageHelper> imageHelperProvider;

  public ImageViewerFragment_MembersInjector(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<ImageViewerPresenter> presenterProvider,
      Provider<ImageViewerViewModel> viewModelProvider,
      Provider<ImageHelper> imageHelperProvider) {
    this.activityResultHelperProvider = activityResultHelperProvider;
    this.presenterProvider = presenterProvider;
    this.viewModelProvider = viewModelProvider;
    this.imageHelperProvider = imageHelperProvider;
  }

  /**
   * Returns a new injector on every call, with arguments in the same order as the constructor.
   */
  public static MembersInjector<ImageViewerFragment> create(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<ImageViewerPresenter> presenterProvider,
      Provider<ImageViewerViewModel> viewModelProvider,
      Provider<ImageHelper> imageHelperProvider) {
    return new ImageViewerFragment_MembersInjector(activityResultHelperProvider, presenterProvider, viewModelProvider, imageHelperProvider);
  }

  @Override
  public void injectMembers(ImageViewerFragment instance) {
    // The base-class field is set first, then the fragment's own fields. Each get() runs once per
    // injection, so sharing between fragments depends on the providers' bindings.
    FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectImageHelper(instance, imageHelperProvider.get());
  }

  /**
   * Plain field write: the target fields must remain visible within this package, and a null
   * argument is stored unchanged.
   */
  public static void injectPresenter(ImageViewerFragment instance,
      ImageViewerPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectViewModel(ImageViewerFragment instance, ImageViewerViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectImageHelper(ImageViewerFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }
}
