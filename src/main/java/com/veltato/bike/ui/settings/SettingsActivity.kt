/*
 * Hosts the settings screens in one container: on create it sets up the toolbar with up navigation
 * and shows SettingsFragment. When a preference names a fragment class, that fragment is built,
 * given the preference's extras and swapped into the same container on the back stack.
 */
package com.veltato.bike.ui.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.entities.Country
import com.veltato.bike.data.entities.Language
import com.veltato.bike.databinding.ActivitySettingsBinding
import com.veltato.bike.utils.extension.replaceFragment
import dagger.hilt.android.AndroidEntryPoint
import java.util.Locale
import timber.log.Timber

@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity<ActivitySettingsBinding>(ActivitySettingsBinding::inflate),
    PreferenceFragmentCompat.OnPreferenceStartFragmentCallback {

    private var country: Country? = null
    private var language: Language? = null

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent {
            return Intent(context, SettingsActivity::class.java)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)
        // The first screen goes on the back stack too, like every later screen.
        replaceFragment(R.id.container, SettingsFragment(), addToBackStack = true)

        country = DataManager.country
        // The language is matched by the device locale's language code, such as "en".
        language = DataManager.getLanguage(Locale.getDefault().language)
    }

    override fun onPreferenceStartFragment(caller: PreferenceFragmentCompat, pref: Preference): Boolean {
        Timber.d("onPreferenceStartFragment")

        // A preference with no fragment class name opens nothing.
        pref.fragment?.let { fragmentClassName ->
            val args: Bundle = pref.extras
            // The fragment factory builds the screen from its class name alone, so that class must
            // be one the factory can construct.
            supportFragmentManager.fragmentFactory.instantiate(
                classLoader,
                fragmentClassName
            ).apply {
                arguments = args
                // Setting the calling screen as target lets the opened fragment reach the screen
                // it came from.
                setTargetFragment(caller, 0)
            }.let {
                replaceFragment(R.id.container, it, null, addToBackStack = true)
            }
        }

        // Returning true on every path tells the preference library the event is handled, so it
        // does no navigation of its own.
        return true
    }
}
