/*
 * Shows the navigator widget and reacts to taps and license changes. A tap opens the navigator
 * when the feature flag is on, and otherwise passes the click to the license redirect view model.
 * The widget view model's state is reduced to its non-null license and deduplicated. That license
 * then drives the expiration label, which is hidden, marked expired or shows the remaining days.
 */
package com.veltato.bike.ui.navigator.widget

import android.content.Intent
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.veltato.bike.VeltatoApplication
import com.veltato.bike.R
import com.veltato.bike.data.featureflag.NavigatorFeatureFlag
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.databinding.FragmentNavigatorWidgetBinding
import com.veltato.bike.ui.navigator.OpenMode
import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel
import com.veltato.bike.ui.navigator.main.NavigatorActivity
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.transform

/**
 * A fragment to display the navigator widget.
 */
@AndroidEntryPoint
class NavigatorWidgetFragment :
    Hilt_NavigatorWidgetFragment<FragmentNavigatorWidgetBinding>(FragmentNavigatorWidgetBinding::inflate) {
    private val navigatorWidgetViewModel: NavigatorWidgetViewModel by viewModels()

    override fun bindView() {
        viewBinding.imageView.setOnClickListener {
                val brand = requireContext().getString(R.string.brand)
                if (NavigatorFeatureFlag.isEnabled()) {
                    // The application context is used here, and Android requires
                    // FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
                    // context.
                    NavigatorActivity.start(
                        VeltatoApplication.instance,
                        OpenMode.Normal,
                        Intent.FLAG_ACTIVITY_NEW_TASK
                    )
                } else {
                    navigatorLicenseRedirectViewModel.action(
                        NavigatorLicenseRedirectViewModel.UiAction.ClickNavigatorWidget(brand)
                    )
                }
            }
    }

    override fun bindState() {
        super.bindState()
        // States without a license are dropped and repeated licenses are filtered out, so the
        // label is redrawn only when the license value changes. Collection is tied to the view
        // lifecycle, so it stops when the view is destroyed.
        navigatorWidgetViewModel.uiState
            .transform { state ->
                state.navigatorLicense?.let { emit(it) }
            }
            .distinctUntilChanged()
            .onEach { navigatorLicense ->
                updateNavigatorWidget(navigatorLicense)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private fun updateNavigatorWidget(navigatorLicense: NavigatorLicense) {
        // Branch order matters. A not-found license hides the label before any expiry check, and
        // expired is checked before expiring soon, so a license that matches both shows the
        // expired text.
        when {
            navigatorLicense.isNotFound -> {
                viewBinding.tvExpirationDays.isVisible = false
            }

            navigatorLicense.isExpired -> {
                viewBinding.tvExpirationDays.setText(R.string.navigator_label_expired)
                viewBinding.tvExpirationDays.isActivated = false
                viewBinding.tvExpirationDays.isVisible = true
            }

            navigatorLicense.isExpiredSoon -> {
                // For example, a remainingDayToExpired of 5 is substituted into the
                // expiration-days format string. isActivated is true here and false in the expired
                // branch, so the two visible cases differ in activated state.
                viewBinding.tvExpirationDays.text = String.format(
                    getString(R.string.navigator_label_expiration_days),
                    navigatorLicense.remainingDayToExpired
                )
                viewBinding.tvExpirationDays.isActivated = true
                viewBinding.tvExpirationDays.isVisible = true
            }

            else -> {
                viewBinding.tvExpirationDays.isVisible = false
            }
        }
    }
}
