/*
 * Builds BeaconGalleryPresenter objects for Dagger from three providers: view model, pictures
 * repository and pictures repository helper. The constructor and create() only store the
 * providers. get() queries each one once, in constructor order, and hands the results to
 * newInstance, which calls the presenter constructor, so every get() returns a new presenter.
 */
package landezo.matrixtelematics.com.matrixfleet.view.gallery;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.picture.pictureRepository.PicturesRepository;
import landezo.matrixtelematics.com.matrixfleet.utils.picturesRepositoryHelper.PicturesRepositoryHelper;

public final class BeaconGalleryPresenter_Factory implements Factory<BeaconGalleryPresenter> {
  private final Provider<BeaconGalleryViewModel> viewModelProvider;

  private final Provider<PicturesRepository> picturesRepositoryProvider;

  private final Provider<PicturesRepositoryHelper> picturesHelperProvider;

  public BeaconGalleryPresenter_Factory(Provider<BeaconGalleryViewModel> viewModelProvider,
      Provider<PicturesRepository> picturesRepositoryProvider,
      Provider<PicturesRepositoryHelper> picturesHelperProvider) {
    this.viewModelProvider = viewModelProvider;
    this.picturesRepositoryProvider = picturesRepositoryProvider;
    this.picturesHelperProvider = picturesHelperProvider;
  }

  @Override
  public BeaconGalleryPresenter get() {
    // Providers are resolved here, not in create(), so each presenter receives whatever the
    // bindings yield at the moment it is built.
    return newInstance(viewModelProvider.get(), picturesRepositoryProvider.get(), picturesHelperProvider.get());
  }

  public static BeaconGalleryPresenter_Factory create(
      Provider<BeaconGalleryViewModel> viewModelProvider,
      Provider<PicturesRepository> picturesRepositoryProvider,
      Provider<PicturesRepositoryHelper> picturesHelperProvider) {
    return new BeaconGalleryPresenter_Factory(viewModelProvider, picturesRepositoryProvider, picturesHelperProvider);
  }

  /**
   * Direct construction path taking already resolved dependencies, usable without a factory
   * instance or providers.
   */
  public static BeaconGalleryPresenter newInstance(BeaconGalleryViewModel viewModel,
      PicturesRepository picturesRepository, PicturesRepositoryHelper picturesHelper) {
    return new BeaconGalleryPresenter(viewModel, picturesRepository, picturesHelper);
  }
}
