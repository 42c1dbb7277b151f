/*
 * Hands out the OkHttp Call.Factory from NetworkModule through Dagger's Factory interface, using
 * one shared instance of this class and rejecting a null result.
 */
package landezo.matrixtelematics.com.matrixfleet.networking;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.Call;

public final class NetworkModule_ProvideOkHttpFactory implements Factory<Call.Factory> {
  @Override
  public Call.Factory get() {
    return provideOkHttp();
  }

  public static NetworkModule_ProvideOkHttpFactory create() {
    return InstanceHolder.INSTANCE;
  }

  public static Call.Factory provideOkHttp() {
    return Preconditions.checkNotNull(NetworkModule.INSTANCE.provideOkHttp(), "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The holder class loads only on first use of create(), so the single instance is created lazily
   * under class-loading rules.
   */
  private static final class InstanceHolder {
    private static final NetworkModule_ProvideOkHttpFactory INSTANCE = new NetworkModule_ProvideOkHttpFactory();
  }
}
