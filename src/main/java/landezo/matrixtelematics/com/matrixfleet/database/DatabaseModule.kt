/*
 * Hilt module that supplies the app-wide Room database and an app id string read from resources.
 * The database is built once per singleton component under the file name "mag-track", the same
 * file RoomService opens.
 */
package landezo.matrixtelematics.com.matrixfleet.database

import android.content.Context
import androidx.room.Room
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import landezo.matrixtelematics.com.matrixfleet.R
import landezo.matrixtelematics.com.matrixfleet.database.RoomService.AppDatabase

@Module
@InstallIn(SingletonComponent::class)
object DatabaseModule {
    @Singleton
    @Provides
    fun provideAppDataBase(@ApplicationContext context: Context): AppDatabase {
        // fallbackToDestructiveMigration makes Room drop and recreate every table when the schema
        // version changes and no migration exists, instead of throwing.
        return Room
            .databaseBuilder(context, AppDatabase::class.java, "mag-track").fallbackToDestructiveMigration()
            .build()
    }

    @Named("app_id")
    @Provides
    internal fun getAppId(@ApplicationContext context: Context): String {
        return context.resources.getString(R.string.APP_ID_VALUE)
    }
}
