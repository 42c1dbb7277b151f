/*
 * Dagger factory that builds an EventsApiRepository whose constructor takes a Provider of
 * EventsRequester rather than a requester instance.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.events.api.EventsRequester;

public final class EventsApiRepository_Factory implements Factory<EventsApiRepository> {
  private final Provider<EventsRequester> eventsRequesterProvider;

  public EventsApiRepository_Factory(Provider<EventsRequester> eventsRequesterProvider) {
    this.eventsRequesterProvider = eventsRequesterProvider;
  }

  @Override
  public EventsApiRepository get() {
    // The provider itself is passed through without calling get, so no EventsRequester is obtained
    // while the repository is being built.
    return newInstance(eventsRequesterProvider);
  }

  public static EventsApiRepository_Factory create(
      Provider<EventsRequester> eventsRequesterProvider) {
    return new EventsApiRepository_Factory(eventsRequesterProvider);
  }

  public static EventsApiRepository newInstance(
      Provider<EventsRequester> eventsRequesterProvider) {
    return new EventsApiRepository(eventsRequesterProvider);
  }
}
