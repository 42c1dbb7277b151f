/*
 * Supplies NotificationRepository objects for Dagger. Each get() resolves one
 * NotificationApiRepository from its provider and passes it to the constructor through
 * newInstance. create() wraps a provider into a factory, and newInstance lets callers build a
 * repository directly from an existing API repository.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationRepository_Factory implements Factory<NotificationRepository> {
  private final Provider<NotificationApiRepository> apiRepositoryProvider;

  public NotificationRepository_Factory(
      Provider<NotificationApiRepository> apiRepositoryProvider) {
    this.apiRepositoryProvider = apiRepositoryProvider;
  }

  @Override
  public NotificationRepository get() {
    return newInstance(apiRepositoryProvider.get());
  }

  public static NotificationRepository_Factory create(
      Provider<NotificationApiRepository> apiRepositoryProvider) {
    return new NotificationRepository_Factory(apiRepositoryProvider);
  }

  public static NotificationRepository newInstance(NotificationApiRepository apiRepository) {
    return new NotificationRepository(apiRepository);
  }
}
