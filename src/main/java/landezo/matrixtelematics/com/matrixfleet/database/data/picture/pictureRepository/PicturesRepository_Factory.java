/*
 * Combines the API-backed and cache-backed picture repositories into one PicturesRepository. Each
 * get call resolves both providers and passes the two objects to the constructor through
 * newInstance, so a new PicturesRepository comes back per call; whether its two parts are shared
 * depends on what the providers return.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.picture.pictureRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PicturesRepository_Factory implements Factory<PicturesRepository> {
  private final Provider<PicturesApiRepository> picturesApiRepositoryProvider;

  private final Provider<PicturesCacheRepository> picturesCacheRepositoryProvider;

  public PicturesRepository_Factory(Provider<PicturesApiRepository> picturesApiRepositoryProvider,
      Provider<PicturesCacheRepository> picturesCacheRepositoryProvider) {
    this.picturesApiRepositoryProvider = picturesApiRepositoryProvider;
    this.picturesCacheRepositoryProvider = picturesCacheRepositoryProvider;
  }

  @Override
  public PicturesRepository get() {
    // The API repository is resolved before the cache repository, and both are passed as objects
    // rather than as providers.
    return newInstance(picturesApiRepositoryProvider.get(), picturesCacheRepositoryProvider.get());
  }

  public static PicturesRepository_Factory create(
      Provider<PicturesApiRepository> picturesApiRepositoryProvider,
      Provider<PicturesCacheRepository> picturesCacheRepositoryProvider) {
    return new PicturesRepository_Factory(picturesApiRepositoryProvider, picturesCacheRepositoryProvider);
  }

  public static PicturesRepository newInstance(PicturesApiRepository picturesApiRepository,
      PicturesCacheRepository picturesCacheRepository) {
    return new PicturesRepository(picturesApiRepository, picturesCacheRepository);
  }
}
