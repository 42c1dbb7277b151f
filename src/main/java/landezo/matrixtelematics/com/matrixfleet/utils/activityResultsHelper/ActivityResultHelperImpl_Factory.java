/*
 * Dagger factory that builds ActivityResultHelperImpl from three providers, one each for the
 * context, image helper and file helper. get asks each provider at call time, while newInstance
 * lets generated code pass dependencies it already holds.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.activityResultsHelper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.utils.fileHelper.FileHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.imageHelper.ImageHelper;

public final class ActivityResultHelperImpl_Factory implements Factory<ActivityResultHelperImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<ImageHelper> imageHelperProvider;

  private final Provider<FileHelper> fileHelperProvider;

  public ActivityResultHelperImpl_Factory(
      Provider<Context> contextProvider,
      Provider<ImageHelper> imageHelperProvider,
      Provider<FileHelper> fileHelperProvider) {
    this.contextProvider = contextProvider;
    this.imageHelperProvider = imageHelperProvider;
    this.fileHelperProvider = fileHelperProvider;
  }

  @Override
  public ActivityResultHelperImpl get() {
    // Each provider is queried on every call, so whether the helpers are shared or fresh depends
    // on how those providers are scoped.
    return newInstance(contextProvider.get(), imageHelperProvider.get(), fileHelperProvider.get());
  }

  /**
   * Wraps the providers without calling them; no dependency is resolved until get runs.
   */
  public static ActivityResultHelperImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<ImageHelper> imageHelperProvider,
      Provider<FileHelper> fileHelperProvider) {
    return new ActivityResultHelperImpl_Factory(
        contextProvider, imageHelperProvider, fileHelperProvider);
  }

  public static ActivityResultHelperImpl newInstance(
      Context context, ImageHelper imageHelper, FileHelper fileHelper) {
    return new ActivityResultHelperImpl(context, imageHelper, fileHelper);
  }
}
