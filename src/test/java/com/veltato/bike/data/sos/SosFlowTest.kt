package com.veltato.bike.data.sos

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import androidx.work.ListenableWorker
import androidx.work.testing.TestListenableWorkerBuilder
import com.google.gson.JsonParser
import com.veltato.bike.R
import com.veltato.bike.VeltatoApplication
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.authentication.AuthenticationManager
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.events.VehicleManagerEvent
import com.veltato.bike.data.featureflag.SosFeatureFlag
import com.veltato.bike.data.notification.SosNotificationHelper
import com.veltato.bike.data.sos.model.SosNotification
import com.veltato.bike.data.worker.SOSFallReportWorker
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.ui.sos.SosContactActivity
import com.veltato.bike.ui.sos.SosEventActivity
import com.veltato.bike.ui.sos.contact.SosContactOptionDialog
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
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer

/**
 * SOS jobs through the running app and the replacement SOS back end: contacts and requests, the
 * fall countdown and report, the fall report worker, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner::class)
class SosFlowTest {
    private val app: VeltatoApplication get() = ApplicationProvider.getApplicationContext()
    private val http = OkHttpClient()

    @Before
    fun setUp() {
        BackEnds.start()
        // The countdown plays sos_alert.wav; Robolectric's player needs to be told it exists.
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
    }

    @After
    fun tearDown() = BackEnds.stop()

    /** Another rider's phone, talking to the SOS back end with a token for a signed uid. */
    private inner class Phone(val email: String, fullName: String, val uid: String = "uid-${email.substringBefore('@')}") {
        private val token: String

        init {
            val ts = System.currentTimeMillis()
            val auth = call("POST", "auth", """{"userID":"$uid","claim":{"sig":"${Signer.sign(uid, ts)}","ts":"$ts"}}""", null)
            token = JsonParser.parseString(auth).asJsonObject["token"].asString
            call("POST", "me", """{"email":"$email","fullName":"$fullName"}""")
        }

        fun call(method: String, path: String, body: String? = null, auth: String? = token): String {
            val request = Request.Builder().url("${BackEnds.url}sos.example:8888/soscaduta/v1/VELTATO/$path")
                .method(method, body?.toRequestBody("application/json".toMediaType()))
                .apply { auth?.let { header("Authorization", "Bearer $it") } }.build()
            return http.newCall(request).execute().use { it.body?.string().orEmpty() }
        }

        fun ask(recipient: String): String = JsonParser.parseString(
            call("POST", "connections", """{"recipientEmailAddress":"$recipient","recipientFirstName":"Friend"}""")
        ).asJsonObject["id"].asString
    }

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

    /** A vehicle with fall detection (and a primary contact) is associated. */
    private fun associateFallVehicle() {
        DataManager.associatedVehicleModel = DataManager.vehicleModelList.first { it.fallDetection == true }
        DataManager.associatedVehicle = Vehicle("SERIAL-1", GigyaManager.accountData?.uid ?: "")
    }

    private fun <T> waitFor(seconds: Int, what: String, value: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000L
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            runCatching(value).getOrNull()?.let { return it }
            Thread.sleep(50)
        }
        throw AssertionError("Timed out waiting for $what")
    }

    private fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())

    private fun View.rows(id: Int): List<View> = findViewById<RecyclerView>(id).let { rv -> (0 until rv.childCount).map { rv.getChildAt(it) } }

    private fun View.text(id: Int): String = findViewById<TextView>(id).text.toString()

    private fun ImageView.resId() = shadowOf(drawable).createdFromResId

    /** A rider with an accepted contact, signed in on this phone. */
    private fun riderWithAcceptedContact(): String {
        val uid = signIn("rider@example.com", "Rita", "Rider")
        val contact = Phone("friend@example.com", "Fred Friend")
        val rider = Phone("rider@example.com", "Rita Rider", uid)
        contact.call("POST", "connections/${rider.ask(contact.email)}/accept")
        return uid
    }

    /** A fall from the vehicle data while the app is in front opens the countdown screen. */
    private fun fallOpensCountdown(): SosEventActivity {
        Robolectric.buildActivity(SosContactActivity::class.java).setup()
        EventBus.getDefault().post(VehicleManagerEvent.OnVehicleFall)
        shadowOf(Looper.getMainLooper()).idle()
        val intent: Intent = shadowOf(app).nextStartedActivity
        assertEquals(SosEventActivity::class.java.name, intent.component?.className)
        return Robolectric.buildActivity(SosEventActivity::class.java, intent).setup().get()
    }

    @Test
    fun fallStartsCountdownAndWhenItRunsOutTheServerRecordsTheReport() {
        val uid = riderWithAcceptedContact()
        associateFallVehicle()
        val screen = fallOpensCountdown()
        waitFor(5, "countdown") { screen.window.decorView.text(R.id.tv_time_remaining).toInt().takeIf { it < 30 } }

        val fall = waitFor(45, "fall report") { BackEnds.sos.falls.values.firstOrNull() }
        assertEquals(uid, fall["senderGigyaID"].asString)
        assertEquals("friend@example.com", fall["recipientEmailAddress"].asString)
    }

    @Test
    fun cancellingTheCountdownSendsNothing() {
        riderWithAcceptedContact()
        associateFallVehicle()
        val screen = fallOpensCountdown()
        screen.findViewById<View>(R.id.layout_time_progress).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        ShadowDialog.getLatestDialog().window!!.decorView.all()
            .first { (it as? TextView)?.text == app.getString(R.string.yes) }.performClick()
        waitFor(5, "screen closed") { screen.isFinishing.takeIf { it } }
        Thread.sleep(1500)
        assertTrue(BackEnds.sos.falls.isEmpty())
    }

    @Test
    fun fallReportWorkerSendsTheReportAndRetriesWhileItFails() {
        val worker = { TestListenableWorkerBuilder<SOSFallReportWorker>(app).setWorkerFactory(app.workManagerConfiguration.workerFactory).build() }
        val uid = signIn("rider@example.com", "Rita", "Rider")
        // No SOS profile yet: the back end refuses the report and the worker asks to retry.
        assertEquals(ListenableWorker.Result.retry(), runBlocking { worker().doWork() })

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
        waitFor(10, "SOS profile") { BackEnds.sos.profiles[uid] }
        val root = screen.window.decorView
        root.findViewById<View>(R.id.imb_add_contact).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        root.findViewById<EditText>(R.id.et_full_name).setText("Fred Friend")
        root.findViewById<EditText>(R.id.et_email).setText("friend@example.com")
        root.findViewById<View>(R.id.btn_send_request).performClick()

        val row = waitFor(10, "contact row") { root.rows(R.id.rv_contacts).firstOrNull { it.text(R.id.tv_email) == "friend@example.com" } }
        assertEquals(R.drawable.ic_pending_request, row.findViewById<ImageView>(R.id.imv_status).resId())
        assertEquals("PENDING", BackEnds.sos.connections.values.single()["status"].asString)
    }

    @Test
    fun acceptingARequestMovesItToTheAcceptedRequests() {
        val uid = signIn("friend@example.com", "Fred", "Friend")
        Phone("friend@example.com", "Fred Friend", uid)
        Phone("rider@example.com", "Rita Rider").ask("friend@example.com")
        associateFallVehicle()
        val root = Robolectric.buildActivity(SosContactActivity::class.java).setup().get().window.decorView

        val pending = waitFor(10, "pending request") { root.rows(R.id.rv_pending_request).firstOrNull() }
        pending.findViewById<View>(R.id.imb_accept).performClick()

        waitFor(10, "accepted request") { root.rows(R.id.rv_accepted_request).firstOrNull { it.text(R.id.tv_email) == "rider@example.com" } }
        assertEquals("ACCEPTED", BackEnds.sos.connections.values.single()["status"].asString)
        assertTrue(root.rows(R.id.rv_pending_request).isEmpty())
    }

    @Test
    fun primaryContactOptionsFollowTheVehicleAndTheContact() {
        val screen = Robolectric.buildActivity(SosContactActivity::class.java).setup().get()
        fun shown(isPrimary: Boolean?): List<Boolean> {
            val dialog = SosContactOptionDialog.newInstance(isPrimary) {}
            dialog.show(screen.supportFragmentManager, null)
            shadowOf(Looper.getMainLooper()).idle()
            return listOf(R.id.tvSetAsPrimary, R.id.tvRemoveAsPrimary).map { dialog.requireView().findViewById<View>(it).visibility == View.VISIBLE }
                .also { dialog.dismiss() }
        }
        // A vehicle without primary contacts offers neither.
        DataManager.associatedVehicleModel = DataManager.vehicleModelList.first { it.hasPrimaryContact != true }
        assertEquals(listOf(false, false), shown(false))
        associateFallVehicle()
        assertEquals(listOf(true, false), shown(false))
        assertEquals(listOf(false, true), shown(true))
    }

    @Test
    fun sosPushTextBetweenPercentMarksAndFeatureFlagRules() {
        val fall = SosNotificationHelper.getSosNotification("Rita fell %N=Rita,LAT=45.1,LNG=9.2,T=20260101120000.000000%")!!
        assertTrue(fall.isFallEvent())
        assertEquals(45.1, fall.latitude, 0.0)
        assertEquals("Rita", fall.riderName)
        assertTrue(SosNotificationHelper.getSosNotification("New contact request %1%")!!.isAddContact())
        assertEquals(SosNotification.Type.RemoveContact, SosNotificationHelper.getSosNotification("Removed %2%")!!.type)
        assertNull(SosNotificationHelper.getSosNotification("Rita fell, no data"))
        // A fall without coordinates is no fall event.
        assertNull(SosNotificationHelper.getSosNotification("%N=Rita%"))

        // An associated vehicle that is not connected keeps the shake trigger off.
        associateFallVehicle()
        assertFalse(SosFeatureFlag.getInstance().isEnabled())
    }
}
