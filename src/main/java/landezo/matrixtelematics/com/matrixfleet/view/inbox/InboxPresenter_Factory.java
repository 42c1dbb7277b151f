/*
 * Builds an InboxPresenter from a view model and an inbox repository. Each get call asks both
 * Providers for a value and passes them to newInstance. The presenter shares its view model with
 * the fragment only if that Provider returns the same instance to both.
 */
package landezo.matrixtelematics.com.matrixfleet.view.inbox;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.inbox.repository.InboxRepository;

public final class InboxPresenter_Factory implements Factory<InboxPresenter> {
  private final Provider<InboxViewModel> viewModelProvider;

  private final Provider<InboxRepository> inboxRepositoryProvider;

  public InboxPresenter_Factory(Provider<InboxViewModel> viewModelProvider,
      Provider<InboxRepository> inboxRepositoryProvider) {
    this.viewModelProvider = viewModelProvider;
    this.inboxRepositoryProvider = inboxRepositoryProvider;
  }

  @Override
  public InboxPresenter get() {
    return newInstance(viewModelProvider.get(), inboxRepositoryProvider.get());
  }

  public static InboxPresenter_Factory create(Provider<InboxViewModel> viewModelProvider,
      Provider<InboxRepository> inboxRepositoryProvider) {
    return new InboxPresenter_Factory(viewModelProvider, inboxRepositoryProvider);
  }

  /**
   * Calls the constructor directly with no Providers involved, for callers that already hold both
   * dependencies.
   */
  public static InboxPresenter newInstance(InboxViewModel viewModel,
      InboxRepository inboxRepository) {
    return new InboxPresenter(viewModel, inboxRepository);
  }
}
