/*
 * Supplies NotificationApi instances to Dagger. It takes a Retrofit from the injected provider and
 * passes it to the provideNotificationApi method of the NotificationApiModule singleton. get() and
 * the static provideNotificationApi follow the same path, so code that holds a Retrofit but no
 * provider can build the API directly.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.notifications;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NotificationApiModule_ProvideNotificationApiFactory implements Factory<NotificationApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NotificationApiModule_ProvideNotificationApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NotificationApi get() {
    return provideNotificationApi(retrofitProvider.get());
  }

  public static NotificationApiModule_ProvideNotificationApiFactory create(
      Provider<Retrofit> retrofitProvider) {
    return new NotificationApiModule_ProvideNotificationApiFactory(retrofitProvider);
  }

  public static NotificationApi provideNotificationApi(Retrofit retrofit) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message, so
    // null is never injected.
    return Preconditions.checkNotNull(NotificationApiModule.INSTANCE.provideNotificationApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
