package com.veltato.bike.ui.settings

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.User
import com.veltato.bike.database.entities.Vehicle
import com.veltato.stubs.server.BackEnds
import java.time.Duration
import org.junit.rules.ExternalResource
import org.junit.rules.TestRule
import org.robolectric.Shadows.shadowOf

/** What the settings part's tests share: the back ends, a signed-in rider with a paired vehicle, a stored account, and waiting. */
object SettingsPartFixtures {

    /** Serves the back ends on 127.0.0.1 for the length of each test: `@get:Rule val backEnds = backEnds()`. */
    fun backEnds(): TestRule = object : ExternalResource() {
        override fun before() = BackEnds.start()
        override fun after() = BackEnds.stop()
    }

    fun signIn(userId: String = "rider-1", modelId: String = "gts_300"): Vehicle {
        AppDatabase.INSTANCE.users().insertOrUpdate(User(userId).apply { name = "Ada"; countryCode = "it" })
        PersistentPreferences.userUid = userId
        PersistentPreferences.countryCode = "it"
        val vehicle = Vehicle("VIN-$userId", userId).apply {
            name = "Blue $modelId"; this.modelId = modelId; model = modelId; isBTPaired = true
        }
        DataManager.insertOrUpdateVehicle(vehicle, null)
        return vehicle
    }

    /** An account the Gigya stand-in holds, with no open session. */
    fun storedAccount(email: String = "ada@veltato.example", password: String = "Secret1") {
        GigyaManager.doSignup(GigyaManager.GigyaUser().also {
            it.email = email; it.password = password; it.firstname = "Ada"; it.lastname = "Rider"
            it.countryCode = "it"; it.zipCode = "20100"; it.privacyPolicyChecked = true
        }, object : GigyaManager.OnSignUpResult {
            override fun onSuccess(response: GigyaManager.VeltatoGigyaAccount?) {}
            override fun onPendingVerification() {}
            override fun onPendingRegistration() {}
            override fun onEmailAlreadyExists() {}
            override fun onError() {}
        })
    }

    /** Runs the main looper, its clock going on with the real one, until the condition holds (background work included), for at most 10 s. */
    fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            check(System.currentTimeMillis() < end) { "condition not met in time" }
            Thread.sleep(20)
        }
    }

    /** The map that the screen's map fragment (in [container]) hands its callers once it is up. */
    fun mapIn(screen: Fragment, container: Int): GoogleMap {
        var map: GoogleMap? = null
        (screen.childFragmentManager.findFragmentById(container) as SupportMapFragment).getMapAsync { map = it }
        waitUntil { map != null }
        return map!!
    }

    fun texts(view: View?): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
