package com.veltato.bike.ui.settings.backup

import android.view.View
import android.widget.TextView
import com.veltato.bike.R
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.ui.authentication.activity.AuthenticationActivity
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import com.veltato.bike.ui.settings.backup.restore.RestoreDataActivity
import com.veltato.bike.ui.settings.backup.tutorial.TutorialBackupActivity
import com.veltato.stubs.server.BackEnds
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TutorialBackupFlowTest {

    @Before
    fun startServers() = BackEnds.start()

    @After
    fun stopServers() = BackEnds.stop()

    @Test
    fun signingInOnAFreshInstallShowsTheBackupTutorialWhichLeadsToRestore() {
        GigyaManager.doSignup(GigyaManager.GigyaUser().also {
            it.email = "ada@veltato.example"; it.password = "Secret1"; it.firstname = "Ada"; it.lastname = "Rider"
            it.countryCode = "it"; it.zipCode = "20100"; it.privacyPolicyChecked = true
        }, object : GigyaManager.OnSignUpResult {
            override fun onSuccess(response: GigyaManager.VeltatoGigyaAccount?) {}
            override fun onPendingVerification() {}
            override fun onPendingRegistration() {}
            override fun onEmailAlreadyExists() {}
            override fun onError() {}
        })
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        waitUntil { auth.findViewById<View>(R.id.sign_in_login_button) != null }
        auth.findViewById<TextView>(R.id.sign_in_username_field).text = "ada@veltato.example"
        auth.findViewById<TextView>(R.id.sign_in_password_field).text = "Secret1"
        auth.findViewById<View>(R.id.sign_in_login_button).performClick()
        waitUntil { auth.isFinishing }
        val started = generateSequence { shadowOf(auth).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(TutorialBackupActivity::class.java.name in started)

        val tutorial = Robolectric.buildActivity(TutorialBackupActivity::class.java).setup().get()
        assertTrue(PersistentPreferences.restoreTutorialScreenShown)
        tutorial.findViewById<View>(R.id.btn_ok).performClick()
        assertEquals(RestoreDataActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component!!.className)
        assertTrue(tutorial.isFinishing)
    }
}
