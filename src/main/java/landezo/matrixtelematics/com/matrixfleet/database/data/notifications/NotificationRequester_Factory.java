/*
 * Builds NotificationRequester objects for Dagger. Each get() asks the NotificationApi provider
 * for an instance and hands it to the constructor through newInstance.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationRequester_Factory implements Factory<NotificationRequester> {
  private final Provider<NotificationApi> apiProvider;

  public NotificationRequester_Factory(Provider<NotificationApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public NotificationRequester get() {
    // Each call makes a new requester, since nothing is cached here. Whether requesters share one
    // API depends on how that provider is scoped.
    return newInstance(apiProvider.get());
  }

  public static NotificationRequester_Factory create(Provider<NotificationApi> apiProvider) {
    return new NotificationRequester_Factory(apiProvider);
  }

  public static NotificationRequester newInstance(NotificationApi api) {
    return new NotificationRequester(api);
  }
}
