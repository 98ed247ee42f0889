/*
 * Shows the secure driving settings screen by inflating its preference XML at the given root key.
 */
package com.veltato.bike.ui.settings

import android.os.Bundle
import com.veltato.bike.R
import com.veltato.bike.base.BasePreferenceFragment

class SecureDrivingPreferenceFragment : BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.secure_driving_preferences, rootKey)
    }
}
