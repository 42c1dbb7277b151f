/*
 * Builds PicturesRepositoryHelperImpl objects from a PicturesRepository provider. create wraps the
 * provider in a factory, and get fetches a repository and forwards it to newInstance, which calls
 * the constructor.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.picturesRepositoryHelper;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.picture.pictureRepository.PicturesRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class PicturesRepositoryHelperImpl_Factory implements Factory<PicturesRepositoryHelperImpl> {
  private final Provider<PicturesRepository> picturesRepositoryProvider;

  public PicturesRepositoryHelperImpl_Factory(
      Provider<PicturesRepository> picturesRepositoryProvider) {
    this.picturesRepositoryProvider = picturesRepositoryProvider;
  }

  @Override
  public PicturesRepositoryHelperImpl get() {
    // The provider is queried on each get, so whether helpers share one repository depends on the
    // provider passed to create.
    return newInstance(picturesRepositoryProvider.get());
  }

  public static PicturesRepositoryHelperImpl_Factory create(
      Provider<PicturesRepository> picturesRepositoryProvider) {
    return new PicturesRepositoryHelperImpl_Factory(picturesRepositoryProvider);
  }

  // Usable without a factory when the repository is already known.
  public static PicturesRepositoryHelperImpl newInstance(
      PicturesRepository picturesRepository) {
    return new PicturesRepositoryHelperImpl(picturesRepository);
  }
}
