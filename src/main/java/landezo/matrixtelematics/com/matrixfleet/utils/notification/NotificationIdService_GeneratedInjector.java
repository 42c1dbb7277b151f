/*
 * Declares the hook a component implements to fill NotificationIdService's fields.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.notification;

public interface NotificationIdService_GeneratedInjector {
  void injectNotificationIdService(NotificationIdService notificationIdService);
}
