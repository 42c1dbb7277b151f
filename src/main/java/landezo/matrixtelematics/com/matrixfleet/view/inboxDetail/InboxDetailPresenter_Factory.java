/*
 * Builds an InboxDetailPresenter from a detail view model and the same InboxRepository type the
 * inbox list presenter uses. get pulls one value from each Provider on every call and hands both
 * to newInstance. So each call yields a new presenter, while its dependencies are new or shared as
 * their Providers decide.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inboxDetail;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.repository.InboxRepository;

public final class InboxDetailPresenter_Factory implements Factory<InboxDetailPresenter> {
  private final Provider<InboxDetailViewModel> viewModelProvider;

  private final Provider<InboxRepository> inboxRepositoryProvider;

  public InboxDetailPresenter_Factory(Provider<InboxDetailViewModel> viewModelProvider,
      Provider<InboxRepository> inboxRepositoryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.inboxRepositoryProvider = inboxRepositoryProvider;
  }

  @Override
  public InboxDetailPresenter get() {
    return newInstance(viewModelProvider.get(), inboxRepositoryProvider.get());
  }

  public static InboxDetailPresenter_Factory create(
      Provider<InboxDetailViewModel> viewModelProvider,
      Provider<InboxRepository> inboxRepositoryProvider) {
    return new InboxDetailPresenter_Factory(viewModelProvider, inboxRepositoryProvider);
  }

  /**
   * Direct construction with no Providers, for callers that already hold the view model and
   * repository.
   */
  public static InboxDetailPresenter newInstance(InboxDetailViewModel viewModel,
      InboxRepository inboxRepository) {
    return new InboxDetailPresenter(viewModel, inboxRepository);
  }
}
