/*
 * Supplies OAuthApi instances to Dagger by passing a Retrofit from the injected provider to
 * OAuthApiModule.INSTANCE.provideOauthApi. The static provideOauthApi does the same for callers
 * that already hold a Retrofit.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class OAuthApiModule_ProvideOauthApiFactory implements Factory<OAuthApi> {
  private final Provider<Retrofit> retrofitProvider;

  public OAuthApiModule_ProvideOauthApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public OAuthApi get() {
    return provideOauthApi(retrofitProvider.get());
  }

  public static OAuthApiModule_ProvideOauthApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new OAuthApiModule_ProvideOauthApiFactory(retrofitProvider);
  }

  public static OAuthApi provideOauthApi(Retrofit retrofit) {
    // If the module returns null, this throws a NullPointerException with this message instead of
    // injecting null.
    return Preconditions.checkNotNull(OAuthApiModule.INSTANCE.provideOauthApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
