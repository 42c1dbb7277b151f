/*
 * Supplies a BluetoothFinderFragment with an activity-result helper, a presenter and a view model,
 * each taken from its own provider. injectMembers sets them in that order. It hands the first to
 * FragmentMVVM_MembersInjector and the other two to the static setters below, which write
 * package-visible fields directly.
 */
package landezo.matrixtelematics.com.matrixfleet.view.bluetoothFinder;

import dagger.MembersInjector;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelper;

public final class BluetoothFinderFragment_MembersInjector implements MembersInjector<BluetoothFinderFragment> {
  private final Provider<ActivityResultHelper> activityResultHelperProvider;

  private final Provider<BluetoothFinderPresenter> presenterProvider;

  private final Provider<BluetoothFinderViewModel> viewModelProvider;

  public BluetoothFinderFragment_MembersInjector(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<BluetoothFinderPresenter> presenterProvider,
      Provider<BluetoothFinderViewModel> viewModelProvider) {
    this.activityResultHelperProvider = activityResultHelperProvider;
    this.presenterProvider = presenterProvider;
    this.viewModelProvider = viewModelProvider;
  }

  /**
   * Same as the constructor, but typed as MembersInjector so callers depend only on the interface.
   */
  public static MembersInjector<BluetoothFinderFragment> create(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<BluetoothFinderPresenter> presenterProvider,
      Provider<BluetoothFinderViewModel> viewModelProvider) {
    return new BluetoothFinderFragment_MembersInjector(activityResultHelperProvider, presenterProvider, viewModelProvider);
  }

  /**
   * Each run asks every provider afresh; any sharing of instances between fragments comes from how
   * the providers are bound.
   */
  @Override
  public void injectMembers(BluetoothFinderFragment instance) {
    FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  public static void injectPresenter(BluetoothFinderFragment instance,
      BluetoothFinderPresenter presenter) {
    instance.presenter = presenter;
  }

  /**
   * Replaces any view model already set on the fragment; nothing else is touched.
   */
  public static void injectViewModel(BluetoothFinderFragment instance,
      BluetoothFinderViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
