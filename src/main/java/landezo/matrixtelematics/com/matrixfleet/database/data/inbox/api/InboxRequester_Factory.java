/*
 * Dagger factory that builds an InboxRequester around an InboxApi resolved from its provider on
 * each get call, returning a new requester each time.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InboxRequester_Factory implements Factory<InboxRequester> {
  private final Provider<InboxApi> apiProvider;

  public InboxRequester_Factory(Provider<InboxApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public InboxRequester get() {
    return newInstance(apiProvider.get());
  }

  public static InboxRequester_Factory create(Provider<InboxApi> apiProvider) {
    return new InboxRequester_Factory(apiProvider);
  }

  public static InboxRequester newInstance(InboxApi api) {
    return new InboxRequester(api);
  }
}
