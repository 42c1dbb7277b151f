/*
 * Fills the notificationRepository field of an existing NotificationIdService from a repository
 * provider. The constructor or create stores the provider. injectMembers then pulls one repository
 * from it and hands it to the static injectNotificationRepository, which can also be called
 * directly with a repository already in hand.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.notification;

import dagger.MembersInjector;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository.NotificationRepository;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class NotificationIdService_MembersInjector implements MembersInjector<NotificationIdService> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public NotificationIdService_MembersInjector(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  public static MembersInjector<NotificationIdService> create(
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new NotificationIdService_MembersInjector(notificationRepositoryProvider);
  }

  @Override
  public void injectMembers(NotificationIdService instance) {
    injectNotificationRepository(instance, notificationRepositoryProvider.get());
  }

  public static void injectNotificationRepository(NotificationIdService instance,
      NotificationRepository notificationRepository) {
    // This is a direct field write from the same package, so the field must not be private and the
    // service must already exist; a null repository is stored as it is.
    instance.notificationRepository = notificationRepository;
  }
}
