/*
 * Fills an InboxFragment's injectable fields from three Providers kept since construction.
 * injectMembers takes one value from each Provider and passes it to a setter: the activity result
 * helper goes through the base fragment's injector, and the presenter and view model go through
 * this class's static setters. Those setters write the fragment's fields directly, so the fields
 * must stay visible to this package.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inbox;

import dagger.MembersInjector;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelper;

public final class InboxFragment_MembersInjector implements MembersInjector<InboxFragment> {
  private final Provider<ActivityResultHelper> activityResultHelperProvider;

  private final Provider<InboxPresenter> presenterProvider;

  private final Provider<InboxViewModel> viewModelProvider;

  public InboxFragment_MembersInjector(Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<InboxPresenter> presenterProvider, Provider<InboxViewModel> viewModelProvider) {
    this.activityResultHelperProvider = activityResultHelperProvider;
    this.presenterProvider = presenterProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<InboxFragment> create(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<InboxPresenter> presenterProvider, Provider<InboxViewModel> viewModelProvider) {
    return new InboxFragment_MembersInjector(activityResultHelperProvider, presenterProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(InboxFragment instance) {
    // The inherited ActivityResultHelper field is set by the base fragment's own injector, before
    // this fragment's own fields are filled.
    FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so a component holding a presenter can assign it without a Provider; a second call
   * replaces the earlier value.
   */
  public static void injectPresenter(InboxFragment instance, InboxPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectViewModel(InboxFragment instance, InboxViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
