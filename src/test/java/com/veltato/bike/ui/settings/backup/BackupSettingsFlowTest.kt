/*
 * Tests the backup and restore flow through the document picker, with one app-private file holding
 * the backup. backUpFromSettings walks settings to the save-on-phone option and answers the picker
 * so the backup is written to that file. freshInstallSignedInAs clears the database to one user
 * row, and restoreOnFreshInstall feeds the same file to the restore screen. The tests check that
 * vehicles and reminders come back for the same user, that the payload is encrypted with the user
 * id, and that another user is refused.
 */
package com.veltato.bike.ui.settings.backup

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.backupdata.CryptoHelper
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.database.entities.User
import com.veltato.bike.ui.settings.SettingsActivity
import com.veltato.bike.ui.settings.SettingsPartFixtures.signIn
import com.veltato.bike.ui.settings.SettingsPartFixtures.texts
import com.veltato.bike.ui.settings.SettingsPartFixtures.waitUntil
import com.veltato.bike.ui.settings.backup.backup.BackupDataFragment
import com.veltato.bike.ui.settings.backup.backup.BackupOptionDialog
import com.veltato.bike.ui.settings.backup.restore.RestoreDataActivity
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowStatFs

@RunWith(RobolectricTestRunner::class)
class BackupSettingsFlowTest {

    /**
     * The file that both the write and the read through the picked content URI are routed to.
     */
    private val backupFile = File(RuntimeEnvironment.getApplication().filesDir, "picked-backup.json")

    /** Settings > backup > back up > save on this phone, into the file the document picker hands back. */
    private fun backUpFromSettings() {
        // Reports 1000 total, free and available blocks for the files directory, so the free-space
        // check the backup makes sees room.
        ShadowStatFs.registerStats(RuntimeEnvironment.getApplication().filesDir, 1000, 1000, 1000) // free space on the phone
        val settings = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val root = settings.supportFragmentManager.findFragmentById(R.id.container) as PreferenceFragmentCompat
        root.findPreference<Preference>(settings.getString(R.string.KEY_PREF_VEHICLE_BACKUP))!!.performClick()
        waitUntil { settings.supportFragmentManager.findFragmentById(R.id.container) is BackupDataFragment }
        settings.findViewById<View>(R.id.tvBackup).performClick()
        waitUntil { optionSheet(settings) != null }
        // The option sheet is a dialog fragment; its save-on-phone entry starts the document
        // picker.
        optionSheet(settings)!!.dialog!!.findViewById<View>(R.id.tv_save_local).performClick()
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, settings.answerDocumentPicker().action)
        // The backup is written asynchronously after the picker returns, so the test waits for
        // content in the file.
        waitUntil { backupFile.length() > 0 }
    }

    /** The document picker the screen opened (not the exact-alarm grant the app asks for) picks the backup file. */
    private fun Activity.answerDocumentPicker(): Intent {
        // Takes started activities in order, skipping those with request code -1, until the first
        // request for a result. If none is left, the sequence ends and first() throws.
        val picker = generateSequence { shadowOf(this).nextStartedActivityForResult }.first { it.requestCode != -1 }
        val document = Uri.parse("content://com.android.externalstorage.documents/document/picked-backup.json")
        // Output and input streams for the URI both go to the same file, so what the backup writes
        // is what the restore later reads.
        shadowOf(contentResolver).registerOutputStreamSupplier(document) { FileOutputStream(backupFile) }
        shadowOf(contentResolver).registerInputStreamSupplier(document) { FileInputStream(backupFile) }
        // Returns RESULT_OK with the document URI to the request the screen made.
        shadowOf(this).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(document))
        return picker.intent
    }

    /**
     * Null until a BackupOptionDialog is showing its dialog.
     */
    private fun optionSheet(activity: AppCompatActivity) =
        activity.supportFragmentManager.fragments.filterIsInstance<BackupOptionDialog>().firstOrNull { it.dialog?.isShowing == true }

    /** The restore screen opened after sign-in, fed the backup file by the document picker. */
    private fun restoreOnFreshInstall(): RestoreDataActivity {
        val restore = Robolectric.buildActivity(RestoreDataActivity::class.java).setup().get()
        restore.findViewById<View>(R.id.layout_button_restore).performClick()
        restore.answerDocumentPicker()
        return restore
    }

    private fun freshInstallSignedInAs(userId: String) {
        // Wipes every table, and the user row is inserted again so the app sees a signed-in user
        // with no vehicles.
        AppDatabase.INSTANCE.clearAllTables()
        AppDatabase.INSTANCE.users().insertOrUpdate(User(userId))
        PersistentPreferences.userUid = userId
        // Lets the app pick up the new sign-in state.
        DataManager.updateAppStatus()
    }

    @Test
    fun backupWrittenByTheBackupScreenRestoresTheSameVehiclesAndRemindersOnAFreshInstall() {
        val vehicle = signIn()
        DataManager.insertOrUpdateReminder(
            Reminder("r-1", vehicle.serial, vehicle.userId, Reminder.Type.TAX).apply { name = "Road tax"; dueDate = 4102444800000 },
            vehicle
        )
        backUpFromSettings()

        freshInstallSignedInAs(vehicle.userId)
        // Confirms the wipe before restoring.
        assertTrue(AppDatabase.INSTANCE.vehicle().getAll(vehicle.userId).isEmpty())
        restoreOnFreshInstall()

        // Restore runs asynchronously, and reminders are the signal that it has written data.
        waitUntil { AppDatabase.INSTANCE.reminder().getAll(vehicle.userId).isNotEmpty() }
        // Exactly one vehicle comes back, with the same serial and name.
        assertEquals(listOf(vehicle.serial to vehicle.name), AppDatabase.INSTANCE.vehicle().getAll(vehicle.userId).map { it.serial to it.name })
        assertEquals(listOf("Road tax"), AppDatabase.INSTANCE.reminder().getAll(vehicle.userId).map { it.name })
    }

    @Test
    fun backupIsEncryptedWithTheUserIdAndRefusedForAnotherUser() {
        val vehicle = signIn()
        backUpFromSettings()
        // The file is Base64 of a JSON object whose "payload" field carries the encrypted data.
        val payload = JSONObject(CryptoHelper.decodeBase64(backupFile.readText())!!).getString("payload")
        // The serial must not appear in plain text.
        assertFalse(vehicle.serial in payload)
        // Decrypting with the user id as key gives back text that contains the serial.
        assertTrue(vehicle.serial in CryptoHelper.decryptSymmetric(payload, vehicle.userId)!!)

        freshInstallSignedInAs("someone-else")
        val restore = restoreOnFreshInstall()
        val refusal = restore.getString(R.string.settings_restore_error_invalid_user_id)
        // The refusal may appear on the screen or in a dialog; texts of a missing dialog is an
        // empty list, so both cases work.
        waitUntil { refusal in texts(restore.window.decorView) + texts(ShadowDialog.getLatestDialog()?.window?.decorView) }
        // Nothing is restored for the other user.
        assertTrue(AppDatabase.INSTANCE.vehicle().getAll("someone-else").isEmpty())
    }
}
