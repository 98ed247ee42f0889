/*
 * Lets the user pick a country and hands them on to the home screen. The activity hosts
 * CountrySelectFragment and gets the choice back through the fragment's Delegate callback. There
 * it stores the country, registers a Chinese user for code "zh", sends any screen events the
 * fragment put off, and then replaces itself with HomeActivity.
 */
package com.veltato.bike.ui.splash

import android.content.Context
import android.content.Intent
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.authentication.AuthenticationManager
import com.veltato.bike.data.entities.Country
import com.veltato.bike.databinding.ActivityCountrySelectBinding
import com.veltato.bike.ui.home.HomeActivity
import com.veltato.bike.utils.extension.replaceFragment

class CountrySelectActivity : BaseViewBindingActivity<ActivityCountrySelectBinding>(ActivityCountrySelectBinding::inflate), CountrySelectFragment.Delegate {

    override fun bindView() {
        super.bindView()
        replaceFragment(R.id.main_container, CountrySelectFragment.newInstance())
    }

    /**
     * A null country means no row is selected yet, so nothing happens and the screen stays open.
     */
    override fun onCountrySelected(country: Country?) {
        country?.let {
            DataManager.setCountry(country)
            if ("zh" == country.code) AuthenticationManager.insertChineseUser("ChinaUserId")

            // The fragment sets firebaseTrackLater when it cannot log its screen itself. Both
            // pending screen events are sent once here, and the flag is cleared so they are not
            // sent again.
            if (!DataManager.isChineseUser && DataManager.firebaseTrackLater) {
                firebaseAnalytics.setScreen(this, "tutorial")
                firebaseAnalytics.setScreen(this, "country_selection")
                DataManager.firebaseTrackLater = false
            }

            startActivity(Intent(this, HomeActivity::class.java))
            // Finishing removes this screen from the back stack, so pressing back on home does not
            // return here.
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, CountrySelectActivity::class.java))
        }
    }
}
