/*
 * Builds an EventsPresenter from an EventsViewModel and an EventsRepository, each taken from a
 * provider. get fetches both and forwards them to newInstance, which calls the presenter's
 * constructor with the view model first and the repository second.
 */
package landezo.matrixtelematics.com.matrixfleet.view.events;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.events.repository.EventsRepository;

public final class EventsPresenter_Factory implements Factory<EventsPresenter> {
  private final Provider<EventsViewModel> viewModelProvider;

  private final Provider<EventsRepository> eventsRepositoryProvider;

  public EventsPresenter_Factory(Provider<EventsViewModel> viewModelProvider,
      Provider<EventsRepository> eventsRepositoryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.eventsRepositoryProvider = eventsRepositoryProvider;
  }

  /**
   * Returns a new presenter on every call; whether it shares its view model with the fragment
   * depends on the view model provider.
   */
  @Override
  public EventsPresenter get() {
    return newInstance(viewModelProvider.get(), eventsRepositoryProvider.get());
  }

  public static EventsPresenter_Factory create(Provider<EventsViewModel> viewModelProvider,
      Provider<EventsRepository> eventsRepositoryProvider) {
    return new EventsPresenter_Factory(viewModelProvider, eventsRepositoryProvider);
  }

  public static EventsPresenter newInstance(EventsViewModel viewModel,
      EventsRepository eventsRepository) {
    return new EventsPresenter(viewModel, eventsRepository);
  }
}
