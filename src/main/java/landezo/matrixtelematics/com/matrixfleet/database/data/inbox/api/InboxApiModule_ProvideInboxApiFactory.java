/*
 * Dagger factory that obtains the InboxApi from InboxApiModule's provideInboxApi, using a Retrofit
 * instance taken from its provider.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.inbox.api;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class InboxApiModule_ProvideInboxApiFactory implements Factory<InboxApi> {
  private final Provider<Retrofit> retrofitProvider;

  public InboxApiModule_ProvideInboxApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public InboxApi get() {
    return provideInboxApi(retrofitProvider.get());
  }

  public static InboxApiModule_ProvideInboxApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new InboxApiModule_ProvideInboxApiFactory(retrofitProvider);
  }

  public static InboxApi provideInboxApi(Retrofit retrofit) {
    // The module method may not return null; checkNotNull throws with the given message if it
    // does, so a missing InboxApi fails here instead of later.
    return Preconditions.checkNotNull(InboxApiModule.INSTANCE.provideInboxApi(retrofit), "Cannot return null from a non-@Nullable @Provides method");
  }
}
