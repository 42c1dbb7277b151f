/*
 * Builds NotificationApiRepository objects for Dagger. Unlike the other factories here, get()
 * passes the NotificationRequester provider itself rather than a requester resolved from it. The
 * repository therefore decides when, and how often, to call get() to obtain a requester.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.NotificationRequester;

public final class NotificationApiRepository_Factory implements Factory<NotificationApiRepository> {
  private final Provider<NotificationRequester> notificationsRequesterProvider;

  public NotificationApiRepository_Factory(
      Provider<NotificationRequester> notificationsRequesterProvider) {
    this.notificationsRequesterProvider = notificationsRequesterProvider;
  }

  @Override
  public NotificationApiRepository get() {
    // No requester is created at this point. The provider is handed over unresolved, so any
    // failure to build a requester shows up later, inside the repository.
    return newInstance(notificationsRequesterProvider);
  }

  public static NotificationApiRepository_Factory create(
      Provider<NotificationRequester> notificationsRequesterProvider) {
    return new NotificationApiRepository_Factory(notificationsRequesterProvider);
  }

  public static NotificationApiRepository newInstance(
      Provider<NotificationRequester> notificationsRequesterProvider) {
    return new NotificationApiRepository(notificationsRequesterProvider);
  }
}
