/*
 * Shows the navigator settings screen for a license passed in the launching intent. The activity
 * hosts a preference fragment whose entries open the license detail, voice language and map
 * download screens, toggle HERE SDK consent, and show the license status as a colored summary.
 * `newIntent` stores the license as an extra, and `onCreate` reads it back before adding the
 * fragment. The fragment wires its click listeners and starts collecting the view model's state in
 * `onViewCreated`, then re-reads the consent state on every `onResume`.
 */
package com.veltato.bike.ui.navigator.settings

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.preference.Preference
import androidx.preference.SwitchPreferenceCompat
import com.here.sdk.consent.Consent
import com.here.sdk.consent.ConsentEngine
import com.here.sdk.core.errors.InstantiationErrorException
import com.veltato.bike.R
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.databinding.ActivityNavigatorSettingsBinding
import com.veltato.bike.ui.navigator.detail.NavigatorLicenseDetailActivity
import com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel
import com.veltato.bike.ui.navigator.settings.mapDownload.NavigatorMapDownloadActivity
import com.veltato.bike.utils.extension.getDateText
import com.veltato.bike.utils.extension.setColorSpan
import dagger.hilt.android.AndroidEntryPoint
import java.text.DateFormat
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class NavigatorSettingsActivity :
    Hilt_NavigatorSettingsActivity<ActivityNavigatorSettingsBinding>(ActivityNavigatorSettingsBinding::inflate) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setSupportActionBar(viewBinding.toolbarLayout.toolbar)
        enableHomeAsUpNavigation(true)
        // The block runs only when the extra is present. A missing or null license leaves the
        // container empty and shows no settings at all.
        this.intent.getParcelableExtra<NavigatorLicense>(EXTRA_NAVIGATOR_LICENSE)?.let {
            // For an unknown license, the detail screen is opened on top, and the settings
            // fragment is still added underneath it.
            if (it.isNotFound) {
                NavigatorLicenseDetailActivity.start(this)
            }
            supportFragmentManager
                .beginTransaction()
                .replace(R.id.container, NavigatorSettingFragment.newInstance())
                .commit()
        }
    }

    @AndroidEntryPoint
    class NavigatorSettingFragment : Hilt_NavigatorSettingsActivity_NavigatorSettingFragment() {

        val TAG = NavigatorSettingFragment::class.java.simpleName

        /**
         * The license shown in the subscription summary comes from this view model's `uiState`. It
         * is scoped to this fragment.
         */
        private val navigatorLicenseViewModel: NavigatorLicenseViewModel by viewModels()

        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.navigator_settings_preferences, rootKey)
            setHasOptionsMenu(true)
        }

        override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
            super.onViewCreated(view, savedInstanceState)

            // subscription
            findPreference<Preference>(getString(R.string.NAVI_PREF_SUBSCRIPTION))?.setOnPreferenceClickListener {
                val context = it.context
                NavigatorLicenseDetailActivity.start(context)
                true
            }
            // voice settings
            findPreference<Preference>(getString(R.string.NAVI_PREF_VOICE_SETTINGS))?.setOnPreferenceClickListener {
                startActivity(
                    Intent(
                        this@NavigatorSettingFragment.requireContext(),
                        NavigatorSettingsLanguageActivity::class.java
                    )
                )
                true
            }
            // map download
            findPreference<Preference>(getString(R.string.NAVI_PREF_MAP_DOWNLOAD))?.setOnPreferenceClickListener {
                startActivity(
                    Intent(
                        this@NavigatorSettingFragment.requireContext(),
                        NavigatorMapDownloadActivity::class.java
                    )
                )
                true
            }

            // SDK consent
            try {
                // A new engine is built here only to serve the click listener below. If
                // construction fails, the checked SDK error is rethrown unchecked, so it
                // propagates out of `onViewCreated`.
                val sdkConsentState = ConsentEngine()
                val sdkConsentSwitch = findPreference<SwitchPreferenceCompat>(
                    getString(R.string.NAVI_PREF_HERE_SDK_CONSENT)
                )
                // A click only asks the SDK to request consent. The switch is then set from the
                // engine's stored reply by `updateSDKConsentState` the next time the fragment
                // resumes.
                sdkConsentSwitch?.setOnPreferenceClickListener {
                    sdkConsentState.requestUserConsent()
                    true
                }
            } catch (e: InstantiationErrorException) {
                throw RuntimeException("Initialization failed: " + e.message)
            }
            bindState()
        }

        /**
         * Maps the stored reply onto the switch: GRANTED checks it and DENIED unchecks it.
         * NOT_HANDLED leaves the switch as it is and prompts the user instead.
         */
        private fun updateSDKConsentState(
            consentEngine: ConsentEngine,
            sdkConsentSwitch: SwitchPreferenceCompat?
        ) {
            when (consentEngine.userConsentState) {
                Consent.UserReply.GRANTED -> {
                    sdkConsentSwitch?.isChecked = true
                }
                Consent.UserReply.DENIED -> {
                    sdkConsentSwitch?.isChecked = false
                }
                Consent.UserReply.NOT_HANDLED -> {
                    // if user has not handled consent, show dialog
                    consentEngine.requestUserConsent()
                    return
                }
            }
        }

        override fun onResume() {
            super.onResume()
            // SDK consent
            try {
                // A fresh engine is built on every resume, so the switch reflects the latest
                // stored reply, including one given in the consent prompt.
                val sdkConsentState = ConsentEngine()
                val sdkConsentSwitch = findPreference<SwitchPreferenceCompat>(
                    getString(R.string.NAVI_PREF_HERE_SDK_CONSENT)
                )
                updateSDKConsentState(sdkConsentState, sdkConsentSwitch)
            } catch (e: InstantiationErrorException) {
                throw RuntimeException("Initialization failed: " + e.message)
            }
        }

        /**
         * States without a license are dropped, and repeats of an equal license are skipped, so
         * the summary is redrawn only when the license changes. Collection uses the fragment's
         * `lifecycleScope` and ends when the fragment is destroyed.
         */
        private fun bindState() {
            navigatorLicenseViewModel.uiState
                .mapNotNull { it.navigatorLicense }
                .distinctUntilChanged()
                .onEach { showNavigatorLicenseInfo(it) }
                .launchIn(lifecycleScope)
        }

        /**
         * Branch order matters: `isNotFound` wins over the other flags and yields an empty
         * summary. A license matching none of the flags also ends with an empty summary.
         */
        private fun showNavigatorLicenseInfo(navigatorLicense: NavigatorLicense) {
            val subscription = SpannableStringBuilder()
            when {
                navigatorLicense.isNotFound -> {
                }
                navigatorLicense.isExpired -> {
                    // `subscription.length` is read after `append` returns, so the color span
                    // covers exactly the appended text, from 0 to its end.
                    subscription.append(getString(R.string.navigator_label_expired))
                        .setColorSpan(
                            requireContext(),
                            R.color.text_color_preference_expired,
                            0,
                            subscription.length
                        )
                }
                navigatorLicense.isActive -> {
                    if (navigatorLicense.isExpiredSoon) {
                        // The remaining day count is inserted into the label's format string. For
                        // example, 12 remaining days fills the label's placeholder with 12.
                        subscription.append(getString(R.string.navigator_label_expiration_days)
                            .format(navigatorLicense.remainingDayToExpired))
                            .setColorSpan(
                                requireContext(),
                                R.color.text_color_preference_expire_in_30_days,
                                0,
                                subscription.length
                            )
                    } else {
                        // Far-off expiry shows the date in the locale's short format. It falls
                        // back to an empty string when `getDateText` yields null.
                        subscription.append(navigatorLicense.exp.getDateText(DateFormat.SHORT).orEmpty())
                            .setColorSpan(
                                requireContext(),
                                R.color.text_color_preference_active,
                                0,
                                subscription.length
                            )
                    }
                }
            }
            // The summary is assigned on every emission, even when empty, which clears any earlier
            // status text.
            findPreference<Preference>(getString(R.string.NAVI_PREF_SUBSCRIPTION))?.summary =
                subscription
        }

        companion object {

            @JvmStatic
            fun newInstance(): NavigatorSettingFragment {
                return NavigatorSettingFragment()
            }
        }
    }

    companion object {
        /**
         * Key shared by `newIntent` and `onCreate` for the license extra.
         */
        private const val EXTRA_NAVIGATOR_LICENSE = "EXTRA_NAVIGATOR_LICENSE"

        @JvmStatic
        fun newIntent(
            context: Context,
            navigatorLicense: NavigatorLicense?,
        ): Intent {
            // The license may be null. A null license makes `onCreate` skip adding the settings
            // fragment.
            return Intent(context, NavigatorSettingsActivity::class.java).also {
                it.putExtra(EXTRA_NAVIGATOR_LICENSE, navigatorLicense)
            }
        }
    }

}
