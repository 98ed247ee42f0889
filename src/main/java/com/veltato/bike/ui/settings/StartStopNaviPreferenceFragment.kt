/*
 * Shows the start/stop navigation settings screen by inflating its preference XML at the given
 * root key.
 */
package com.veltato.bike.ui.settings

import android.os.Bundle
import com.veltato.bike.R
import com.veltato.bike.base.BasePreferenceFragment

class StartStopNaviPreferenceFragment: BasePreferenceFragment() {

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        setPreferencesFromResource(R.xml.start_stop_navi_preferences, rootKey)

    }
}
