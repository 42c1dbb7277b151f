/*
 * Fills an InboxDetailFragment's injectable fields from three Providers kept since construction.
 * injectMembers draws one value from each Provider in turn. The activity result helper is set
 * through the base fragment's injector, and the presenter and view model through the static
 * setters below, which assign the fragment's fields directly. Any scoping, such as sharing one
 * view model, comes from the Providers passed in, not from this class.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inboxDetail;

import dagger.MembersInjector;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelper;

public final class InboxDetailFragment_MembersInjector implements MembersInjector<InboxDetailFragment> {
  private final Provider<ActivityResultHelper> activityResultHelperProvider;

  private final Provider<InboxDetailPresenter> presenterProvider;

  private final Provider<InboxDetailViewModel> viewModelProvider;

  public InboxDetailFragment_MembersInjector(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<InboxDetailPresenter> presenterProvider,
      Provider<InboxDetailViewModel> viewModelProvider) {
    this.activityResultHelperProvider = activityResultHelperProvider;
    this.presenterProvider = presenterProvider;
    this.viewModelProvider = viewModelProvider;
  }

  public static MembersInjector<InboxDetailFragment> create(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<InboxDetailPresenter> presenterProvider,
      Provider<InboxDetailViewModel> viewModelProvider) {
    return new InboxDetailFragment_MembersInjector(activityResultHelperProvider, presenterProvider, viewModelProvider);
  }

  @Override
  public void injectMembers(InboxDetailFragment instance) {
    // Sets the field inherited from the base fragment through that class's injector, ahead of the
    // detail fragment's own presenter and view model.
    FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectViewModel(instance, viewModelProvider.get());
  }

  /**
   * Static, so a component can assign a presenter it already holds without a Provider; each call
   * overwrites the field.
   */
  public static void injectPresenter(InboxDetailFragment instance, InboxDetailPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectViewModel(InboxDetailFragment instance, InboxDetailViewModel viewModel) {
    instance.viewModel = viewModel;
  }
}
