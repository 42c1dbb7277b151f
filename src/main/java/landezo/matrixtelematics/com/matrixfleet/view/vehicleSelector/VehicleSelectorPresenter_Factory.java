/*
 * Builds VehicleSelectorPresenter objects from a view model and a vehicle repository. create only
 * stores the two providers and builds nothing. get asks each provider for a value on every call
 * and passes both to newInstance, which calls the presenter constructor.
 */
package landezo.matrixtelematics.com.matrixfleet.view.vehicleSelector;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.repository.VehicleRepository;

public final class VehicleSelectorPresenter_Factory implements Factory<VehicleSelectorPresenter> {
  private final Provider<VehicleSelectorViewModel> viewModelProvider;

  private final Provider<VehicleRepository> vehicleRepositoryProvider;

  public VehicleSelectorPresenter_Factory(Provider<VehicleSelectorViewModel> viewModelProvider,
      Provider<VehicleRepository> vehicleRepositoryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.vehicleRepositoryProvider = vehicleRepositoryProvider;
  }

  @Override
  public VehicleSelectorPresenter get() {
    return newInstance(viewModelProvider.get(), vehicleRepositoryProvider.get());
  }

  public static VehicleSelectorPresenter_Factory create(
      Provider<VehicleSelectorViewModel> viewModelProvider,
      Provider<VehicleRepository> vehicleRepositoryProvider) {
    return new VehicleSelectorPresenter_Factory(viewModelProvider, vehicleRepositoryProvider);
  }

  /**
   * Being static, this lets a caller that already holds both dependencies build a presenter
   * without providers, passing the view model first and the repository second.
   */
  public static VehicleSelectorPresenter newInstance(VehicleSelectorViewModel viewModel,
      VehicleRepository vehicleRepository) {
    return new VehicleSelectorPresenter(viewModel, vehicleRepository);
  }
}
