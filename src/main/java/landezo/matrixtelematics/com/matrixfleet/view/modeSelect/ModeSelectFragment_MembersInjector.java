/*
 * Fills a ModeSelectFragment's injectable fields from three Providers kept since construction.
 * injectMembers takes one value from each Provider. It sets the activity result helper through the
 * base fragment's injector, then the presenter and view model through the static setters here,
 * which write the fragment's fields directly. Whether the presenter and fragment end up with one
 * shared view model depends on the Providers supplied.
 */
package landezo.matrixtelematics.com.matrixfleet.view.modeSelect;

import dagger.MembersInjector;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelper;

public final class ModeSelectFragment_MembersInjector implements MembersInjector<ModeSelectFragment> {
  private final Provider<ActivityResultHelper> activityResultHelperProvider;

  private final Provider<ModeSelectPresenter> presenterProvider;

  private final Provider<ModeSelectViewModel> viewModelProvider;

  public ModeSelectFragment_MembersInjector(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<ModeSelectPresenter> presenterProvider,
      Provider<ModeSelectViewModel> viewModelProvider) {
    this.activityResultHelperProvider = activityResultHelperProvider;
    this.presenterProvider = presenterProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<ModeSelectFragment> create(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<ModeSelectPresenter> presenterProvider,
      Provider<ModeSelectViewModel> viewModelProvider) {
    return new ModeSelectFragment_MembersInjector(activityResultHelperProvider, presenterProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(ModeSelectFragment instance) {
    // The inherited ActivityResultHelper is set through the base fragment's injector, before this
    // fragment's presenter and view model.
    FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so a component can set a presenter it already holds without a Provider; repeated calls
   * replace the field.
   */
  public static void injectPresenter(ModeSelectFragment instance, ModeSelectPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectViewModel(ModeSelectFragment instance, ModeSelectViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
