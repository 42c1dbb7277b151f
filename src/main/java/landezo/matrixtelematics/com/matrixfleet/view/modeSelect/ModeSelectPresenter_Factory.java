/*
 * Builds a ModeSelectPresenter from a view model plus two notification dependencies, a repository
 * helper and a repository. The three Providers are stored at construction. Each get call draws one
 * value from each of them and forwards all three to newInstance, which calls the presenter's
 * constructor. A new presenter comes back on every call, while sharing of its dependencies follows
 * each Provider's own scope.
 */
package landezo.matrixtelematics.com.matrixfleet.view.modeSelect;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository.NotificationRepository;
import landezo.matrixtelematics.com.matrixfleet.database.data.notifications.repository.NotificationsRepositoryHelper;

public final class ModeSelectPresenter_Factory implements Factory<ModeSelectPresenter> {
  private final Provider<ModeSelectViewModel> viewModelProvider;

  private final Provider<NotificationsRepositoryHelper> notificationHelperProvider;

  private final Provider<NotificationRepository> notificationRepositoryProvider;

  public ModeSelectPresenter_Factory(Provider<ModeSelectViewModel> viewModelProvider,
      Provider<NotificationsRepositoryHelper> notificationHelperProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.notificationHelperProvider = notificationHelperProvider;
    this.notificationRepositoryProvider = notificationRepositoryProvider;
  }

  @Override
  public ModeSelectPresenter get() {
    // Arguments follow the constructor's order of view model, helper, then repository; the helper
    // and the repository are two separate types, so neither Provider can stand in for the other.
    return newInstance(viewModelProvider.get(), notificationHelperProvider.get(), notificationRepositoryProvider.get());
  }

  public static ModeSelectPresenter_Factory create(Provider<ModeSelectViewModel> viewModelProvider,
      Provider<NotificationsRepositoryHelper> notificationHelperProvider,
      Provider<NotificationRepository> notificationRepositoryProvider) {
    return new ModeSelectPresenter_Factory(viewModelProvider, notificationHelperProvider, notificationRepositoryProvider);
  }

  /**
   * Constructs the presenter directly, for callers that already hold all three dependencies and
   * need no Providers.
   */
  public static ModeSelectPresenter newInstance(ModeSelectViewModel viewModel,
      NotificationsRepositoryHelper notificationHelper,
      NotificationRepository notificationRepository) {
    return new ModeSelectPresenter(viewModel, notificationHelper, notificationRepository);
  }
}
