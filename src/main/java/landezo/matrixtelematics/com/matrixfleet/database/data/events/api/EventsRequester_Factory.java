/*
 * Builds an EventsRequester for Dagger, resolving an EventsApi from its provider at each get and
 * passing it to the constructor; newInstance accepts an api supplied directly.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventsRequester_Factory implements Factory<EventsRequester> {
  private final Provider<EventsApi> apiProvider;

  public EventsRequester_Factory(Provider<EventsApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public EventsRequester get() {
    return newInstance(apiProvider.get());
  }

  public static EventsRequester_Factory create(Provider<EventsApi> apiProvider) {
    return new EventsRequester_Factory(apiProvider);
  }

  public static EventsRequester newInstance(EventsApi api) {
    return new EventsRequester(api);
  }
}
