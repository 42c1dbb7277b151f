/*
 * Builds PermissionHelperImpl objects from a Context provider. get asks the provider for a Context
 * on every call and passes it to newInstance, so each call makes a new helper. newInstance alone
 * builds one from a Context already in hand.
 */
package landezo.matrixtelematics.com.matrixfleet.utils.permissionHelper;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes"
})
public final class PermissionHelperImpl_Factory implements Factory<PermissionHelperImpl> {
  private final Provider<Context> contextProvider;

  public PermissionHelperImpl_Factory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public PermissionHelperImpl get() {
    return newInstance(contextProvider.get());
  }

  public static PermissionHelperImpl_Factory create(Provider<Context> contextProvider) {
    return new PermissionHelperImpl_Factory(contextProvider);
  }

  public static PermissionHelperImpl newInstance(Context context) {
    return new PermissionHelperImpl(context);
  }
}
