/*
 * Builds NotificationsRepositoryHelper objects for Dagger from two dependencies, a
 * NotificationRepository and a VehicleRepository, each taken from its own provider. create() only
 * wraps the two providers and resolves nothing until get() runs. get() then resolves both and
 * calls newInstance, which passes them to the constructor in that order.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.vehicle.repository.VehicleRepository;

public final class NotificationsRepositoryHelper_Factory implements Factory<NotificationsRepositoryHelper> {
  private final Provider<NotificationRepository> notificationRepositoryProvider;

  private final Provider<VehicleRepository> vehicleRepositoryProvider;

  public NotificationsRepositoryHelper_Factory(
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<VehicleRepository> vehicleRepositoryProvider) {
    this.notificationRepositoryProvider = notificationRepositoryProvider;
    this.vehicleRepositoryProvider = vehicleRepositoryProvider;
  }

  @Override
  public NotificationsRepositoryHelper get() {
    // Both providers are queried on every call, so each call builds a new helper. Whether the
    // repositories inside are shared between helpers depends on how the providers are scoped.
    return newInstance(notificationRepositoryProvider.get(), vehicleRepositoryProvider.get());
  }

  public static NotificationsRepositoryHelper_Factory create(
      Provider<NotificationRepository> notificationRepositoryProvider,
      Provider<VehicleRepository> vehicleRepositoryProvider) {
    return new NotificationsRepositoryHelper_Factory(notificationRepositoryProvider, vehicleRepositoryProvider);
  }

  public static NotificationsRepositoryHelper newInstance(
      NotificationRepository notificationRepository, VehicleRepository vehicleRepository) {
    return new NotificationsRepositoryHelper(notificationRepository, vehicleRepository);
  }
}
