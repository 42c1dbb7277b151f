/*
 * Builds a Retrofit for Dagger by taking a Moshi and a Call.Factory from their providers and
 * passing them to NetworkModule.provideRetrofit, failing if that returns null.
 */
package landezo.matrixtelematics.com.matrixfleet.networking;

import com.squareup.moshi.Moshi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.Call;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final Provider<Moshi> moshiProvider;
  private final Provider<Call.Factory> callFactoryProvider;

  public NetworkModule_ProvideRetrofitFactory(Provider<Moshi> moshiProvider, Provider<Call.Factory> callFactoryProvider) {
    this.moshiProvider = moshiProvider;
    this.callFactoryProvider = callFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // Both providers are asked on every call and nothing is cached here, so each get() returns
    // whatever NetworkModule builds for that pair.
    return provideRetrofit(moshiProvider.get(), callFactoryProvider.get());
  }

  public static NetworkModule_ProvideRetrofitFactory create(Provider<Moshi> moshiProvider, Provider<Call.Factory> callFactoryProvider) {
    return new NetworkModule_ProvideRetrofitFactory(moshiProvider, callFactoryProvider);
  }

  public static Retrofit provideRetrofit(Moshi moshi, Call.Factory callFactory) {
    // checkNotNull throws a NullPointerException with this message if the module returns null.
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideRetrofit(moshi, callFactory), "Cannot return null from a non-@Nullable @Provides method");
  }
}
