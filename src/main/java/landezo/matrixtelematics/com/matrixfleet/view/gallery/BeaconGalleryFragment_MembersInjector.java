/*
 * Fills the injectable fields of a BeaconGalleryFragment from seven Dagger providers held by this
 * injector. injectMembers takes one value from each provider and passes it to a static setter. The
 * activity result helper goes through FragmentMVVM_MembersInjector, which owns that inherited
 * field. The other six values are written straight into the fragment's own fields. Each static
 * setter can also be called on its own to set a single field.
 */
package landezo.matrixtelematics.com.matrixfleet.view.gallery;

import dagger.MembersInjector;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.fileHelper.FileHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.imageHelper.ImageHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.intentHelper.IntentHelper;
import landezo.matrixtelematics.com.matrixfleet.view.dialogs.imageOptionsDialog.ImageOptionsDialog;

public final class BeaconGalleryFragment_MembersInjector implements MembersInjector<BeaconGalleryFragment> {
  /**
   * Providers are fixed at construction and are not queried until injectMembers runs, so building
   * the injector resolves no dependencies.
   */
  private final Provider<ActivityResultHelper> activityResultHelperProvider;

  private final Provider<BeaconGalleryPresenter> presenterProvider;

  private final Provider<BeaconGalleryViewModel> viewModelProvider;

  private final Provider<ImageHelper> imageHelperProvider;

  private final Provider<IntentHelper> intentHelperProvider;

  private final Provider<ImageOptionsDialog> imageOptionsDialogProvider;

  private final Provider<FileHelper> fileHelperProvider;

  public BeaconGalleryFragment_MembersInjector(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<BeaconGalleryPresenter> presenterProvider,
      Provider<BeaconGalleryViewModel> viewModelProvider,
      Provider<ImageHelper> imageHelperProvider, Provider<IntentHelper> intentHelperProvider,
      Provider<ImageOptionsDialog> imageOptionsDialogProvider,
      Provider<FileHelper> fileHelperProvider) {
    this.activityResultHelperProvider = activityResultHelperProvider;
    this.presenterProvider = presenterProvider;
    this.viewModelProvider = viewModelProvider;
    this.imageHelperProvider = imageHelperProvider;
    this.intentHelperProvider = intentHelperProvider;
    this.imageOptionsDialogProvider = imageOptionsDialogProvider;
    this.fileHelperProvider = fileHelperProvider;
  }

  /**
   * Builds a new injector on every call, passing arguments through in the constructor's order, so
   * any parameter change must be made in both places in step.
   */
  public static MembersInjector<BeaconGalleryFragment> create(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<BeaconGalleryPresenter> presenterProvider,
      Provider<BeaconGalleryViewModel> viewModelProvider,
      Provider<ImageHelper> imageHelperProvider, Provider<IntentHelper> intentHelperProvider,
      Provider<ImageOptionsDialog> imageOptionsDialogProvider,
      Provider<FileHelper> fileHelperProvider) {
    return new BeaconGalleryFragment_MembersInjector(activityResultHelperProvider, presenterProvider, viewModelProvider, imageHelperProvider, intentHelperProvider, imageOptionsDialogProvider, fileHelperProvider);
  }

  @Override
  public void injectMembers(BeaconGalleryFragment instance) {
    // The inherited field is set before this class's own fields. Each provider's get() runs once
    // per injectMembers call, so whether two fragments share a presenter, view model or helper
    // depends only on the providers' bindings.
    FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectImageHelper(instance, imageHelperProvider.get());
    injectIntentHelper(instance, intentHelperProvider.get());
    injectImageOptionsDialog(instance, imageOptionsDialogProvider.get());
    injectFileHelper(instance, fileHelperProvider.get());
  }

  /**
   * Writes the field directly, so presenter and the other target fields must stay visible within
   * this package; a null argument is stored unchanged.
   */
  public static void injectPresenter(BeaconGalleryFragment instance,
      BeaconGalleryPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectViewModel(BeaconGalleryFragment instance,
      BeaconGalleryViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  public static void injectImageHelper(BeaconGalleryFragment instance, ImageHelper imageHelper) {
    instance.imageHelper = imageHelper;
  }

  public static void injectIntentHelper(BeaconGalleryFragment instance, IntentHelper intentHelper) {
    instance.intentHelper = intentHelper;
  }

  public static void injectImageOptionsDialog(BeaconGalleryFragment instance,
      ImageOptionsDialog imageOptionsDialog) {
    instance.imageOptionsDialog = imageOptionsDialog;
  }

  public static void injectFileHelper(BeaconGalleryFragment instance, FileHelper fileHelper) {
    instance.fileHelper = fileHelper;
  }
}
