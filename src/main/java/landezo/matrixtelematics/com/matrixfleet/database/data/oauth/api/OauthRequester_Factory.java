/*
 * Builds OauthRequester objects for Dagger. Each get() takes an OAuthApi from its provider and
 * passes it to the constructor through newInstance, so every call makes a new requester and
 * nothing is cached here.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class OauthRequester_Factory implements Factory<OauthRequester> {
  private final Provider<OAuthApi> apiProvider;

  public OauthRequester_Factory(Provider<OAuthApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public OauthRequester get() {
    return newInstance(apiProvider.get());
  }

  public static OauthRequester_Factory create(Provider<OAuthApi> apiProvider) {
    return new OauthRequester_Factory(apiProvider);
  }

  public static OauthRequester newInstance(OAuthApi api) {
    return new OauthRequester(api);
  }
}
