/*
 * Fills a read-only settings screen with facts about the associated vehicle, the phone and the app
 * by writing each value into a preference summary once the preference XML is inflated. Vehicle and
 * module values come from DataManager and PersistentPreferences, and any such row whose summary
 * ends up null or blank is hidden, so empty rows never show. Phone and app rows are always filled
 * from constants. Private helpers write user-entered vehicle config numbers back through
 * DataManager and push a bundled dbc file to the PMP4 manager.
 */
package com.veltato.bike.ui.settings

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.text.InputType
import android.widget.EditText
import android.widget.Toast

import androidx.preference.EditTextPreference
import androidx.preference.Preference

import com.veltato.bike.R
import com.veltato.bike.base.BasePreferenceFragment
import com.veltato.bike.connection.pmp4.PMP4Command
import com.veltato.bike.connection.pmp4.PMP4Error
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.preferences.PersistentPreferences

import timber.log.Timber

class VehicleInfoFragment : BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        // Must run first: until the resource hierarchy is inflated, findPreference returns null
        // for every key and each block below silently does nothing.
        setPreferencesFromResource(R.xml.settings_vehicle_info, rootKey)

        // Update VID Preference
        findPreference<Preference>(getString(R.string.KEY_PREF_VEHICLE_INFO_VID))?.apply {
            // Null when no vehicle is associated; the also block then hides the row, and it only
            // runs if the preference itself was found.
            summary = DataManager.getAssociatedVehicle()?.serial
        }?.also {
            val summaryContent = it.summary
            // isBlank also catches whitespace-only values, so a summary of "  " hides the row just
            // as null does.
            if (summaryContent == null || summaryContent.isBlank()) {
                it.isVisible = false
            }
        }


        // Update VIN Preference
        findPreference<Preference>(getString(R.string.KEY_PREF_VEHICLE_INFO_REAL_VIN))?.apply {
            summary = DataManager.getAssociatedVehicle()?.realVin
        }?.also {
            val summaryContent = it.summary
            if (summaryContent == null || summaryContent.isBlank()) {
                it.isVisible = false
            }
        }

        // Update Model ID Preference
        findPreference<Preference>(getString(R.string.KEY_PREF_VEHICLE_INFO_MODEL_ID))?.apply {
            // Read from persisted preferences rather than the vehicle record, so it can show even
            // when no vehicle is currently associated.
            summary = PersistentPreferences.idmodelv
        }?.also {
            val summaryContent = it.summary
            if (summaryContent == null || summaryContent.isBlank()) {
                it.isVisible = false
            }
        }

        findPreference<Preference>(getString(R.string.KEY_PREF_VEHICLE_MODEL_NAME))?.apply {
            // Comes from the associated vehicle's model record, which is looked up separately from
            // the vehicle itself.
            summary = DataManager.getAssociatedVehicleModel()?.modelName
        }?.also {
            val summaryContent = it.summary
            if (summaryContent == null || summaryContent.isBlank()) {
                it.isVisible = false
            }
        }

        //Update Phone Model Preference
        findPreference<Preference>(getString(R.string.KEY_PREF_VEHICLE_INFO_PHONE_MODEL))?.run {
            // Built from Build constants, so this row never goes blank and has no hiding step.
            summary = "${Build.MANUFACTURER} ${Build.MODEL}"
        }

        //Update Phone OS Preference
        findPreference<Preference>(getString(R.string.KEY_PREF_VEHICLE_INFO_PHONE_OS))?.run {
            summary = "Android ${Build.VERSION.RELEASE} (API ${Build.VERSION.SDK_INT})"
        }

        // Update PMP Version Preference
        findPreference<Preference>(getString(R.string.KEY_PREF_VEHICLE_INFO_PMP))?.apply {
            // Hidden like the vehicle rows when no module software version has been stored yet.
            summary = PersistentPreferences.pmp2SoftwareVersion
        }?.also {
            val summaryContent = it.summary
            if (summaryContent == null || summaryContent.isBlank()) {
                it.isVisible = false
            }
        }

        // Update App Version Preference
        findPreference<Preference>(getString(R.string.KEY_PREF_VEHICLE_INFO_APP_VERSION))?.run {
            // A fixed literal rather than a value read from package info, so it changes only when
            // this line is edited.
            summary = "v2.10.2 code10251579"
        }
    }

    /**
     * Plain numeric class with no sign or decimal flags, so only digits can be typed.
     */
    private fun setNumericInputFirst(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
    }

    private fun setNumericInputSecond(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
    }

    /**
     * Returns true so the preference click counts as handled, whatever the input was.
     */
    private fun submitVehicleConfig(
        veicfg2Pref: EditTextPreference,
        gpsPresentPref: EditTextPreference,
        context: Context,
        preference: Preference
    ): Boolean {
        // Retrieve user input
        val numberFirst = veicfg2Pref.text?.toIntOrNull() ?: 0
        // Empty or non-numeric text becomes 0; for example "12a" fails toIntOrNull and stores 0.
        val numberSecond = gpsPresentPref.text?.toIntOrNull() ?: 0

        // Update db
        DataManager.getAssociatedVehicle()?.apply { veicfg2 = numberFirst }
        DataManager.getAssociatedVehicle()?.apply { gpsPresent = numberSecond }
        // Runs even when no vehicle is associated, in which case both writes above were skipped
        // and the toast still reports the values.
        DataManager.updateCurrentVehicle()

        // Show toast message
        Toast.makeText(
            context,
            "Submitted: Veicfg2=$numberFirst, GpsPresent=$numberSecond",
            Toast.LENGTH_SHORT
        ).show()
        return true
    }

    /**
     * Reads the raw pmp4_default resource fully into memory and stores it on the device as
     * "pmp4_default.dbc"; if the read fails or there is no manager, nothing is sent, yet true is
     * still returned.
     */
    private fun sendPmp4Dbc(context: Context, preference: Preference): Boolean {
        val pmpManager = DataManager.getPMP4Manager()

        val logCfgFileInputStream =
            context.resources.openRawResource(com.veltato.bike.connection.R.raw.pmp4_default)
        var fileToWrite: ByteArray? = null
        try {
            fileToWrite = logCfgFileInputStream.use { it.readBytes() }
        } catch (e: Exception) {
            Timber.e("Failed to read the logCfg file: ${e.localizedMessage}")
        }
        if (fileToWrite != null && pmpManager != null) {
            pmpManager.storeFile(
                "pmp4_default.dbc",
                fileToWrite,
                true
            ) { error, msg ->
                if (error == PMP4Error.NO_ERROR) {
                    Timber.d("Successfully sent dbc")
                }
                // Sent whether or not the store succeeded, so the transfer session is ended on
                // error too.
                pmpManager?.sendCommand(PMP4Command.QUIT_FTP)
            }
        }
        return true
    }

}
