/*
 * Dagger factory for OAuthApiRepository. get resolves the app id string at once but hands over the
 * OauthRequester provider itself, so the repository can obtain requesters later rather than at
 * construction. create wraps both providers, and newInstance builds a repository directly.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.oauth.repository;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.database.data.oauth.api.OauthRequester;

public final class OAuthApiRepository_Factory implements Factory<OAuthApiRepository> {
  private final Provider<String> appIdProvider;

  private final Provider<OauthRequester> oauthRequesterProvider;

  public OAuthApiRepository_Factory(Provider<String> appIdProvider,
      Provider<OauthRequester> oauthRequesterProvider) {
    this.appIdProvider = appIdProvider;
    this.oauthRequesterProvider = oauthRequesterProvider;
  }

  @Override
  public OAuthApiRepository get() {
    // Each call builds a new repository with the current appId value; the requester is not
    // resolved here, only passed on as a provider.
    return newInstance(appIdProvider.get(), oauthRequesterProvider);
  }

  public static OAuthApiRepository_Factory create(Provider<String> appIdProvider,
      Provider<OauthRequester> oauthRequesterProvider) {
    return new OAuthApiRepository_Factory(appIdProvider, oauthRequesterProvider);
  }

  public static OAuthApiRepository newInstance(String appId, Provider<OauthRequester> oauthRequester) {
    return new OAuthApiRepository(appId, oauthRequester);
  }
}
