/*
 * Builds the PicturesApi dependency from a Retrofit instance: get asks the held provider for a
 * Retrofit on each call and passes it to the static providePicturesApi, which delegates to the
 * PicturesApiModule singleton and refuses a null result.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.picture.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class PicturesApiModule_ProvidePicturesApiFactory implements Factory<PicturesApi> {
  private final Provider<Retrofit> retrofitProvider;

  public PicturesApiModule_ProvidePicturesApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public PicturesApi get() {
    return providePicturesApi(retrofitProvider.get());
  }

  public static PicturesApiModule_ProvidePicturesApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new PicturesApiModule_ProvidePicturesApiFactory(retrofitProvider);
  }

  public static PicturesApi providePicturesApi(Retrofit retrofit) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying this message
    // instead of handing null on.
    return Preconditions.checkNotNull(PicturesApiModule.INSTANCE.providePicturesApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
