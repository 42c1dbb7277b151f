/*
 * Supplies an EventsFragment with four dependencies: an activity-result helper, a presenter, a
 * view model and a date-picker helper. injectMembers fetches one value from each provider and sets
 * them in that order, the first through FragmentMVVM_MembersInjector and the rest through the
 * static setters in this class. Those setters assign package-visible fields on the fragment, so
 * the fields cannot be made private without breaking them.
 */
package landezo.matrixtelematics.com.matrixfleet.view.events;

import dagger.MembersInjector;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.base.FragmentMVVM_MembersInjector;
import landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper.ActivityResultHelper;
import landezo.matrixtelematics.com.matrixfleet.view.events.datePicker.DatePickerHelper;

public final class EventsFragment_MembersInjector implements MembersInjector<EventsFragment> {
  private final Provider<ActivityResultHelper> activityResultHelperProvider;

  private final Provider<EventsPresenter> presenterProvider;

  private final Provider<EventsViewModel> viewModelProvider;

  private final Provider<DatePickerHelper> datePickerHelperProvider;

  /**
   * Keeps the four providers; no dependency is created until injectMembers is called.
   */
  public EventsFragment_MembersInjector(Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<EventsPresenter> presenterProvider, Provider<EventsViewModel> viewModelProvider,
      Provider<DatePickerHelper> datePickerHelperProvider) {
    this.activityResultHelperProvider = activityResultHelperProvider;
    this.presenterProvider = presenterProvider;
    this.viewModelProvider = viewModelProvider;
    this.datePickerHelperProvider = datePickerHelperProvider;
  }

  public static MembersInjector<EventsFragment> create(
      Provider<ActivityResultHelper> activityResultHelperProvider,
      Provider<EventsPresenter> presenterProvider, Provider<EventsViewModel> viewModelProvider,
      Provider<DatePickerHelper> datePickerHelperProvider) {
    return new EventsFragment_MembersInjector(activityResultHelperProvider, presenterProvider, viewModelProvider, datePickerHelperProvider);
  }

  /**
   * Every call draws fresh values from all four providers. Calling it twice may therefore replace
   * the fragment's presenter, view model or helper with different objects, depending on how each
   * provider is bound.
   */
  @Override
  public void injectMembers(EventsFragment instance) {
    FragmentMVVM_MembersInjector.injectActivityResultHelper(instance, activityResultHelperProvider.get());
    injectPresenter(instance, presenterProvider.get());
    injectViewModel(instance, viewModelProvider.get());
    injectDatePickerHelper(instance, datePickerHelperProvider.get());
  }

  public static void injectPresenter(EventsFragment instance, EventsPresenter presenter) {
    instance.presenter = presenter;
  }

  public static void injectViewModel(EventsFragment instance, EventsViewModel viewModel) {
    instance.viewModel = viewModel;
  }

  /**
   * Can be called on its own to swap only the date-picker helper.
   */
  public static void injectDatePickerHelper(EventsFragment instance,
      DatePickerHelper datePickerHelper) {
    instance.datePickerHelper = datePickerHelper;
  }
}
