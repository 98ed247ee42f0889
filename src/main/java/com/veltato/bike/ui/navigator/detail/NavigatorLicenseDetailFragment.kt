/*
 * Shows the status of a navigator license and offers a way to extend it. bindView shows a wait
 * dialog and asks the view model for the license, passing the brand string and true. Each uiState
 * emission dismisses that dialog and redraws the views from the license. showNavigatorLicenseInfo
 * picks one of four layouts: none or not found, expired, active but expiring soon, or active
 * otherwise. An error that carries a message shows a dialog whose button goes back.
 */
package com.veltato.bike.ui.navigator.detail

import android.os.Bundle
import android.view.View
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.veltato.bike.R
import com.veltato.bike.base.BaseFragment
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.databinding.FragmentNavigatorLicenseDetailBinding
import com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel
import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseActivity
import com.veltato.bike.utils.extension.enable
import com.veltato.bike.utils.extension.hide
import com.veltato.bike.utils.extension.show
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class NavigatorLicenseDetailFragment :
	Hilt_NavigatorLicenseDetailFragment<FragmentNavigatorLicenseDetailBinding>(FragmentNavigatorLicenseDetailBinding::inflate) {

	companion object {
		@JvmStatic
		fun newInstance(): NavigatorLicenseDetailFragment {
			return NavigatorLicenseDetailFragment()
		}
	}

	/**
	 * The viewModels delegate scopes this view model to this fragment instance, so it survives
	 * configuration changes but is not shared with other fragments.
	 */
	private val viewModel by viewModels<NavigatorLicenseViewModel>()

	override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
		super.onFragmentCreated(view, savedInstanceState)
		// Connects the view model's indicator events to the base fragment, which is how error
		// states reach onErrorState.
		bindIndicatorEvent(viewModel)
	}

	override fun bindView() {
		viewBinding.btnExtendSubscription.setOnClickListener {
			startActivity(NavigatorPurchaseActivity.createIntent(requireContext()))
		}
		// This dialog is only dismissed when uiState emits in bindState, so it stays up until a
		// state arrives.
		showWaitDialog()
		viewModel.action(
			NavigatorLicenseViewModel.UiAction.GetNavigatorLicense(
				getString(R.string.brand),
				true
			)
		)
	}

	override fun bindState() {
		// Every emission redraws, even if the license is unchanged. Collection runs in the
		// fragment's lifecycleScope, not the view lifecycle's scope.
		viewModel.uiState
			.map {
				it.navigatorLicense
			}
			.onEach {
				dismissWaitDialog()
				showNavigatorLicenseInfo(it)
			}
			.launchIn(lifecycleScope)
	}

	override fun onErrorState(error: IndicatorState.Error) {
		super.onErrorState(error)
		// A null or empty message shows no dialog here, leaving only what super does.
		if (!error.throwable?.message.isNullOrEmpty()) {
			showErrorDialog(error.throwable?.message, positiveButtonAction = {
				onBackPressedFragment()
			})
		}
	}

	private fun showNavigatorLicenseInfo(navigatorLicense: NavigatorLicense?) {
		// Branch order matters: a not-found license takes the free-trial layout before isExpired
		// is checked, and expired wins over active. A license matching no branch leaves the views
		// as they were.
		if (navigatorLicense == null || navigatorLicense.isNotFound) {
			viewBinding.tvCurrentCycle.hide()
			viewBinding.cvExpireDays.hide()
			viewBinding.tvPlanDetail.setText(R.string.navigator_license_detail_plan_detail_free_trial)
			viewBinding.btnExtendSubscription.enable()
			viewBinding.btnExtendSubscription.setText(R.string.navigator_license_purchase_button_free_trial)
			viewBinding.tvDisclaimer.hide()
			viewBinding.tvWarningExpired.hide()
		} else if (navigatorLicense.isExpired) {
			showCurrentCycle(navigatorLicense)
			viewBinding.tvExpirationDays.text =
				getString(R.string.navigator_label_expired)
			// The expiring-soon branch sets isActivated to true on this same view, so any
			// activated-state styling tells the two apart.
			viewBinding.tvExpirationDays.isActivated = false
			viewBinding.cvExpireDays.show()
			viewBinding.tvPlanDetail.setText(R.string.navigator_license_detail_plan_detail_extension)
			viewBinding.btnExtendSubscription.enable()
			viewBinding.btnExtendSubscription.setText(R.string.navigator_license_detail_button_extend_subscription)
			viewBinding.tvDisclaimer.hide()
			viewBinding.tvWarningExpired.hide()
		} else if (navigatorLicense.isActive) {
			showCurrentCycle(navigatorLicense)
			if (navigatorLicense.isExpiredSoon) {
				viewBinding.cvExpireDays.show()
				viewBinding.tvExpirationDays.text =
					String.format(
						getString(R.string.navigator_label_expiration_days),
						navigatorLicense.remainingDayToExpired
					)
				viewBinding.tvExpirationDays.isActivated = true
				viewBinding.tvPlanDetail.setText(R.string.navigator_license_detail_plan_detail_extension)
				viewBinding.btnExtendSubscription.enable()
				viewBinding.btnExtendSubscription.setText(R.string.navigator_license_detail_button_extend_subscription)
				viewBinding.tvDisclaimer.hide()
				viewBinding.tvWarningExpired.show()

			} else {
				// Belum waktunya
				viewBinding.cvExpireDays.hide()
				viewBinding.tvPlanDetail.setText(R.string.navigator_license_detail_plan_detail_extension)
				viewBinding.btnExtendSubscription.isEnabled = navigatorLicense.isExtendable
				viewBinding.btnExtendSubscription.setText(R.string.navigator_license_detail_button_extend_subscription)
				// This is derived from the button state set just above, so the disclaimer shows
				// exactly when isExtendable is false.
				viewBinding.tvDisclaimer.visibility =
					if (viewBinding.btnExtendSubscription.isEnabled) View.GONE else View.VISIBLE
				viewBinding.tvWarningExpired.hide()
			}
		}
	}

	private fun showCurrentCycle(navigatorLicense: NavigatorLicense) {
		NavigatorLicense.getDateText(navigatorLicense.ts, 3)
		// Only the expiry date fills the current-cycle label.
		val end = NavigatorLicense.getDateText(navigatorLicense.exp, 3)
		viewBinding.tvCurrentCycle.text =
			String.format(getString(R.string.navigator_license_detail_current_cycle), end)
		viewBinding.tvCurrentCycle.show()

	}


}
