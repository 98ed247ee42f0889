/*
 * An abstract base fragment that turns the navigator-license view model's destination events into
 * screen changes: it opens the license detail screen, starts the navigator with a chosen target,
 * or shows a license-expiry warning dialog. On creation it runs bindView, then bindState, which
 * starts one collector per destination subtype, and then binds the same view model's indicator
 * events. It also overrides error handling, so an unsupported-vehicle failure shows its own dialog
 * instead of the base handling. Subclasses only provide the view binding inflater and may add view
 * setup.
 */
package com.veltato.bike.ui.navigator.common

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.data.remote.entity.exception.NavigatorNotSupportedException
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.navigator.OpenMode
import com.veltato.bike.ui.navigator.detail.NavigatorLicenseDetailActivity
import com.veltato.bike.ui.navigator.main.NavigatorActivity
import com.veltato.bike.utils.extension.getColorCompat
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

abstract class NavigatorLicenseRedirectFragment<VB : ViewBinding>(
    _binding: (LayoutInflater, ViewGroup?, Boolean) -> VB
) : BaseViewBindingFragment<VB>(_binding) {

    /**
     * viewModels() scopes this view model to the fragment instance, so each subclass instance
     * observes its own copy.
     */
    protected val navigatorLicenseRedirectViewModel: NavigatorLicenseRedirectViewModel by viewModels()

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        bindView()
        bindState()
        bindIndicatorEvent(navigatorLicenseRedirectViewModel)
    }

    /**
     * Empty default so subclasses can bind their own views; onFragmentCreated calls it before
     * bindState.
     */
    override fun bindView() {
    }

    /**
     * A subclass overriding this without calling super would lose all three navigation collectors.
     */
    override fun bindState() {
        // Each collector keeps only one UiDestination subtype and runs in the fragment's
        // lifecycleScope, so collection follows the fragment lifecycle rather than the view
        // lifecycle.
        navigatorLicenseRedirectViewModel.uiDestination
            .filterIsInstance<NavigatorLicenseRedirectViewModel.UiDestination.NavigatorLicenseDetail>()
            .onEach(::navigateToNavigatorLicenseDetailScreen)
            .launchIn(lifecycleScope)

        navigatorLicenseRedirectViewModel.uiDestination
            .filterIsInstance<NavigatorLicenseRedirectViewModel.UiDestination.NavigatorScreen>()
            .onEach(::navigateToNavigatorScreen)
            .launchIn(lifecycleScope)

        navigatorLicenseRedirectViewModel.uiDestination
            .filterIsInstance<NavigatorLicenseRedirectViewModel.UiDestination.WarningDialog>()
            .onEach(::showNavigatorLicenseWarningDialog)
            .launchIn(lifecycleScope)
    }

    override fun onErrorState(error: IndicatorState.Error) {
        // This error type returns early, so the base handler is skipped; the wait dialog is
        // dismissed here because nothing else in this path does it.
        if (error.throwable is NavigatorNotSupportedException) {
            dismissWaitDialog()
            val title = getString(R.string.navigator_license_status_unsupported_vehicle_title)
            val message = getString(R.string.navigator_license_status_unsupported_vehicle_message)
            showErrorDialog(title, message)
            return
        }

        super.onErrorState(error)
    }

    private fun navigateToNavigatorLicenseDetailScreen(uiDestination: NavigatorLicenseRedirectViewModel.UiDestination.NavigatorLicenseDetail) {
        NavigatorLicenseDetailActivity.start(context)
    }

    private fun navigateToNavigatorScreen(destination: NavigatorLicenseRedirectViewModel.UiDestination.NavigatorScreen) {
        // The target is chosen by priority: a dealer with a non-null latitude, then an SOS event,
        // then Normal. A dealer whose latitude is null falls through, so a dealer with no latitude
        // plus an SOS event routes to the SOS coordinates, labelled with the SOS fall title.
        val openMode: OpenMode = destination.dealer?.properties?.latitude?.let { latitude ->
            destination.dealer.properties.let { properties ->
                OpenMode.FromCurrentLocationToLocation(
                    lat = latitude,
                    lng = properties.longitude,
                    address = properties.address
                )
            }
        } ?: destination.sosEvent?.let { sosEvent ->
            OpenMode.FromCurrentLocationToLocation(
                lat = sosEvent.latitude,
                lng = sosEvent.longitude,
                address = getString(R.string.sos_fall_title)
            )
        } ?: OpenMode.Normal
        NavigatorActivity.start(requireContext(), openMode)
    }

    private fun showNavigatorLicenseWarningDialog(destination: NavigatorLicenseRedirectViewModel.UiDestination.WarningDialog) {
        // A license marked not found produces no dialog at all.
        if (destination.navigatorLicense.isNotFound) return

        var title: String
        var message: String
        var positiveButtonLabel: String
        var negativeButtonLabel: String
        // This stays null in the expired branch, so the negative button does nothing extra there.
        var dialogNegativeButtonCallback: (() -> Unit)? = null

        if (destination.navigatorLicense.isExpired) {
            title = getString(R.string.dialog_navigator_expired_title)
            message = getString(R.string.dialog_navigator_expired_msg)
            positiveButtonLabel = getString(R.string.dialog_navigator_expired_positive_button)
            negativeButtonLabel = getString(R.string.dialog_navigator_expired_negative_button)
        } else {
            title = getString(R.string.dialog_navigator_expire_in_30_days_title)
            // The remaining day count is inserted into the format placeholder of the localized
            // message.
            message = String.format(
                getString(R.string.dialog_navigator_expire_in_30_days_msg),
                destination.navigatorLicense.remainingDayToExpired
            )
            positiveButtonLabel =
                getString(R.string.dialog_navigator_expire_in_30_days_positive_button)
            negativeButtonLabel =
                getString(R.string.dialog_navigator_expire_in_30_days_negative_button)
            // This repeats the dealer, then SOS, then Normal priority of
            // navigateToNavigatorScreen, so a change to one should be mirrored in the other. The
            // target is resolved when the button is tapped, not when the dialog is built.
            dialogNegativeButtonCallback = {
                val latitude = destination.dealer?.properties?.latitude
                val openMode: OpenMode = if (latitude != null) {
                    destination.dealer.properties.let { properties ->
                        OpenMode.FromCurrentLocationToLocation(
                            lat = latitude,
                            lng = properties.longitude,
                            address = properties.address
                        )
                    }
                } else {
                    destination.sosEvent?.let { sosEvent ->
                        OpenMode.FromCurrentLocationToLocation(
                            lat = sosEvent.latitude,
                            lng = sosEvent.longitude,
                            address = getString(R.string.sos_fall_title)
                        )
                    } ?: OpenMode.Normal
                }
                NavigatorActivity.start(requireContext(), openMode)
            }
        }

        val dialogSettings = DialogSettings().apply {
            type = DialogSettings.Type.INFO
            this.title = title
            this.message = message
            isVerticalButton = true
            // requireContext throws if the fragment is no longer attached when the dialog is
            // built.
            iconColor = requireContext().getColorCompat(R.color.black)
            titleColor = requireContext().getColorCompat(R.color.text_dark_blue)
            messageColor = requireContext().getColorCompat(R.color.text_dark_blue)
            positiveButtonColor = requireContext().getColorCompat(R.color.text_dark_blue)
            negativeButtonColor = requireContext().getColorCompat(R.color.text_dark_blue)
            isBoldNegativeButton = false
            this.positiveButtonLabel = positiveButtonLabel
            // In both branches, the positive button opens the license detail screen.
            positiveButtonCallback = {
                NavigatorLicenseDetailActivity.start(context)
            }
            this.negativeButtonLabel = negativeButtonLabel
            // This wrapper delegates to the nullable local callback, so a single settings setup
            // serves both the expired and the expiring-soon case.
            negativeButtonCallback = {
                dialogNegativeButtonCallback?.invoke()
            }
        }
        showCustomDialog(dialogSettings)
    }
}
