/*
 * Fills a BeaconLocationRegistrationFragment with its dependencies by pulling one value from each
 * of three providers and writing it into the fragment. The constructor or create stores the
 * providers. injectMembers then sets the activity-result helper through
 * FragmentMVVM_MembersInjector, followed by the presenter and the view model. The static inject
 * methods can also be called on their own to set a single field.
 */
package landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.location;

import dagger.MembersInjector;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelper;
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.BeaconRegistrationPresenter;
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.BeaconRegistrationViewModel;

public final class BeaconLocationRegistrationFragment_MembersInjector implements MembersInjector<BeaconLocationRegistrationFragment> {
  private final Provider<ActivityResultHelper> activityResultHelperProvider;

  private final Provider<BeaconRegistrationPresenter> presenterProvider;

  private final Provider<BeaconRegistrationViewModel> viewModelProvider;

  /**
   * Only stores the providers; nothing is fetched until injectMembers runs.
   */
  public BeaconLocationRegistrationFragment_MembersInjector(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<BeaconRegistrationPresenter> presenterProvider,
      Provider<BeaconRegistrationViewModel> viewModelProvider) {
    this.activityResultHelperProvider = activityResultHelperProvider;
    this.presenterProvider = presenterProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<BeaconLocationRegistrationFragment> create(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<BeaconRegistrationPresenter> presenterProvider,
      Provider<BeaconRegistrationViewModel> viewModelProvider) {
    return new BeaconLocationRegistrationFragment_MembersInjector(activityResultHelperProvider, presenterProvider, viewModelProvider);
  }

  /**
   * Calls get on each provider every time it runs, so whether two fragments share a presenter or
   * view model is decided by the providers, not here.
   */
  @Override
  public void injectMembers(BeaconLocationRegistrationFragment instance) {
    FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Writes the field directly, so presenter in the fragment must stay visible to this package.
   */
  public static void injectPresenter(BeaconLocationRegistrationFragment instance,
      BeaconRegistrationPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectViewModel(BeaconLocationRegistrationFragment instance,
      BeaconRegistrationViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
