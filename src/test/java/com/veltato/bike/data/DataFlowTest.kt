/*
 * Exercises the app's data layer against the replacement back ends. It covers sign-up and sign-in
 * feeding the app status and its analytics log line, the vehicle service reacting to Bluetooth,
 * marketing contacts and interactions, navigator licence refusal, reminder alarms and auto
 * reminders, push notifications, in-app vehicle alerts and the sync web-service client. Helpers at
 * the top build a signed-in rider and a paired vehicle, and several tests reuse them. Assertions
 * read results from shadows of Android services or from the records the replacement back ends
 * keep.
 */
package com.veltato.bike.data

import android.app.AlarmManager
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.bluetooth.BluetoothAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import com.gigya.android.sdk.network.GigyaError
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.veltato.bike.R
import com.veltato.bike.base.BaseActivity
import com.veltato.bike.core.di.module.NetworkModule
import com.veltato.bike.data.authentication.AuthenticationManager
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.common.network.WSRequest
import com.veltato.bike.data.common.network.WSResult
import com.veltato.bike.data.entities.Country
import com.veltato.bike.data.hds.HDSManagerImpl
import com.veltato.bike.data.notification.AppAlarmManager
import com.veltato.bike.data.notification.FirebaseNotificationService
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.remote.NavigatorLicenseRemoteDataSource
import com.veltato.bike.data.service.VehicleService
import com.veltato.bike.data.remote.api.interceptor.HDSInterceptor
import com.veltato.bike.data.remote.api.interceptor.NavigatorLicenseInterceptor
import com.veltato.bike.data.remote.entity.exception.NavigatorLicenseNotFoundException
import com.veltato.bike.data.repository.HDSRepositoryImpl
import com.veltato.bike.data.synchronization.SyncWSClient
import com.veltato.bike.data.vehicle.VehicleDataManager
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import com.veltato.bike.ui.splash.SplashActivity
import com.veltato.stubs.server.BackEnds
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.toList
import kotlinx.coroutines.runBlocking
import okhttp3.Request
import okhttp3.Response
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowLooper
import retrofit2.HttpException
import java.util.concurrent.TimeUnit

/** Data part: sign-in and app status, marketing contact, licence refusal, reminders, push notifications. */
@RunWith(RobolectricTestRunner::class)
class DataFlowTest {
    /**
     * Read fresh on each use from ApplicationProvider, so it is the application Robolectric
     * created for the running test.
     */
    private val app: Application get() = ApplicationProvider.getApplicationContext()

    @Before
    fun setUp() {
        // Every test talks to the replacement back ends, so they are started before each one.
        BackEnds.start()
    }

    /**
     * Registers and then logs in with the same email and a fixed password, and returns whether the
     * sign-up listener reported success. The flag is read right after both calls return, so it
     * counts only if register calls onSuccess before returning.
     */
    private fun signUpAndSignIn(email: String): Boolean {
        var signedUp = false
        AuthenticationManager.register(GigyaManager.GigyaUser().apply {
            this.email = email; password = "secret1"; firstname = "Ada"; lastname = "Rider"; countryCode = "it"
        }, object : GigyaManager.OnSignUpResult {
            override fun onEmailAlreadyExists() {}
            override fun onError() {}
            override fun onPendingRegistration() {}
            override fun onPendingVerification() {}
            override fun onSuccess(response: GigyaManager.VeltatoGigyaAccount?) { signedUp = true }
        })
        // Login failures are ignored here; callers check the outcome through DataManager or
        // GigyaManager instead.
        AuthenticationManager.login(email, "secret1", loginListener { })
        return signedUp
    }

    /**
     * Builds a login listener that hands only errors to the caller and drops every other outcome.
     */
    private fun loginListener(failed: (GigyaError?) -> Unit) = object : GigyaManager.OnLoginResult {
        override fun onError(response: GigyaError?) = failed(response)
        override fun onPendingRegistration() {}
        override fun onPendingVerification() {}
        override fun onSuccess(response: GigyaManager.VeltatoGigyaAccount?) {}
    }

    private fun pairVehicle(): Vehicle {
        // Stores the vehicle with isBTPaired set; associatedVehicle is then expected to be
        // non-null and is returned with a non-null assertion.
        DataManager.insertOrUpdateVehicle(Vehicle("3000AABBCCDDEEFF", "").apply {
            isBTPaired = true; modelId = VehicleModel.ID_GTS_300; name = "Mine"
        }, null)
        return DataManager.associatedVehicle!!
    }

    /**
     * The analytics user status is the message of the last log line under the VeltatoAnalytics
     * tag, so each check sees only the latest status change.
     */
    private fun lastAnalyticsStatus() = ShadowLog.getLogsForTag("VeltatoAnalytics").last().msg

    /** The app status and the analytics user status that goes with it. */
    @Test
    fun signInPairingAndLogoutSetTheAppStatus() {
        // A fresh app starts as GUEST before any sign-in.
        assertEquals(DataManager.AppStatus.GUEST, DataManager.appStatus)
        assertTrue(signUpAndSignIn("ada@example.com"))
        assertEquals(DataManager.AppStatus.AUTHENTICATED, DataManager.appStatus)
        assertEquals("Ada", DataManager.currentUser?.name)
        val userId = DataManager.currentUser!!.id
        // After sign-in, the analytics line reports logged together with the signed-in user's id.
        assertEquals("userStatus: logged, userId: $userId", lastAnalyticsStatus())

        pairVehicle()
        assertEquals(DataManager.AppStatus.VEHICLE_ASSOCIATED, DataManager.appStatus)
        assertEquals("userStatus: paired, userId: $userId", lastAnalyticsStatus())

        // Logging out drops the status back to GUEST, and the analytics line loses the user id,
        // which prints as null.
        DataManager.logout(app)
        assertEquals(DataManager.AppStatus.GUEST, DataManager.appStatus)
        assertEquals("userStatus: guest, userId: null", lastAnalyticsStatus())
        var errorCode: Int? = null
        // A wrong password reports GigyaManager.ERROR_LOGIN through onError and leaves the status
        // at GUEST.
        AuthenticationManager.login("ada@example.com", "wrong", loginListener { errorCode = it?.errorCode })
        assertEquals(GigyaManager.ERROR_LOGIN, errorCode)
        assertEquals(DataManager.AppStatus.GUEST, DataManager.appStatus)
    }

    @Test
    fun bluetoothGoingOffStopsTheVehicleService() {
        // Broadcasts a Bluetooth state change with EXTRA_STATE set to STATE_OFF, as the system
        // would. Idling the main looper delivers it to registered receivers, after which a stop
        // request for VehicleService must be queued.
        app.sendBroadcast(Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF))
        ShadowLooper.idleMainLooper()
        assertEquals(VehicleService::class.java.name, shadowOf(app).nextStoppedService?.component?.className)
    }

    @Test
    fun marketingContactThenOneInstallInteraction() {
        // The marketing back end keys contacts and interactions by this push token, which is how
        // the assertions below look them up.
        PersistentPreferences.firebaseDeviceToken = "push-token-1"
        // Builds the HDS API from NetworkModule's provider functions with HDSInterceptor, the same
        // stack those providers give the app.
        val api = NetworkModule.provideHDSApi(
            NetworkModule.provideHDSRetrofit(NetworkModule.provideHDSOkHttpClient(HDSInterceptor()), NetworkModule.provideGsonFactory())
        )
        val manager = HDSManagerImpl(HDSRepositoryImpl(app, api), app.getString(R.string.brand))

        // createContact runs twice, yet the interactions for this token must hold a single
        // APP_INSTALLED, so a repeated contact creation adds no second install interaction.
        runBlocking { manager.createContact().toList() }
        runBlocking { manager.createContact().toList() }
        runBlocking { manager.createNotificationViewedInteraction().toList() }

        // The stored contact's brand field must equal the R.string.brand value passed to
        // HDSManagerImpl.
        assertEquals(app.getString(R.string.brand), BackEnds.marketing.contacts["push-token-1"]?.get("brand")?.asString)
        assertEquals(listOf("APP_INSTALLED", "NOTIFICATION_VIEWED"), BackEnds.marketing.interactions
            .filter { it.get("InteractionContactId").asString == "push-token-1" }.map { it.get("InteractionType").asString })
    }

    @Test
    fun navigatorLicenceIsRefused() {
        // Builds the navigator licence API through NetworkModule with NavigatorLicenseInterceptor.
        val api = NetworkModule.provideNavigatorApi(NetworkModule.provideNavigatorRetrofit(
            NetworkModule.provideNavigatorLicenseOkHttpClient(NavigatorLicenseInterceptor()), NetworkModule.provideGsonFactory()))
        val remote = NavigatorLicenseRemoteDataSource(api)

        // Reading a licence that does not exist surfaces NavigatorLicenseNotFoundException from
        // the flow; runCatching keeps it for the assertion.
        val read = runCatching { runBlocking { remote.getNavigatorLicense("3000AABBCCDDEEFF", "VELTATO", "uid").first() } }
        assertTrue(read.exceptionOrNull() is NavigatorLicenseNotFoundException)
        // Creating one is refused with HTTP 403, which reaches the caller as a Retrofit
        // HttpException.
        val created = runCatching { runBlocking { remote.createNavigatorLicense("uid", "VELTATO", "3000AABBCCDDEEFF", 0L, "gts_300").first() } }
        assertEquals(403, (created.exceptionOrNull() as HttpException).code())
    }

    @Test
    fun reminderAlarmRingsAndAutoRemindersAreAddedOnce() {
        // Makes AlarmManager.canScheduleExactAlarms answer true for the reminder scheduling below.
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        signUpAndSignIn("bob@example.com")
        val vehicle = pairVehicle()
        // Due one hour ahead (3,600,000 ms); the next scheduled alarm must trigger at exactly this
        // time.
        val due = System.currentTimeMillis() + 3_600_000
        DataManager.insertOrUpdateReminder(Reminder("r1", vehicle.serial, vehicle.userId, Reminder.Type.TAX).apply {
            dueDate = due; name = "Road tax"
        }, vehicle)

        val alarm = shadowOf(app.getSystemService(AlarmManager::class.java)).peekNextScheduledAlarm()!!
        assertEquals(due, alarm.triggerAtTime)
        // Hands the alarm's saved intent straight to the receiver instead of waiting for the time.
        // Exactly one notification must follow, titled with the vehicle name Mine.
        AppAlarmManager().onReceive(app, shadowOf(alarm.operation).savedIntent)
        val notification = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Mine", notification.extras.getString(Notification.EXTRA_TITLE))

        val italy = Country(1, "it", "Italia", null, null, null, null)
        // Asks twice, pausing 500 ms after each call for its work to finish; the reminders table
        // must still hold each auto reminder only once.
        repeat(2) {
            AppAlarmManager.tryToScheduleAutoReminders(app, vehicle, italy)
            Thread.sleep(500)
        }
        val ids = AppDatabase.INSTANCE.reminder().getAll(vehicle.userId).map { it.id }.sorted()
        // Sorted ids: the two auto reminders plus the manual r1, with no duplicates from the
        // second call.
        assertEquals(listOf("auto_first_service", "auto_insurance", "r1"), ids)
    }

    @Test
    fun pushMessageBecomesNotificationOpeningSplash() {
        val message = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "Service offer")
            putString("gcm.notification.body", "Book before Friday")
        })
        // Calls the messaging service's handler as if the push had arrived; idling the main looper
        // lets any work posted there finish.
        Robolectric.setupService(FirebaseNotificationService::class.java).onMessageReceived(message)
        ShadowLooper.idleMainLooper()

        val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val posted = shadowOf(manager).allNotifications.single()
        assertEquals("Service offer", posted.extras.getString(Notification.EXTRA_TITLE))
        // Tapping the posted notification opens SplashActivity.
        assertEquals(SplashActivity::class.java.name, shadowOf(posted.contentIntent).savedIntent.component?.className)
    }

    @Test
    fun fallPushShowsTheTextBeforeItsPayload() {
        Robolectric.setupService(FirebaseNotificationService::class.java).onMessageReceived(RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.notification.title", "SOS")
            // The text between the percent marks is the SOS payload, and the notification shows
            // only the text before it.
            putString("gcm.notification.body", "Rita may have fallen.%N=Rita,LAT=45.1,LNG=9.2%")
        }))
        val posted = shadowOf(app.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("Rita may have fallen.", posted.extras.getCharSequence(Notification.EXTRA_TEXT).toString())
    }

    @Test
    fun vehicleAlertReachesTheOpenScreenOnlyWhenSwitchedOn() {
        // An open BaseActivity gives the alerts a screen on which to show a dialog.
        Robolectric.buildActivity(BaseActivity::class.java).setup()
        val vehicleData = DataManager.vehicleDataManager as VehicleDataManager
        // With the low external temperature notification switched off, the alarm check shows no
        // dialog even after a second of looper time.
        PersistentPreferences.notificationLowExternalTempEnabled = false
        vehicleData.checkExternalTemperatureAlarm(true)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertNull(ShadowDialog.getLatestDialog())

        // With battery tips switched on, the charge tips check must show a dialog once the looper
        // advances one second.
        PersistentPreferences.notificationBatteryTipsEnabled = true
        vehicleData.checkChargeTipsAlert(20.0, 3.0)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        assertTrue(ShadowDialog.getLatestDialog().isShowing)
    }

    @Test
    fun syncClientNeedsASignedAccountThenPushesAndFetches() {
        signUpAndSignIn("sync@example.com")
        val account = GigyaManager.accountData!!
        val client = SyncWSClient(app, "")
        val gson = Gson()
        // A claim whose signature is not the account's uidSignature is refused by the sync back
        // end.
        val forged = client.executeSync(SyncWSClient.AuthenticationRequest(gson, SyncWSClient.AuthenticationRequestObj(
            account.uid, SyncWSClient.AuthenticationRequestObj.Claim("forged", account.signatureTimestamp))))
        assertFalse(forged.success)

        // The account's real uidSignature and its timestamp yield a token, which the push and
        // fetch below carry.
        val auth = client.executeSync(SyncWSClient.AuthenticationRequest(gson, SyncWSClient.AuthenticationRequestObj(
            account.uid, SyncWSClient.AuthenticationRequestObj.Claim(account.uidSignature, account.signatureTimestamp))))
        val token = auth.data!!.token
        // Pushes a vehicles record named Mine under the serial; the fetch that follows must return
        // it in its raw JSON.
        val pushed = client.executeSync(SyncWSClient.PostRequest(gson, SyncWSClient.PostRequestObj(
            token, 100, "3000AABBCCDDEEFF", SyncWSClient.COLLECTION_VEHICLES, JsonObject().apply { addProperty("name", "Mine") })))
        assertTrue(pushed.success)
        val fetched = client.executeSync(SyncWSClient.FetchRequest(SyncWSClient.FetchRequestObj(token, SyncWSClient.COLLECTION_VEHICLES)))
        assertTrue(fetched.data!!.rawJSON.contains("\"name\":\"Mine\""))
    }

    /** An async reply's body is read off the main thread, and the result still reaches the caller. */
    @Test
    fun syncClientReadsAnAsyncReplyOffTheMainThread() {
        // Set inside parseResponse, so it records which thread read the reply body.
        var readOnMain: Boolean? = null
        var result: WSResult<String>? = null
        // The request carries no Authorization header, and the back end answers with the body
        // Unauthorized.
        val fetch = object : WSRequest<String>() {
            override val TAG = "FetchWithoutToken"
            override fun createRequest(context: Context, baseUrl: String) =
                Request.Builder().url(System.getProperty("veltato.hosts", "https://") + "203.0.113.10:8081/datasync/v1/VESPA/vehicles").build()
            override fun parseResponse(context: Context, response: Response?) =
                WSResult(this, response?.body?.string()).also { readOnMain = Looper.myLooper() == Looper.getMainLooper() }
        }
        // executeAsync returns at once; its callback fills result, and waitUntil polls until that
        // happens.
        SyncWSClient(app, "").executeAsync(fetch) { result = it }
        waitUntil { result != null }
        assertEquals("Unauthorized", result!!.data)
        // false shows that parseResponse ran on a thread other than the main looper's.
        assertEquals(false, readOnMain)
    }
}
