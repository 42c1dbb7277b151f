/*
 * Dagger factory for the Room AppDatabase declared in RoomService. get() takes a Context from its
 * provider and hands it to provideAppDataBase on DatabaseModule.INSTANCE. Nothing is cached here,
 * so each get() asks the module again, and a null result is rejected with a NullPointerException
 * carrying the given message.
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
public final class DatabaseModule_ProvideAppDataBaseFactory implements Factory<RoomService.AppDatabase> {
  private final Provider<Context> contextProvider;

  public DatabaseModule_ProvideAppDataBaseFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public RoomService.AppDatabase get() {
    return provideAppDataBase(contextProvider.get());
  }

  public static DatabaseModule_ProvideAppDataBaseFactory create(
      Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideAppDataBaseFactory(contextProvider);
  }

  public static RoomService.AppDatabase provideAppDataBase(Context context) {
    return Preconditions.checkNotNull(DatabaseModule.INSTANCE.provideAppDataBase(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
