/*
 * Supplies PicturesRequester instances: each get call asks the held provider for a PicturesApi and
 * wraps it in a new requester through newInstance, so nothing is cached here.
 */
package landezo.matrixtelematics.com.matrixfleet.database.data.picture.api;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PicturesRequester_Factory implements Factory<PicturesRequester> {
  /**
   * Queried once for every get call.
   */
  private final Provider<PicturesApi> apiProvider;

  public PicturesRequester_Factory(Provider<PicturesApi> apiProvider) {
    this.apiProvider = apiProvider;
  }

  @Override
  public PicturesRequester get() {
    return newInstance(apiProvider.get());
  }

  public static PicturesRequester_Factory create(Provider<PicturesApi> apiProvider) {
    return new PicturesRequester_Factory(apiProvider);
  }

  public static PicturesRequester newInstance(PicturesApi api) {
    return new PicturesRequester(api);
  }
}
