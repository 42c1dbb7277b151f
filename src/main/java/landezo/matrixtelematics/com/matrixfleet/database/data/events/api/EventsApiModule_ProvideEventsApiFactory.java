/*
 * Supplies an EventsApi to Dagger: each get takes a Retrofit from the injected provider and passes
 * it to the module's provideEventsApi, while create and the static provideEventsApi let callers
 * build the factory or the api directly.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class EventsApiModule_ProvideEventsApiFactory implements Factory<EventsApi> {
  private final Provider<Retrofit> retrofitProvider;

  public EventsApiModule_ProvideEventsApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public EventsApi get() {
    return provideEventsApi(retrofitProvider.get());
  }

  public static EventsApiModule_ProvideEventsApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new EventsApiModule_ProvideEventsApiFactory(retrofitProvider);
  }

  public static EventsApi provideEventsApi(Retrofit retrofit) {
    // A null from the module fails here with the message below rather than being injected.
    return Preconditions.checkNotNull(EventsApiModule.INSTANCE.provideEventsApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
