package landezo.matrixtelematics.com.matrixfleet.utils.intentHelper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.utils.fileHelper.FileHelper;
import landezo.matrixtelematics.com.matrixfleet.utils.permissionHelper.PermissionHelper;

/**
 * Dagger factory for IntentHelperImpl, holding providers for a file helper, a permission helper
 * and a context. get resolves all three on each call, and newInstance builds directly from objects
 * the caller already has.
 */
public final class IntentHelperImpl_Factory implements Factory<IntentHelperImpl> {
  private final Provider<FileHelper> fileHelperProvider;

  private final Provider<PermissionHelper> permissionHelperProvider;

  private final Provider<Context> contextProvider;

  public IntentHelperImpl_Factory(
      Provider<FileHelper> fileHelperProvider,
      Provider<PermissionHelper> permissionHelperProvider,
      Provider<Context> contextProvider) {
    this.fileHelperProvider = fileHelperProvider;
    this.permissionHelperProvider = permissionHelperProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public IntentHelperImpl get() {
    // Providers are queried in constructor-argument order, file helper first and context last.
    return newInstance(
        fileHelperProvider.get(), permissionHelperProvider.get(), contextProvider.get());
  }

  /**
   * Only stores the providers; no dependency is resolved until get is called.
   */
  public static IntentHelperImpl_Factory create(
      Provider<FileHelper> fileHelperProvider,
      Provider<PermissionHelper> permissionHelperProvider,
      Provider<Context> contextProvider) {
    return new IntentHelperImpl_Factory(
        fileHelperProvider, permissionHelperProvider, contextProvider);
  }

  public static IntentHelperImpl newInstance(
      FileHelper fileHelper, PermissionHelper permissionHelper, Context context) {
    return new IntentHelperImpl(fileHelper, permissionHelper, context);
  }
}
