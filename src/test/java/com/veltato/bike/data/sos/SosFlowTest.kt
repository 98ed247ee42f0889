/*
 * Drives the SOS features end to end. Riders on this phone sign in through AuthenticationManager,
 * while other riders are played by Phone, which calls the replacement SOS back end over HTTP with
 * a signed token. Tests open the app's SOS screens, post a fall on the EventBus or tap a faked
 * push. They then wait with waitFor, which idles the main looper and polls until a view or a
 * back-end record appears. Assertions read the back end's falls, profiles and connections, the
 * views shown and the activities requested.
 */
package com.veltato.bike.data.sos

import android.Manifest
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleRegistry
import androidx.lifecycle.ProcessLifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.android.gms.maps.model.LatLng
import com.google.gson.JsonParser
import com.onesignal.notifications.INotification
import com.onesignal.notifications.INotificationClickEvent
import com.veltato.bike.R
import com.veltato.bike.StartScreens
import com.veltato.bike.VeltatoApplication
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.authentication.AuthenticationManager
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.events.VehicleManagerEvent
import com.veltato.bike.data.featureflag.SosFeatureFlag
import com.veltato.bike.data.notification.SosNotificationHelper
import com.veltato.bike.data.sos.model.SosNotification
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.data.worker.SOSFallReportWorker
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.ui.home.HomeActivity
import com.veltato.bike.ui.home.HomeFragment
import com.veltato.bike.ui.settings.SettingsPartFixtures.mapIn
import com.veltato.bike.ui.sos.SosContactActivity
import com.veltato.bike.ui.sos.SosEventActivity
import com.veltato.bike.ui.sos.contact.SosContactOptionDialog
import com.veltato.bike.ui.sos.tutorial.SosTutorialActivity
import com.veltato.bike.ui.sos.widget.SosWidgetFragment
import com.veltato.stubs.server.BackEnds
import com.veltato.stubs.server.Signer
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.greenrobot.eventbus.EventBus
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.json.JSONObject
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import java.io.File
import java.lang.reflect.Proxy
import java.time.Duration

/**
 * SOS jobs through the running app and the replacement SOS back end: contacts and requests, the
 * fall countdown and report, the fall report worker, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
class SosFlowTest {
    /**
     * Cast to the app's own application class, whose workManagerConfiguration the worker test
     * uses.
     */
    private val app: VeltatoApplication get() = ApplicationProvider.getApplicationContext()
    /**
     * One plain HTTP client shared by every Phone, without the app's interceptors.
     */
    private val http = OkHttpClient()

    @Before
    fun setUp() {
        BackEnds.start()
        // Robolectric starts no content provider, so androidx.startup never attaches the process
        // lifecycle; the app is in front while a test drives its screens.
        (ProcessLifecycleOwner.get().lifecycle as LifecycleRegistry).currentState = Lifecycle.State.STARTED
        // The countdown plays sos_alert.wav; Robolectric's player needs to be told it exists.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    /**
     * Stops the replacement back ends after every test, pairing the start in setUp.
     */
    @After
    fun tearDown() = BackEnds.stop()

    /** Another rider's phone, talking to the SOS back end with a token for a signed uid. */
    private inner class Phone(val email: String, fullName: String, val uid: String = "uid-${email.substringBefore('@')}") {
        // The bearer token from the auth call in init, sent on every later call unless the auth
        // argument replaces it.
        private val token: String

        init {
            // Signs the uid with the current time through Signer and posts it to auth with auth
            // set to null, so no header is sent. It then registers the email and full name on me
            // with the new token.
            val ts = System.currentTimeMillis()
            val auth = call("POST", "auth", """{"userID":"$uid","claim":{"sig":"${Signer.sign(uid, ts)}","ts":"$ts"}}""", null)
            token = JsonParser.parseString(auth).asJsonObject["token"].asString
            call("POST", "me", """{"email":"$email","fullName":"$fullName"}""")
        }

        fun call(method: String, path: String, body: String? = null, auth: String? = token): String {
            // The URL is BackEnds.url followed by the SOS path. A POST without a body sends {},
            // because OkHttp needs a body for POST; other methods send none.
            val request = Request.Builder().url("${BackEnds.url}sos.example:8888/soscaduta/v1/VELTATO/$path")
                .method(method, (body ?: "{}".takeIf { method == "POST" })?.toRequestBody("application/json".toMediaType()))
                .apply { auth?.let { header("Authorization", "Bearer $it") } }.build()
            // Returns the body text, or an empty string when there is none; use closes the
            // response.
            return http.newCall(request).execute().use { it.body?.string().orEmpty() }
        }

        // Sends a connection request to the recipient email and returns the new connection's id
        // from the reply.
        fun ask(recipient: String): String = JsonParser.parseString(
            call("POST", "connections", """{"recipientEmailAddress":"$recipient","recipientFirstName":"Friend"}""")
        ).asJsonObject["id"].asString
    }

    /**
     * Registers and then logs in with the given names, and every listener ignores its outcome. The
     * uid is read from GigyaManager.accountData, which must already be set when login returns.
     */
    private fun signIn(email: String, first: String, last: String): String {
        AuthenticationManager.register(GigyaManager.GigyaUser().apply {
            this.email = email; password = "secret123"; firstname = first; lastname = last
        }, object : GigyaManager.OnSignUpResult {
            override fun onEmailAlreadyExists() {}
            override fun onSuccess(user: GigyaManager.VeltatoGigyaAccount?) {}
            override fun onPendingVerification() {}
            override fun onError() {}
            override fun onPendingRegistration() {}
        })
        AuthenticationManager.login(email, "secret123", object : GigyaManager.OnLoginResult {
            override fun onSuccess(response: GigyaManager.VeltatoGigyaAccount?) {}
            override fun onError(response: com.gigya.android.sdk.network.GigyaError?) {}
            override fun onPendingRegistration() {}
            override fun onPendingVerification() {}
        })
        return GigyaManager.accountData!!.uid
    }

    /** The signed-in rider pairs a vehicle of a model the filter picks (fall detection and primary contacts by default). */
    private fun associateFallVehicle(model: (VehicleModel) -> Boolean = { it.fallDetection == true }) {
        // With its own photo: Home's vehicle header falls back to the model picture ph_<model>, which the resources lack.
        File(app.filesDir, "SERIAL-1.jpg").outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Pairs SERIAL-1 with the first model that matches the filter; the helper fails unless the
        // app status becomes VEHICLE_ASSOCIATED.
        DataManager.insertOrUpdateVehicle(Vehicle("SERIAL-1", "").apply {
            isBTPaired = true; modelId = DataManager.vehicleModelList.first(model).modelId; name = "Mine"; imageFileName = "SERIAL-1.jpg"
        }, null)
        assertEquals(DataManager.AppStatus.VEHICLE_ASSOCIATED, DataManager.appStatus)
    }

    /**
     * Polls for up to the given seconds. Each round advances the main looper 50 ms, tries value
     * and returns the first non-null result. Exceptions count as not ready, so looking up views
     * that do not exist yet simply retries. When time runs out it throws an AssertionError naming
     * what.
     */
    private fun <T> waitFor(seconds: Int, what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            runCatching(value).getOrNull()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("Timed out waiting for $what")
    }

    /**
     * Depth-first list of this view and all its descendants, each parent before its children.
     */
    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    /**
     * Only the rows the RecyclerView has attached as children, that is the laid-out ones, not
     * every adapter item.
     */
    private fun View.rows(id: Int): List<View> = findViewById<RecyclerView>(id).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    /**
     * The resource id that the image's drawable was created from, read through its Robolectric
     * shadow.
     */
    private fun ImageView.resId() = shadowOf(drawable).createdFromResId

    /** A rider with an accepted contact, signed in on this phone. */
    private fun riderWithAcceptedContact(): String {
        // The order matters. The rider signs in first so the uid is known. A Phone for the same
        // uid then asks the contact, and the contact accepts, which leaves one accepted
        // connection.
        val uid = signIn("rider@example.com", "Rita", "Rider")
        val contact = Phone("friend@example.com", "Fred Friend")
        val rider = Phone("rider@example.com", "Rita Rider", uid)
        contact.call("POST", "connections/${rider.ask(contact.email)}/accept")
        return uid
    }

    /** A fall from the vehicle data while the app is in front opens the countdown screen. */
    private fun fallOpensCountdown(): SosEventActivity {
        // An SOS contacts screen is set up, then the fall event is posted, and idling lets its
        // subscribers run. The requested activity must be SosEventActivity, which is built from
        // that intent.
        Robolectric.buildActivity(SosContactActivity::class.java).setup()
        EventBus.getDefault().post(VehicleManagerEvent.OnVehicleFall)
        shadowOf(Looper.getMainLooper()).idle()
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(SosEventActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(SosEventActivity::class.java, intent).setup().get()
    }

    @Test
    fun fallStartsCountdownWhenItRunsOutTheServerRecordsTheReportAndTheRiderMarksHerselfSafe() {
        val uid = riderWithAcceptedContact()
        associateFallVehicle()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION)
        val screen = fallOpensCountdown()
        // Waits until the remaining time shown is below 30, meaning the countdown is ticking.
        waitFor(5, "countdown") { screen.window.decorView.text(R.id.tv_time_remaining).toInt().takeIf { it < 30 } }

        // A new GPS fix is fed on every poll so the report has a position; up to 45 seconds are
        // allowed for the countdown to run out and the report to arrive.
        val fall = waitFor(45, "fall report") { StartScreens.gpsFix(45.1, 9.2); BackEnds.sos.falls.values.firstOrNull() }
        assertEquals(uid, fall["senderGigyaID"].asString)
        assertEquals("friend@example.com", fall["recipientEmailAddress"].asString)
        // The report carries the accepted contact's email and the fed latitude of 45.1.
        assertEquals(45.1, fall["latitude"].asDouble, 0.0)

        // The sent screen follows with the phone's position; "I'm safe" tells the server.
        val root = screen.window.decorView
        val safe = waitFor(10, "sent screen") { root.findViewById<View>(R.id.btn_safe) }
        // The fed position 45.1, 9.2 is shown as degrees with N and E.
        assertEquals("45.1 ° N, 9.2 ° E", root.text(R.id.tvLatLong))
        safe.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // The confirmation dialog's yes control is found by its text among all of its views.
        ShadowDialog.getLatestDialog().window!!.decorView.all()
            .first { (it as? TextView)?.text == app.getString(R.string.yes) }.performClick()
        // Polls the same report record until the server has changed its status to SAFE.
        waitFor(10, "safe mark") { fall["status"].asString.takeIf { it == "SAFE" } }
    }

    @Test
    fun cancellingTheCountdownSendsNothing() {
        riderWithAcceptedContact()
        associateFallVehicle()
        val screen = fallOpensCountdown()
        // Home's start check finds the countdown running and brings the fall screen back.
        Robolectric.buildActivity(HomeActivity::class.java).setup()
        // Waits for an SosEventActivity request specifically, skipping any other activity Home
        // asks for.
        waitFor(5, "fall screen from Home") { shadowOf(app).nextStartedActivity?.takeIf { it.component?.className == SosEventActivity::class.java.name } }

        // Tapping the progress area asks to cancel, and yes confirms it.
        screen.findViewById<View>(R.id.layout_time_progress).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().window!!.decorView.all()
            .first { (it as? TextView)?.text == app.getString(R.string.yes) }.performClick()
        waitFor(5, "screen closed") { screen.isFinishing.takeIf { it } }
        // After the screen closes, 1.5 s more gives any late send time to show up before the test
        // checks that no fall was recorded.
        Thread.sleep(1500)
        assertTrue(BackEnds.sos.falls.isEmpty())
    }

    @Test
    fun fallReportWorkerSendsTheReportAndRetriesWhileItFails() {
        // A builder function, so each doWork call runs a new worker made by the app's own worker
        // factory.
        val worker = { TestListenableWorkerBuilder<SOSFallReportWorker>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory).build() }
        val uid = signIn("rider@example.com", "Rita", "Rider")
        // No SOS profile yet: the back end refuses the report and the worker asks to retry.
        assertEquals(ListenableWorker.Result.retry(), runBlocking { worker().doWork() })

        // Once a contact accepts the rider's request, the report goes through, the worker
        // succeeds, and exactly one fall is recorded for the rider's uid.
        val contact = Phone("friend@example.com", "Fred Friend")
        contact.call("POST", "connections/${Phone("rider@example.com", "Rita Rider", uid).ask(contact.email)}/accept")
        assertEquals(ListenableWorker.Result.success(), runBlocking { worker().doWork() })
        assertEquals(uid, BackEnds.sos.falls.values.single()["senderGigyaID"].asString)
    }

    @Test
    fun addingAContactShowsItAsPending() {
        val uid = signIn("rider@example.com", "Rita", "Rider")
        associateFallVehicle()
        val screen = Robolectric.buildActivity(SosContactActivity::class.java).setup().get()
        // Opening the screen creates the rider's SOS profile on the back end, and the test waits
        // for it before adding a contact.
        waitFor(10, "SOS profile") { BackEnds.sos.profiles[uid] }
        val root = screen.window.decorView
        // The add button opens the form; idling lets it appear before its fields are filled.
        root.findViewById<View>(R.id.imb_add_contact).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        root.findViewById<EditText>(R.id.et_full_name).setText("Fred Friend")
        root.findViewById<EditText>(R.id.et_email).setText("friend@example.com")
        root.findViewById<View>(R.id.btn_send_request).performClick()

        // The new row is found by its email; its status icon must be the pending drawable, and the
        // back end's single connection must be PENDING.
        val row = waitFor(10, "contact row") { root.rows(R.id.rv_contacts).firstOrNull { it.text(R.id.tv_email) == "friend@example.com" } }
        assertEquals(R.drawable.ic_pending_request, row.findViewById<ImageView>(R.id.imv_status).resId())
        assertEquals("PENDING", BackEnds.sos.connections.values.single()["status"].asString)
    }

    @Test
    fun openingContactsWithoutTheSosBackEndDoesNotCrashTheApp() {
        signIn("rider@example.com", "Rita", "Rider")
        associateFallVehicle()
        // Collects uncaught exceptions from any thread instead of letting them end the run; the
        // previous handler is put back in finally.
        val crashes = java.util.concurrent.CopyOnWriteArrayList<Throwable>()
        val previous = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { _, e -> crashes += e }
        try {
            // Offline: fetching the SOS profile fails, and so does creating it again.
            BackEnds.stop()
            Robolectric.buildActivity(SosContactActivity::class.java).setup()
            // Sixty rounds, each advancing the looper 50 ms and sleeping 50 ms, give the failing
            // calls about three seconds of both looper and wall time.
            repeat(60) { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50)); Thread.sleep(50) }
            assertEquals(emptyList<Throwable>(), crashes.toList())
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous)
        }
    }

    @Test
    fun acceptingARequestMovesItToTheAcceptedRequests() {
        // Here the signed-in user is the contact. A Phone with the same uid gives them an SOS
        // profile, and a Phone for another rider asks them.
        val uid = signIn("friend@example.com", "Fred", "Friend")
        Phone("friend@example.com", "Fred Friend", uid)
        Phone("rider@example.com", "Rita Rider").ask("friend@example.com")
        associateFallVehicle()
        val root = Robolectric.buildActivity(SosContactActivity::class.java).setup().get().window.decorView

        val pending = waitFor(10, "pending request") { root.rows(R.id.rv_pending_request).firstOrNull() }
        // Accepting the first pending row must move it to the accepted list, turn the connection
        // ACCEPTED and leave the pending adapter empty.
        pending.findViewById<View>(R.id.imb_accept).performClick()

        waitFor(10, "accepted request") { root.rows(R.id.rv_accepted_request).firstOrNull { it.text(R.id.tv_email) == "rider@example.com" } }
        assertEquals("ACCEPTED", BackEnds.sos.connections.values.single()["status"].asString)
        waitFor(5, "no pending request") { root.findViewById<RecyclerView>(R.id.rv_pending_request)!!.adapter!!.itemCount.takeIf { it == 0 } }
    }

    /** OneSignal handing the app's click listener a tap on a push with this additional data. */
    private fun tapPush(data: JSONObject) {
        // Dynamic proxies stand in for the OneSignal types. The notification answers
        // getAdditionalData with the JSON and every other method with null, and the click event
        // answers getNotification with that notification.
        val notification = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(INotification::class.java)) { _, m, _ ->
            data.takeIf { m.name == "getAdditionalData" }
        } as INotification
        val click = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(INotificationClickEvent::class.java)) { _, m, _ ->
            notification.takeIf { m.name == "getNotification" }
        } as INotificationClickEvent
        // The app's click listener is called directly with the faked event.
        SosNotificationClickListener(app).onClick(click)
    }

    @Test
    fun fallPushTapShowsTheFriendsFallWithACallButton() {
        signIn("friend@example.com", "Fred", "Friend")
        tapPush(JSONObject("""{"type":"SOS_REPORT_FALL","id":"fall-1","latitude":45.1,"longitude":9.2,"senderFirstName":"Rita",
            "senderLastName":"Rider","senderEmailAddress":"rider@example.com","senderPhone":"+390212345678"}"""))
        // The listener must have requested an activity, which is built as SosEventActivity from
        // that intent.
        val activity = Robolectric.buildActivity(SosEventActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val root = activity.window.decorView
        waitFor(10, "the rider") { root.text(R.id.tv_name).takeIf { it == "Rita Rider" } }
        // Without a navigator licence the fall is on the Google map: her marker, the camera on her.
        val map = mapIn(activity.supportFragmentManager.findFragmentById(R.id.sos_mainContainer)!!, R.id.googleMapContainer)
        // Exactly one marker, placed at the fall position.
        waitFor(10, "the rider's marker") { map.markers.singleOrNull()?.position?.takeIf { it == LatLng(45.1, 9.2) } }
        assertEquals(LatLng(45.1, 9.2), map.cameraPosition.target)
        assertEquals("45.1 ° N, 9.2 ° E", root.text(R.id.tvLatLong))
        assertEquals("rider@example.com", root.text(R.id.tv_email))
        root.findViewById<View>(R.id.tvCallSender).performClick()
        // The call button starts an activity whose data has the sender's number as its
        // scheme-specific part.
        assertEquals("+390212345678", shadowOf(app).nextStartedActivity.data!!.schemeSpecificPart)

        // A safe report without its sender, or a push that is no SOS push, opens nothing.
        tapPush(JSONObject("""{"type":"SOS_REPORT_SAFE","alertId":"fall-1"}"""))
        tapPush(JSONObject("""{"campaign":"spring"}"""))
        // Neither of the two taps above queued an activity.
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun sosCardCountsPendingRequestsAndFirstOpensTheTutorialThatLeadsToContacts() {
        val uid = signIn("friend@example.com", "Fred", "Friend")
        Phone("friend@example.com", "Fred Friend", uid)
        Phone("rider@example.com", "Rita Rider").ask("friend@example.com")
        associateFallVehicle()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_BACKGROUND_LOCATION, Manifest.permission.POST_NOTIFICATIONS)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        // The SOS card is a child fragment of Home's HomeFragment; waitFor retries until both
        // exist.
        val card = waitFor(10, "SOS card") {
            home.supportFragmentManager.fragments.filterIsInstance<HomeFragment>().single()
                .childFragmentManager.fragments.filterIsInstance<SosWidgetFragment>().single()
        }
        val pending = card.requireView().findViewById<TextView>(R.id.tv_pending_request)
        waitFor(10, "pending request count") { pending.takeIf { it.visibility == View.VISIBLE } }
        // The count text must be the plural resource's form for one pending request.
        assertEquals(app.resources.getQuantityString(R.plurals.sos_widget_pending_request, 1, 1), pending.text.toString())

        // Drains every activity request queued so far, so the next one read comes from tapping the
        // card.
        while (shadowOf(app).nextStartedActivity != null) Unit
        card.requireView().findViewById<View>(R.id.sos_background).performClick()
        val intent = waitFor(5, "SOS tutorial") { shadowOf(app).nextStartedActivity }
        assertEquals(SosTutorialActivity::class.java.name, intent.component?.className)
        val tutorial = Robolectric.buildActivity(SosTutorialActivity::class.java, intent).setup().get()
        val next = tutorial.findViewById<View>(R.id.tutorialNextButton)
        // Presses next on each poll until the last page starts the contacts screen, and the
        // tutorial must then be finishing.
        val contacts = waitFor(5, "contacts after the last page") { next.performClick(); shadowOf(app).nextStartedActivity }
        assertEquals(SosContactActivity::class.java.name, contacts.component?.className)
        assertTrue(tutorial.isFinishing)
    }

    @Test
    fun primaryContactOptionsFollowTheVehicleAndTheContact() {
        signIn("rider@example.com", "Rita", "Rider")
        val screen = Robolectric.buildActivity(SosContactActivity::class.java).setup().get()
        // Shows the option dialog for a contact that is or is not primary, and returns whether
        // set-as-primary and remove-as-primary are visible, in that order.
        fun shown(isPrimary: Boolean?): List<Boolean> {
            val dialog = SosContactOptionDialog.newInstance(isPrimary) {}
            dialog.show(screen.supportFragmentManager, null)
            shadowOf(Looper.getMainLooper()).idle()
            return listOf(R.id.tvSetAsPrimary, R.id.tvRemoveAsPrimary).map { dialog.requireView().findViewById<View>(it).visibility == View.VISIBLE }
                .also { dialog.dismiss() }
        }
        // A vehicle without primary contacts offers neither.
        associateFallVehicle { it.hasPrimaryContact != true }
        assertEquals(listOf(false, false), shown(false))
        // Pairing again with the default filter changes the options: a non-primary contact sees
        // only set-as-primary, and a primary contact sees only remove-as-primary.
        associateFallVehicle()
        assertEquals(listOf(true, false), shown(false))
        assertEquals(listOf(false, true), shown(true))
    }

    @Test
    fun sosPushTextBetweenPercentMarksAndFeatureFlagRules() {
        // The payload between the percent marks supplies the rider name from N and the position
        // from LAT and LNG.
        val fall = SosNotificationHelper.getSosNotification("Rita fell %N=Rita,LAT=45.1,LNG=9.2,T=20260101120000.000000%")!!
        assertTrue(fall.isFallEvent())
        assertEquals(45.1, fall.latitude, 0.0)
        assertEquals("Rita", fall.riderName)
        // %1% marks an add-contact request and %2% a removed contact.
        assertTrue(SosNotificationHelper.getSosNotification("New contact request %1%")!!.isAddContact())
        assertEquals(SosNotification.Type.RemoveContact, SosNotificationHelper.getSosNotification("Removed %2%")!!.type)
        // Text without percent marks yields null.
        assertNull(SosNotificationHelper.getSosNotification("Rita fell, no data"))
        // A fall without coordinates is no fall event.
        assertNull(SosNotificationHelper.getSosNotification("%N=Rita%"))

        // An associated vehicle that is not connected keeps the shake trigger off.
        signIn("rider@example.com", "Rita", "Rider")
        associateFallVehicle()
        // The feature flag stays off while the associated vehicle is not connected.
        assertFalse(SosFeatureFlag.getInstance().isEnabled())
    }

    @Test
    fun sosPushTimeIgnoresTheFractionOfASecond() {
        // Parses a fall push with the given T value and returns its createdAt.
        fun sentAt(t: String) = SosNotificationHelper.getSosNotification("Rita fell %N=Rita,LAT=45.1,LNG=9.2,T=$t%")!!.createdAt!!
        // Two T values that differ only after the decimal point must give the same createdAt.
        assertEquals(sentAt("20260101120005.000000"), sentAt("20260101120005.123456"))
    }
}
