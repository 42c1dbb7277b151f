/*
 * Dagger factory for the app-id String. get() resolves a Context from its provider on every call
 * and passes it to getAppId$app_release on DatabaseModule.INSTANCE. The static method works
 * without a provider, and it throws a NullPointerException with the given message when the module
 * returns null.
 */
package landezo.matrixtelematics.com.matrixfleet.database;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class DatabaseModule_GetAppId$app_releaseFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_GetAppId$app_releaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return getAppId$app_release(contextProvider.get());
  }

  public static DatabaseModule_GetAppId$app_releaseFactory create(
      Provider<Context> contextProvider) {
    return new DatabaseModule_GetAppId$app_releaseFactory(contextProvider);
  }

  public static String getAppId$app_release(Context context) {
    return Preconditions.checkNotNull(DatabaseModule.INSTANCE.getAppId$app_release(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
