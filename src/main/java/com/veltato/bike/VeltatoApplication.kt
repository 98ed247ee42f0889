/*
 * The Hilt-injected application class. On creation it publishes itself through a static instance
 * and runs app-wide initialization. It then sets the stored navFirstCreateInAppSession flag to
 * true on every process start and creates the notification channels. It also gives WorkManager a
 * configuration built on the injected Hilt worker factory, so workers can be created with injected
 * dependencies.
 */
package com.veltato.bike

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration

import com.veltato.bike.data.notification.AppNotificationManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.sos.SosObserverManager
import com.veltato.bike.utils.extension.notificationManager
import com.veltato.bike.utils.manager.AppInitializeManager

import dagger.hilt.android.HiltAndroidApp

import javax.inject.Inject

@HiltAndroidApp
class VeltatoApplication : Hilt_VeltatoApplication(), Configuration.Provider {

    companion object {
        /**
         * Assigned at the start of onCreate, right after super.onCreate; reading it before then
         * throws UninitializedPropertyAccessException.
         */
        lateinit var instance: VeltatoApplication
            private set
    }

    @Inject
    lateinit var hiltWorkerFactory: HiltWorkerFactory

    @Inject
    lateinit var sosObserverManager: SosObserverManager

    override fun onCreate() {
        super.onCreate()
        instance = this
        AppInitializeManager.init(this)

        PersistentPreferences.navFirstCreateInAppSession = true

        // Create the notification channels
        AppNotificationManager.createNotificationChannels(notificationManager)
    }

    /**
     * Uses the injected hiltWorkerFactory field, so it must not be read before Hilt injection in
     * super.onCreate.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(hiltWorkerFactory)
            .build()
}
