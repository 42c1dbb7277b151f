/*
 * Assembles a PicturesApiRepository from three providers. get resolves the OAuthRepository and
 * ImageHelper at once, but hands over the PicturesRequester provider itself, so the repository
 * decides when and how often a requester is obtained. Each get call builds a new repository;
 * create wires the factory, while newInstance builds the object directly from values the caller
 * already has.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.picture.pictureRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository.OAuthRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.picture.api.PicturesRequester;
import landezo.matrixtelematics.com.matrixfleet.utils.imageHelper.ImageHelper;

public final class PicturesApiRepository_Factory implements Factory<PicturesApiRepository> {
  private final Provider<OAuthRepository> oAuthRepositoryProvider;

  private final Provider<PicturesRequester> picturesRequesterProvider;

  private final Provider<ImageHelper> imageHelperProvider;

  public PicturesApiRepository_Factory(Provider<OAuthRepository> oAuthRepositoryProvider,
      Provider<PicturesRequester> picturesRequesterProvider,
      Provider<ImageHelper> imageHelperProvider) {
    this.oAuthRepositoryProvider = oAuthRepositoryProvider;
    this.picturesRequesterProvider = picturesRequesterProvider;
    this.imageHelperProvider = imageHelperProvider;
  }

  @Override
  public PicturesApiRepository get() {
    // The requester provider is passed unresolved, unlike the other two, which matches the
    // Provider parameter of the repository constructor.
    return newInstance(oAuthRepositoryProvider.get(), picturesRequesterProvider, imageHelperProvider.get());
  }

  public static PicturesApiRepository_Factory create(
      Provider<OAuthRepository> oAuthRepositoryProvider,
      Provider<PicturesRequester> picturesRequesterProvider,
      Provider<ImageHelper> imageHelperProvider) {
    return new PicturesApiRepository_Factory(oAuthRepositoryProvider, picturesRequesterProvider, imageHelperProvider);
  }

  /**
   * Takes resolved values for the first and third arguments but a Provider for the second.
   */
  public static PicturesApiRepository newInstance(OAuthRepository oAuthRepository,
      Provider<PicturesRequester> picturesRequesterProvider, ImageHelper imageHelper) {
    return new PicturesApiRepository(oAuthRepository, picturesRequesterProvider, imageHelper);
  }
}
