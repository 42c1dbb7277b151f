/*
 * Dagger factory that builds ImageHelperImpl from a context provider, resolving the context only
 * when get is called rather than when the factory is created.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.imageHelper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImageHelperImpl_Factory implements Factory<ImageHelperImpl> {
  private final Provider<Context> contextProvider;

  public ImageHelperImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public ImageHelperImpl get() {
    return newInstance(contextProvider.get());
  }

  public static ImageHelperImpl_Factory create(Provider<Context> contextProvider) {
    return new ImageHelperImpl_Factory(contextProvider);
  }

  public static ImageHelperImpl newInstance(Context context) {
    return new ImageHelperImpl(context);
  }
}
