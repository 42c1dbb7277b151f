/*
 * Dagger factory that creates FileHelperImpl from a context provider and a permission helper
 * provider. Providers are stored at construction and only queried when get runs, so each get
 * resolves both dependencies again; newInstance skips the providers for callers that already have
 * the objects.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.fileHelper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

import landezo.matrixtelematics.com.matrixfleet.utils.permissionHelper.PermissionHelper;

public final class FileHelperImpl_Factory implements Factory<FileHelperImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<PermissionHelper> permissionHelperProvider;

  public FileHelperImpl_Factory(
      Provider<Context> contextProvider,
      Provider<PermissionHelper> permissionHelperProvider) {
    this.contextProvider = contextProvider;
    this.permissionHelperProvider = permissionHelperProvider;
  }

  @Override
  public FileHelperImpl get() {
    // Whether repeated calls share a context or permission helper depends on the scope of these
    // providers.
    return newInstance(contextProvider.get(), permissionHelperProvider.get());
  }

  public static FileHelperImpl_Factory create(
      Provider<Context> contextProvider,
      Provider<PermissionHelper> permissionHelperProvider) {
    return new FileHelperImpl_Factory(contextProvider, permissionHelperProvider);
  }

  public static FileHelperImpl newInstance(Context context, PermissionHelper permissionHelper) {
    return new FileHelperImpl(context, permissionHelper);
  }
}
