/*
 * Supplies a BeaconApi to Dagger: each get pulls a Retrofit from the injected provider and hands
 * it to the module's provideBeaconApi, while create and the static provideBeaconApi let callers
 * build the factory or the api directly.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.beacon.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class BeaconApiModule_ProvideBeaconApiFactory implements Factory<BeaconApi> {
  private final Provider<Retrofit> retrofitProvider;

  public BeaconApiModule_ProvideBeaconApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public BeaconApi get() {
    return provideBeaconApi(retrofitProvider.get());
  }

  public static BeaconApiModule_ProvideBeaconApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new BeaconApiModule_ProvideBeaconApiFactory(retrofitProvider);
  }

  public static BeaconApi provideBeaconApi(Retrofit retrofit) {
    // A null from the module stops here with the message below instead of reaching the classes
    // that inject BeaconApi.
    return Preconditions.checkNotNull(BeaconApiModule.INSTANCE.provideBeaconApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
