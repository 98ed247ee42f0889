/*
 * Signs in on a fresh install with an account stored beforehand, checks that the sign-in screen
 * starts the backup tutorial, then opens the tutorial and checks that it records itself as shown
 * and that its OK button starts the restore screen and finishes.
 */
package com.veltato.bike.ui.settings.backup

import android.view.View
import android.widget.TextView
import com.veltato.bike.R
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.ui.authentication.activity.AuthenticationActivity
import com.veltato.bike.ui.settings.SettingsPartFixtures.backEnds
import com.veltato.bike.ui.settings.SettingsPartFixtures.storedAccount
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import com.veltato.bike.ui.settings.backup.restore.RestoreDataActivity
import com.veltato.bike.ui.settings.backup.tutorial.TutorialBackupActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TutorialBackupFlowTest {

    /**
     * BackEnds are started before each test and stopped after it.
     */
    @get:Rule val backEnds = backEnds()

    @Test
    fun signingInOnAFreshInstallShowsTheBackupTutorialWhichLeadsToRestore() {
        // Creates the account with no open session, so the test has to sign in through the form.
        storedAccount()
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java).setup().get()
        // The form is added after setup, so the test waits for the login button.
        waitUntil { auth.findViewById<View>(R.id.sign_in_login_button) != null }
        auth.findViewById<TextView>(R.id.sign_in_username_field).text = "ada@veltato.example"
        auth.findViewById<TextView>(R.id.sign_in_password_field).text = "Secret1"
        auth.findViewById<View>(R.id.sign_in_login_button).performClick()
        // The sign-in screen finishes once the sign-in is done and it has started the next screen.
        waitUntil { auth.isFinishing }
        // Drains every started activity until none is left, since the tutorial need not be the
        // first one started.
        val started = generateSequence { shadowOf(auth).nextStartedActivity }.map { it.component?.className }.toList()
        assertTrue(TutorialBackupActivity::class.java.name in started)

        // The tutorial is built directly, since Robolectric does not start the activities it
        // records.
        val tutorial = Robolectric.buildActivity(TutorialBackupActivity::class.java).setup().get()
        // Being shown sets the flag, so the tutorial counts as seen.
        assertTrue(PersistentPreferences.restoreTutorialScreenShown)
        tutorial.findViewById<View>(R.id.btn_ok).performClick()
        assertEquals(RestoreDataActivity::class.java.name, shadowOf(tutorial).nextStartedActivity.component!!.className)
        // The OK button finishes the tutorial as well as opening restore.
        assertTrue(tutorial.isFinishing)
    }
}
