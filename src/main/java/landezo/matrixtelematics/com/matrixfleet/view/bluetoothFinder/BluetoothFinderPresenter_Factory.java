/*
 * Builds a BluetoothFinderPresenter from a view model and a vehicle repository taken from two
 * providers. get fetches both values and passes them to newInstance, which calls the presenter's
 * constructor in that argument order. create only wraps the providers in a new factory.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.repository.VehicleRepository;

public final class BluetoothFinderPresenter_Factory implements Factory<BluetoothFinderPresenter> {
  private final Provider<BluetoothFinderViewModel> viewModelProvider;

  private final Provider<VehicleRepository> vehicleRepositoryProvider;

  public BluetoothFinderPresenter_Factory(Provider<BluetoothFinderViewModel> viewModelProvider,
      Provider<VehicleRepository> vehicleRepositoryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.vehicleRepositoryProvider = vehicleRepositoryProvider;
  }

  /**
   * Makes a new presenter on every call; the lifetimes of its dependencies follow their providers.
   */
  @Override
  public BluetoothFinderPresenter get() {
    return newInstance(viewModelProvider.get(), vehicleRepositoryProvider.get());
  }

  public static BluetoothFinderPresenter_Factory create(
      Provider<BluetoothFinderViewModel> viewModelProvider,
      Provider<VehicleRepository> vehicleRepositoryProvider) {
    return new BluetoothFinderPresenter_Factory(viewModelProvider, vehicleRepositoryProvider);
  }

  /**
   * Lets callers that already hold both objects build a presenter without going through providers.
   */
  public static BluetoothFinderPresenter newInstance(BluetoothFinderViewModel viewModel,
      VehicleRepository vehicleRepository) {
    return new BluetoothFinderPresenter(viewModel, vehicleRepository);
  }
}
