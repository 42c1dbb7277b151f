/*
 * Fills an existing BeaconRegistrationAddressFragment with its dependencies: an activity result
 * helper set through the base-class injector, plus a presenter and a view model set here. The
 * three providers are stored at construction. injectMembers fetches one value from each in turn
 * and writes it straight into the fragment's fields. The static inject methods take ready values
 * and can be used on their own.
 */
package landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.address;

import dagger.MembersInjector;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelper;
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.BeaconRegistrationPresenter;
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.BeaconRegistrationViewModel;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BeaconRegistrationAddressFragment_MembersInjector implements MembersInjector<BeaconRegistrationAddressFragment> {
  private final Provider<ActivityResultHelper> activityResultHelperProvider;

  private final Provider<BeaconRegistrationPresenter> presenterProvider;

  private final Provider<BeaconRegistrationViewModel> viewModelProvider;

  public BeaconRegistrationAddressFragment_MembersInjector(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<BeaconRegistrationPresenter> presenterProvider,
      Provider<BeaconRegistrationViewModel> viewModelProvider) {
    this.activityResultHelperProvider = activityResultHelperProvider;
    this.presenterProvider = presenterProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<BeaconRegistrationAddressFragment> create(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<BeaconRegistrationPresenter> presenterProvider,
      Provider<BeaconRegistrationViewModel> viewModelProvider) {
    return new BeaconRegistrationAddressFragment_MembersInjector(activityResultHelperProvider, presenterProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(BeaconRegistrationAddressFragment instance) {
    // The base-class field is set first, then the presenter, then the view model; each provider is
    // asked once per injectMembers call.
    FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectPresenter(BeaconRegistrationAddressFragment instance,
      BeaconRegistrationPresenter presenter) {
    // These are plain field writes from the same package, so presenter and viewModel in the
    // fragment must not be private; nulls are stored without checks.
    instance.presenter = presenter;
  }

  public static void injectViewModel(BeaconRegistrationAddressFragment instance,
      BeaconRegistrationViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
