/*
 * Dagger factory that builds an EventsRepository from an EventsApiRepository and an
 * EventsCacheRepository.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.events.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EventsRepository_Factory implements Factory<EventsRepository> {
  private final Provider<EventsApiRepository> eventsApiRepositoryProvider;

  private final Provider<EventsCacheRepository> cacheRepoProvider;

  public EventsRepository_Factory(Provider<EventsApiRepository> eventsApiRepositoryProvider,
      Provider<EventsCacheRepository> cacheRepoProvider) {
    this.eventsApiRepositoryProvider = eventsApiRepositoryProvider;
    this.cacheRepoProvider = cacheRepoProvider;
  }

  @Override
  public EventsRepository get() {
    // Both dependencies are resolved here, unlike EventsApiRepository_Factory, which hands its
    // requester provider through unresolved; each get returns a new EventsRepository.
    return newInstance(eventsApiRepositoryProvider.get(), cacheRepoProvider.get());
  }

  public static EventsRepository_Factory create(
      Provider<EventsApiRepository> eventsApiRepositoryProvider,
      Provider<EventsCacheRepository> cacheRepoProvider) {
    return new EventsRepository_Factory(eventsApiRepositoryProvider, cacheRepoProvider);
  }

  /**
   * Takes ready instances, so callers can construct the repository without providers.
   */
  public static EventsRepository newInstance(EventsApiRepository eventsApiRepository,
      EventsCacheRepository cacheRepo) {
    return new EventsRepository(eventsApiRepository, cacheRepo);
  }
}
