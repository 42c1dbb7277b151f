/*
 * Fills an existing BeaconDetailsRegistrationFragment with four dependencies: the activity result
 * helper held by its base class, a presenter, a view model and an image options dialog. Each comes
 * from its own provider kept since construction. injectMembers fetches them one at a time and
 * writes them into the fragment's fields through the static inject methods, which also accept
 * ready values for direct use.
 */
package landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.details;

import dagger.MembersInjector;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelper;
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.BeaconRegistrationPresenter;
import landezo.matrixtelematics.com.matrixfleet.view.beaconRegistration.BeaconRegistrationViewModel;
import landezo.matrixtelematics.com.matrixfleet.view.dialogs.imageOptionsDialog.ImageOptionsDialog;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class BeaconDetailsRegistrationFragment_MembersInjector implements MembersInjector<BeaconDetailsRegistrationFragment> {
  private final Provider<ActivityResultHelper> activityResultHelperProvider;

  private final Provider<BeaconRegistrationPresenter> presenterProvider;

  private final Provider<BeaconRegistrationViewModel> viewModelProvider;

  // Supplies the ImageOptionsDialog, the one dependency this fragment takes beyond the address
  // fragment's three.
  private final Provider<ImageOptionsDialog> dialogProvider;

  public BeaconDetailsRegistrationFragment_MembersInjector(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<BeaconRegistrationPresenter> presenterProvider,
      Provider<BeaconRegistrationViewModel> viewModelProvider,
      Provider<ImageOptionsDialog> dialogProvider) {
    this.activityResultHelperProvider = activityResultHelperProvider;
    this.presenterProvider = presenterProvider;
    this.viewModelProvider = viewModelProvider;
    this.dialogProvider = dialogProvider;
  }

  public static MembersInjector<BeaconDetailsRegistrationFragment> create(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<BeaconRegistrationPresenter> presenterProvider,
      Provider<BeaconRegistrationViewModel> viewModelProvider,
      Provider<ImageOptionsDialog> dialogProvider) {
    return new BeaconDetailsRegistrationFragment_MembersInjector(activityResultHelperProvider, presenterProvider, viewModelProvider, dialogProvider);
  }

  @Override
  public void injectMembers(BeaconDetailsRegistrationFragment instance) {
    // The order is base-class helper, presenter, view model, then dialog. A provider that throws
    // stops injection and leaves the later fields unset.
    FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectDialog(instance, dialogProvider.get());
  }

  public static void injectPresenter(BeaconDetailsRegistrationFragment instance,
      BeaconRegistrationPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectViewModel(BeaconDetailsRegistrationFragment instance,
      BeaconRegistrationViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectDialog(BeaconDetailsRegistrationFragment instance,
      ImageOptionsDialog dialog) {
    // Field writes from the same package require presenter, viewModel and dialog to be non-private
    // in the fragment; values are stored without null checks.
    instance.dialog = dialog;
  }
}
