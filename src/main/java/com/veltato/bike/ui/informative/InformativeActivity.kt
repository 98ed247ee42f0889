/*
 * Hosts the informative preference screen and turns its clicks into web pages. InformativeFragment
 * reports each clicked preference through ActionListener. This activity matches the preference key
 * and opens WebViewActivity with either a country URL or the fixed navigator terms URL.
 */
package com.veltato.bike.ui.informative

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.entities.Country
import com.veltato.bike.databinding.ActivitySettingsBinding
import com.veltato.bike.ui.commons.WebViewActivity
import com.veltato.bike.utils.extension.replaceFragment

/**
 * The [InformativeActivity] holds the [InformativeFragment]
 *
 */
class InformativeActivity : BaseViewBindingActivity<ActivitySettingsBinding>(ActivitySettingsBinding::inflate),
  InformativeFragment.ActionListener {

  /**
   * Country read from DataManager in onCreate; while it is null, the terms and privacy entries
   * open nothing.
   */
  private var mCountry: Country? = null

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)

    setSupportActionBar(viewBinding.toolbarLayout.toolbar)
    enableHomeAsUpNavigation(true)

    // Only on first creation, since after recreation the fragment manager restores the existing
    // fragment and adding it again would duplicate it.
    if (savedInstanceState == null) {
      replaceFragment(
        containerId = R.id.container,
        fragment = InformativeFragment(),
        addToBackStack = true
      )
    }

    mCountry = DataManager.getCountry()
  }


  override fun onPreferenceClicked(preference: Preference): Boolean {
    var isChecked = false

    // Keys are compared as resource strings; any other key leaves isChecked false, and the
    // fragment returns that false as it is.
    when (preference.key) {
      /**
       * Open terms and conditions web page
       */
      getString(R.string.KEY_PREF_INFORMATIVE_TERMS_CONDITIONS) -> {
        mCountry?.let {
          it.legalUrl?.let { url -> WebViewActivity.start(this, url) }
        }
        // Consumed even when no URL is available, e.g. a country whose legalUrl is null gives true
        // with no page opened.
        isChecked = true
      }

      /**
       * Open privacy web page
       */
      getString(R.string.KEY_PREF_INFORMATIVE_PRIVACY) -> {
        mCountry?.let {
          it.privacyUrl?.let { url -> WebViewActivity.start(this, url) }
        }
        isChecked = true
      }

      /**
       * Open Navigator Disclaimer web page
       */
      getString(R.string.KEY_PREF_INFORMATIVE_NAVIGATOR) -> {
        WebViewActivity.start(this, getString(R.string.url_navigator_terms))
        isChecked = true
      }
    }

    return isChecked
  }


  companion object {

    @JvmStatic
    fun start(context: Context) {
      context.startActivity(Intent(context, InformativeActivity::class.java))
    }
  }
}
