package com.veltato.bike.utils.manager

import com.google.firebase.FirebaseApp
import com.here.sdk.core.engine.SDKNativeEngine
import com.here.sdk.core.engine.SDKOptions
import com.onesignal.OneSignal
import com.veltato.bike.R
import com.veltato.bike.VeltatoApplication
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.authentication.AuthenticationManager
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.sos.SosNotificationClickListener
import com.veltato.bike.data.synchronization.SyncManager
import com.veltato.bike.database.AppDatabase
import it.ralletix.aprilia.navigator.preferences.PersistentPreferences as NavigatorPersistentPreferences

/**
 * Starts, once per process, what the rest of the app reads as already started. The order matters:
 * preferences and the database come first, since the sign-in and data managers read them as soon
 * as they start, and DataManager must be ready before the SOS observer reacts to vehicle events.
 */
object AppInitializeManager {

    fun init(application: VeltatoApplication) {
        PersistentPreferences.init(application)
        NavigatorPersistentPreferences.init(application)
        AppDatabase.init(application)

        // Crashlytics and Analytics need the default app; with no options in the resources it
        // stays uninitialised.
        FirebaseApp.initializeApp(application)
        OneSignal.initWithContext(application, application.getString(R.string.onesignal_app_id))
        // A tapped SOS push opens its SOS screen.
        OneSignal.Notifications.addClickListener(SosNotificationClickListener(application))
        // The navigator's map, search, routing and offline maps all hang on the shared engine.
        SDKNativeEngine.makeSharedInstance(
            application,
            SDKOptions(application.getString(R.string.here_access_key_id), application.getString(R.string.here_access_key_secret))
        )

        GigyaManager.init(application)
        AuthenticationManager.init(application)
        DataManager.init(application)
        SyncManager.init(application)

        application.sosObserverManager.initialize()
    }
}
