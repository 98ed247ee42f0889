/*
 * Runs the navigator license purchase screen. In onCreate it asks the view model for the current
 * license, and each new view connects to Play Billing through InAppPurchaser, queries the license
 * product and any pending purchase of it, and passes both to the view model. Three uiState streams
 * redraw the binding: the pending purchase, the screen state with its license, and the product
 * price. Two uiDestination streams open the create and renew confirm dialogs. The renew dialog
 * launches billing, and a SuccessfulPayment state consumes the purchase before the completed
 * layout is shown.
 */
package com.veltato.bike.ui.navigator.purchase

import android.os.Bundle
import android.view.View
import android.view.animation.AnimationUtils
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.veltato.bike.R
import com.veltato.bike.base.BaseFragment
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.data.model.isAvailable
import com.veltato.bike.data.remote.entity.exception.NavigatorNotSupportedException
import com.veltato.bike.databinding.FragmentNavigatorPurchaseBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.commons.showToast
import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseViewModel.UiAction
import com.veltato.bike.utils.InAppPurchaser
import com.veltato.bike.utils.extension.hide
import com.veltato.bike.utils.extension.show
import com.veltato.bike.utils.extension.toCurrency
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * The binding inflater is passed to the generated Hilt base, and the viewBinding used throughout
 * this class comes from that base.
 */
@AndroidEntryPoint
class NavigatorPurchaseFragment :
    Hilt_NavigatorPurchaseFragment<FragmentNavigatorPurchaseBinding>(
        FragmentNavigatorPurchaseBinding::inflate,
    ) {

    companion object {
        @JvmStatic
        fun newInstance() = NavigatorPurchaseFragment()
    }

    /**
     * Scoped to this fragment by viewModels(), so the state survives configuration changes while
     * the fragment lives.
     */
    internal val viewModel: NavigatorPurchaseViewModel by viewModels()

    /**
     * Stays null until the coroutine in setupIAP builds it. Every use goes through ?., so states
     * or dialogs that arrive before setup finishes skip their billing call. Each setupIAP call,
     * retries included, assigns a new instance.
     */
    internal var inAppPurchaser: InAppPurchaser? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Sent from onCreate rather than with the view, so the license request runs once per
        // fragment instance even if the view is recreated.
        viewModel.action(
            UiAction.GetNavigatorLicense(
                brand = requireContext().getString(R.string.brand)
            )
        )
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentCreated(view, savedInstanceState)
        bindIndicatorEvent(viewModel)
        // Billing setup starts each time a view is created, after the indicator events are bound.
        setupIAP()
    }

    override fun onDestroy() {
        // Releases the purchaser built by the latest setupIAP call before the fragment is torn
        // down.
        inAppPurchaser?.release()

        super.onDestroy()
    }

    override fun bindView() {
        with(viewBinding) {
            // Payment doesn't launch billing here. The view model receives ClickPayment and
            // answers through uiDestination with the create or renew confirm dialog.
            btnPayment.setOnClickListener {
                viewModel.action(
                    action = UiAction.ClickPayment(
                        brand = requireContext().getString(R.string.brand),
                        packageName = requireContext().packageName,
                    )
                )
            }
            btnCancel.setOnClickListener {
                onBackPressedFragment()
            }
            btnDone.setOnClickListener {
                onBackPressedFragment()
            }
        }
    }

    override fun bindState() {
        // Show processing transaction if purchase exists
        viewModel.uiState
            .map { it.incompletePurchase }
            .distinctUntilChanged()
            .onEach {
                // A null purchase is ignored, so the button is not re-enabled here. showLayoutIdle
                // does that when the screen state redraws.
                if (it != null) {
                    showPendingTransactionScreen(it)
                }
            }
            .launchIn(lifecycleScope)

        // There is no distinctUntilChanged, so every uiState emission reruns updateScreenState,
        // including its consumeProduct call while the state is SuccessfulPayment.
        viewModel.uiState
            .map { it.screenState to it.navigatorLicense }
            .onEach(::updateScreenState)
            .launchIn(lifecycleScope)

        // Only non-null product details pass. Deduplication compares only the details, so a
        // license that changes while the details stay equal does not recompute the price line.
        viewModel.uiState
            .map { it.productDetails to it.navigatorLicense }
            .filter { it.first != null }
            .distinctUntilChanged { old, new -> old.first == new.first }
            .onEach { (productDetails, navigatorLicense) ->
                showProductDetail(productDetails!!, navigatorLicense)
            }
            .launchIn(lifecycleScope)

        // Routes only CreateLicenseConfirmDialog destinations to their dialog.
        viewModel.uiDestination
            .filterIsInstance<NavigatorPurchaseViewModel.UiDestination.CreateLicenseConfirmDialog>()
            .onEach(::showCreateLicenseConfirmDialog)
            .launchIn(lifecycleScope)

        // Routes only RenewLicenseConfirmDialog destinations to their dialog.
        viewModel.uiDestination
            .filterIsInstance<NavigatorPurchaseViewModel.UiDestination.RenewLicenseConfirmDialog>()
            .onEach(::showRenewLicenseConfirmDialog)
            .launchIn(lifecycleScope)

        viewModel.uiDestination
            .filterIsInstance<NavigatorPurchaseViewModel.UiDestination>()
            .launchIn(lifecycleScope)
    }

    /**
     * Maps view model failures to dialogs. A failed renewal shows the generic billing ERROR
     * message with only an OK label. An empty product offers Retry, which reruns the whole of
     * setupIAP. An unsupported vehicle leaves the screen after the dialog. Anything else goes to
     * the base handling.
     */
    override fun onErrorState(error: IndicatorState.Error) {
        when (error.throwable) {
            is NavigatorPurchaseViewModel.RenewNavigatorLicenseFailedException -> {
                showIapErrorDialog(
                    billingErrorCode = BillingClient.BillingResponseCode.ERROR,
                    positiveButton = getString(R.string.common_ok),
                )
            }
            is NavigatorPurchaseViewModel.EmptyProductException -> {
                showIapErrorDialog(
                    billingErrorCode = BillingClient.BillingResponseCode.ITEM_UNAVAILABLE,
                    positiveButton = getString(R.string.retry),
                    positiveCallback = ::setupIAP
                )
            }
            is NavigatorNotSupportedException -> {
                val title = getString(R.string.navigator_license_status_unsupported_vehicle_title)
                val message = getString(R.string.navigator_license_status_unsupported_vehicle_message)
                showErrorDialog(title, message) { onBackPressedFragment() }
            }
            else -> {
                super.onErrorState(error)
            }
        }
    }

    internal fun setupIAP() {
        // Launched in lifecycleScope, so the suspending billing calls below are cancelled with the
        // fragment's lifecycle.
        lifecycleScope.launch {
            // Callbacks in order: a reported purchase redraws the pending state (its second
            // argument is ignored), the next dismisses the wait dialog, a billing error code opens
            // the error dialog, and the last leaves the screen.
            inAppPurchaser = InAppPurchaser(
                requireActivity(),
                { purchase, _ -> showPendingTransactionScreen(purchase) },
                { dismissWaitDialog() },
                { billingErrorCode -> showIapErrorDialog(billingErrorCode) },
                { onBackPressedFragment() },
            )
            // Only the first emission of initialize() is awaited. A null purchaser or a null
            // result skips the failure check and continues to the queries.
            val result = inAppPurchaser?.initialize()?.first()
            // A disconnected service shows a toast and leaves the screen. A failed setup shows
            // SERVICE_UNAVAILABLE with Retry, which calls setupIAP again. Any other exception just
            // stops. In all three cases the product is never queried.
            result?.exceptionOrNull()?.also { failed ->
                if (failed is InAppPurchaser.BillingServiceDisconnectedException) {
                    requireContext().showToast("Can't connect to Billing service ")
                    onBackPressedFragment()
                } else if (failed is InAppPurchaser.BillingSetupFailedException) {
                    showIapErrorDialog(
                        billingErrorCode = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
                        positiveButton = getString(R.string.retry),
                        positiveCallback = { setupIAP() }
                    )
                }
                return@launch
            }

            // Query the license product and any pending purchase of it
            val productDetailsResult = inAppPurchaser?.queryProduct("vespa_iap_nav_license_20220001", BillingClient.ProductType.INAPP)
            // The first incomplete purchase is kept only if it contains the license product id and
            // is still PENDING. A PURCHASED one is not picked here, so it does not trigger the
            // automatic ClickPayment in showPendingTransactionScreen.
            val incompletePurchaseResult = inAppPurchaser?.queryIncompletePurchase()
            val purchase = incompletePurchaseResult?.firstOrNull { purchase ->
                purchase.products.contains("vespa_iap_nav_license_20220001")
                        && purchase.purchaseState == Purchase.PurchaseState.PENDING
            }

            // set product to UI
            viewModel.action(
                UiAction.SetProductDetail(
                    productDetails = productDetailsResult,
                    incompletePurchase = purchase,
                )
            )
        }
    }

    /**
     * With a purchase present, the payment button is disabled and the processing text is shown.
     * For example, a PENDING purchase only locks the screen, while a PURCHASED one reported by the
     * purchaser callback also sends ClickPayment as if the user had tapped, so the view model
     * continues the license flow.
     */
    private fun showPendingTransactionScreen(incompletePurchase: Purchase?) {
        viewBinding.btnPayment.isEnabled = incompletePurchase == null
        viewBinding.tvProcessingTransaction.visibility =
            if (incompletePurchase == null) View.GONE else View.VISIBLE

        if (incompletePurchase != null
            && incompletePurchase.purchaseState == Purchase.PurchaseState.PURCHASED
        ) {
            viewModel.action(
                UiAction.ClickPayment(
                    brand = requireContext().getString(R.string.brand),
                    packageName = requireContext().packageName
                )
            )
        }
    }

    /**
     * Receives the screen state paired with the license from uiState. Both the completed and
     * pending-renew states share the completed layout, but only SuccessfulPayment consumes its
     * purchase, which lets the one-time product be bought again for a later cycle.
     */
    internal fun updateScreenState(
        state: Pair<NavigatorPurchaseViewModel.ScreenState, NavigatorLicense?>
    ) {
        val (screenState, license) = state
        when (screenState) {
            is NavigatorPurchaseViewModel.ScreenState.Idle -> {
                showLayoutIdle(license)
            }
            is NavigatorPurchaseViewModel.ScreenState.SuccessfulPayment -> {
                inAppPurchaser?.consumeProduct(screenState.purchase)
                showLayoutPurchaseCompleted(license)
            }
            is NavigatorPurchaseViewModel.ScreenState.PendingRenewLicense -> {
                showLayoutPurchaseCompleted(license)
            }
        }
    }

    private fun showLayoutIdle(navigatorLicense: NavigatorLicense?) {
        // A non-null license that is not marked isNotFound gets the extension texts. A null or
        // not-found license gets the free-trial texts. Both branches re-enable payment and hide
        // the processing text, undoing showPendingTransactionScreen.
        if (navigatorLicense != null && !navigatorLicense.isNotFound) {
            // The current cycle is shown as "start - expiry", built from the license ts and exp
            // fields.
            val tsDate = NavigatorLicense.getDateText(navigatorLicense.ts, 3)
            val expDate = NavigatorLicense.getDateText(navigatorLicense.exp, 3)
            viewBinding.textViewCurrentCycle.text = String.format(
                getString(R.string.navigator_license_purchase_current_cycle),
                "$tsDate - $expDate"
            )
            viewBinding.textViewCurrentCycle.show()

            with(viewBinding) {
                tvTitleSubscription.text = getString(R.string.navigator_license_purchase_title_extension)
                tvPurchaseDetailTitle.text = getString(R.string.navigator_license_purchase_title_2_extension)
                tvPlanDuration.text = getString(R.string.navigator_license_purchase_plan_duration_extension)
                tvPlanDetail.text = getString(R.string.navigator_license_purchase_plan_detail_extension)
                tvExpirationTimeTitle.text = getString(R.string.navigator_license_purchase_new_cycle_extension)
                // The new expiry is derived from the current exp together with whether the license
                // has already expired.
                tvExpirationTime.text = NavigatorLicense.getExtendExpireDate(navigatorLicense.exp, navigatorLicense.isExpired)
                btnPayment.text = getString(R.string.navigator_license_purchase_button_payment)
                btnPayment.isEnabled = true
                tvProcessingTransaction.visibility = View.GONE
            }
        } else {
            viewBinding.textViewCurrentCycle.hide()
            with(viewBinding) {
                tvTitleSubscription.text = getString(R.string.navigator_license_purchase_title_free_trial)
                tvPurchaseDetailTitle.text = getString(R.string.navigator_license_purchase_title_2_free_trial)
                tvPlanDuration.text = getString(R.string.navigator_license_purchase_plan_duration_free_trial)
                tvPlanDetail.text = getString(R.string.navigator_license_purchase_plan_detail_free_trial)
                tvExpirationTimeTitle.text = getString(R.string.navigator_license_purchase_new_cycle_free_trial)
                // With no license, exp may be null, and it is always passed with expired set to
                // false.
                tvExpirationTime.text = NavigatorLicense.getExtendExpireDate(navigatorLicense?.exp, false)
                btnPayment.text = getString(R.string.navigator_license_purchase_button_free_trial)
                tvProcessingTransaction.visibility = View.GONE
                btnPayment.isEnabled = true
            }
        }
    }

    /**
     * The wait dialog is dismissed before the null check, so it closes even when no license is
     * available to show.
     */
    private fun showLayoutPurchaseCompleted(navigatorLicense: NavigatorLicense?) {
        dismissWaitDialog()

        // Without a license, the purchase layout stays as it is.
        if (navigatorLicense == null) return
        with(viewBinding) {
            // Swaps the purchase header and bottom bar for the completed header, then animates the
            // check mark, texts, content card and Done button into view.
            lnHeaderPurchase.visibility = View.GONE
            lnBottomPurchase.visibility = View.GONE
            lnHeaderPurchaseCompleted.visibility = View.VISIBLE

            // Effects
            imgCheck.apply {
                visibility = View.VISIBLE
                animation = AnimationUtils.loadAnimation(
                        this.context,
                        R.anim.navigator_purchase_zoom_out_with_fade,
                    )
            }

            tvTitle.animation = AnimationUtils.loadAnimation(
                context,
                R.anim.navigator_purchase_slide_in_from_left_with_fade,
            )
            tvMessage.animation = AnimationUtils.loadAnimation(
                context,
                R.anim.navigator_purchase_slide_in_from_left_with_fade,
            )
            cvContent.apply {
                visibility = View.VISIBLE
                animation = AnimationUtils.loadAnimation(
                        context,
                        R.anim.navigator_purchase_slide_in_from_bottom_with_fade,
                    )
            }
            tvPrice.visibility = View.GONE
            btnDone.apply {
                visibility = View.VISIBLE
                animation = AnimationUtils.loadAnimation(
                    context,
                    R.anim.navigator_purchase_slide_in_from_bottom_with_fade,
                )
            }

            // Expire date
            tvExpirationTime.text =
                NavigatorLicense.getDateText(navigatorLicense.exp, 3)
        }
    }

    private fun showProductDetail(
        productDetails: ProductDetails, navigatorLicense: NavigatorLicense?
    ) {
        viewBinding.tvSubsName.text = productDetails.name
        // isAvailable is read on the nullable license. When it is true, the store's formatted
        // price is shown. Otherwise 0.0 is formatted in the product's currency code, so a
        // free-trial user sees a zero price in the store currency.
        if (navigatorLicense.isAvailable) {
            viewBinding.tvPrice.text =
                productDetails.oneTimePurchaseOfferDetails?.formattedPrice
        } else {
            viewBinding.tvPrice.text = 0.0.toCurrency(
                productDetails.oneTimePurchaseOfferDetails?.priceCurrencyCode
            )
        }
    }

    /**
     * Confirming sends CreateLicense with the brand, so this path never opens the billing dialog.
     */
    internal fun showCreateLicenseConfirmDialog(
        destination: NavigatorPurchaseViewModel.UiDestination.CreateLicenseConfirmDialog
    ) {
        val brand = requireContext().getString(R.string.brand)
        val settings = DialogSettings().apply {
            type = DialogSettings.Type.INFO
            title = getString(R.string.navigator_create_license_confirm_dialog_title)
            message = getString(R.string.navigator_create_license_confirm_dialog_message, brand)
            isShowIcon = false
            titleColor = requireContext().getColor(android.R.color.black)
            messageColor = requireContext().getColor(android.R.color.black)
            isBoldPositiveButton = true
            negativeButtonLabel = getString(R.string.cancel)
            positiveButtonLabel = getString(R.string.navigator_create_license_confirm_dialog_positive_button)
            positiveButtonCallback = {
                viewModel.action(UiAction.CreateLicense(brand))
            }
        }
        showCustomDialog(settings)
    }

    /**
     * The message embeds the product's formatted one-time price. Confirming opens the billing
     * dialog for that same product, and does nothing if the purchaser has not been built yet.
     */
    internal fun showRenewLicenseConfirmDialog(
        destination: NavigatorPurchaseViewModel.UiDestination.RenewLicenseConfirmDialog
    ) {
        val settings = DialogSettings().apply {
            type = DialogSettings.Type.INFO
            title = getString(R.string.navigator_renew_license_confirm_dialog_title_extension)
            message = String.format(
                getString(R.string.navigator_renew_license_confirm_dialog_message_extension),
                destination.productDetails.oneTimePurchaseOfferDetails?.formattedPrice,
            )
            isShowIcon = false
            titleColor = requireContext().getColor(android.R.color.black)
            messageColor = requireContext().getColor(android.R.color.black)
            isBoldPositiveButton = true
            negativeButtonLabel = getString(R.string.cancel)
            positiveButtonLabel =
                getString(R.string.navigator_renew_license_confirm_dialog_positive_button)
            positiveButtonCallback = {
                inAppPurchaser?.showBillingDialog(destination.productDetails)
            }
        }
        showCustomDialog(settings)
    }

    /**
     * The message text comes from the billing response code. Cancel always leaves the screen. When
     * called from the purchaser's error callback with only a code, the positive label and callback
     * stay unset.
     */
    internal fun showIapErrorDialog(
        @BillingResponseCode
        billingErrorCode: Int,
        positiveButton: String? = null,
        positiveCallback: (() -> Unit)? = null,
    ) {
        val settings = DialogSettings().apply {
            type = DialogSettings.Type.ERROR
            title = getString(R.string.dialog_title_error)
            message =
                InAppPurchaser.parseBillingErrorCodeToMessage(billingErrorCode, requireContext())

            // A null label leaves DialogSettings' own default for the positive button in place.
            positiveButton?.apply { positiveButtonLabel = this }
            isBoldPositiveButton = true
            positiveButtonCallback = positiveCallback

            negativeButtonLabel = getString(R.string.cancel)
            negativeButtonCallback = {
                onBackPressedFragment()
            }
            isShowIcon = true
            titleColor = ContextCompat.getColor(requireContext(), android.R.color.black)
            messageColor = ContextCompat.getColor(requireContext(), android.R.color.black)
        }
        showCustomDialog(settings)
    }
}
