/*
 * Builds the VehicleApi dependency from a Retrofit instance: get asks the held provider for a
 * Retrofit on each call and passes it to the static provideVehicleApi, which delegates to the
 * VehicleApiModule singleton and refuses a null result.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class VehicleApiModule_ProvideVehicleApiFactory implements Factory<VehicleApi> {
  private final Provider<Retrofit> retrofitProvider;

  public VehicleApiModule_ProvideVehicleApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public VehicleApi get() {
    return provideVehicleApi(retrofitProvider.get());
  }

  public static VehicleApiModule_ProvideVehicleApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new VehicleApiModule_ProvideVehicleApiFactory(retrofitProvider);
  }

  public static VehicleApi provideVehicleApi(Retrofit retrofit) {
    // If the module returns null, checkNotNull throws a NullPointerException carrying this message
    // instead of handing null on.
    return Preconditions.checkNotNull(VehicleApiModule.INSTANCE.provideVehicleApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
