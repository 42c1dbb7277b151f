package landezo.matrixtelematics.com.matrixfleet

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import dagger.hilt.android.HiltAndroidApp
import io.realm.Realm
import io.realm.RealmConfiguration
import landezo.matrixtelematics.com.matrixfleet.database.CustomMigration

/**
 * The application: sets up Realm's default configuration and keeps the application context and
 * the activity in the foreground for the code that has no context of its own.
 */
@HiltAndroidApp(Application::class)
class AppDelegate : Hilt_AppDelegate() {

    override fun onCreate() {
        super.onCreate()
        // Set before anything else, so getAppContext works from everything onCreate triggers
        // below.
        instance = this
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // Updated on both create and resume, so the activity resumed last is the one held.
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) { currentActivity = activity }
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityResumed(activity: Activity) { currentActivity = activity }
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            // Cleared only when the destroyed activity is the one held, so destroying a background
            // activity keeps the foreground one; a destroyed activity is never kept.
            override fun onActivityDestroyed(activity: Activity) { if (currentActivity === activity) currentActivity = null }
        })
        // Realm.init has to run before the default configuration is set or any Realm is opened.
        Realm.init(this)
        Realm.setDefaultConfiguration(
            RealmConfiguration.Builder().schemaVersion(SCHEMA_VERSION).migration(CustomMigration()).build()
        )
    }

    companion object {
        /** CustomMigration adds User.test to a version 1 store. */
        const val SCHEMA_VERSION = 2L
        private lateinit var instance: AppDelegate
        /**
         * Not cleared on pause or stop, so it can hold a stopped activity until that activity is
         * destroyed.
         */
        private var currentActivity: Activity? = null

        /**
         * Throws UninitializedPropertyAccessException if called before onCreate has set instance.
         */
        @JvmStatic
        fun getAppContext(): Context = instance.applicationContext

        /** The activity in the foreground, or the application when none is. */
        @JvmStatic
        fun getActivityContext(): Context = currentActivity ?: instance
    }
}
