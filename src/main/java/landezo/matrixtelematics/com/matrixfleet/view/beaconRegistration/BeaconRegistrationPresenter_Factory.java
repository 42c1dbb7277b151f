/*
 * Builds BeaconRegistrationPresenter objects from two providers, one for the view model and one
 * for the beacon repository. create stores both, and get fetches one of each and passes them in
 * constructor order to newInstance.
 */
package landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.beacon.repository.BeaconRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BeaconRegistrationPresenter_Factory implements Factory<BeaconRegistrationPresenter> {
  private final Provider<BeaconRegistrationViewModel> viewModelProvider;

  private final Provider<BeaconRepository> beaconRepositoryProvider;

  public BeaconRegistrationPresenter_Factory(
      Provider<BeaconRegistrationViewModel> viewModelProvider,
      Provider<BeaconRepository> beaconRepositoryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.beaconRepositoryProvider = beaconRepositoryProvider;
  }

  @Override
  public BeaconRegistrationPresenter get() {
    // The view model is fetched before the repository. Each get asks both providers again, so
    // whether presenters share a view model with each other or with the fragments depends on those
    // providers.
    return newInstance(viewModelProvider.get(), beaconRepositoryProvider.get());
  }

  public static BeaconRegistrationPresenter_Factory create(
      Provider<BeaconRegistrationViewModel> viewModelProvider,
      Provider<BeaconRepository> beaconRepositoryProvider) {
    return new BeaconRegistrationPresenter_Factory(viewModelProvider, beaconRepositoryProvider);
  }

  public static BeaconRegistrationPresenter newInstance(BeaconRegistrationViewModel viewModel,
      BeaconRepository beaconRepository) {
    return new BeaconRegistrationPresenter(viewModel, beaconRepository);
  }
}
