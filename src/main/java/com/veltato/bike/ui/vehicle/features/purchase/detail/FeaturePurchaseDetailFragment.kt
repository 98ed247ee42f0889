/*
 * Shows one advanced feature's detail screen and runs its purchase through Google Play Billing.
 * Binding the view starts a billing connection, then queries the product and any unfinished
 * purchases. From those it derives a state number (0 buy, 1 restore, 2 activate, 3 unlocked) and
 * passes it to the view model as SetupAdvancedFeature. The view model's state flow drives renderUI
 * and the action button's behaviour. A PurchaseFeature side effect opens the process screen, and
 * "process_result" fragment results come back here as UpdateAdvancedFeatureStatus.
 */
package com.veltato.bike.ui.vehicle.features.purchase.detail

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.BillingClient.BillingResponseCode
import com.android.billingclient.api.ProductDetails
import com.android.billingclient.api.Purchase
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.model.AdvancedFeature
import com.veltato.bike.databinding.FragmentFeaturePurchaseDetailBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.commons.showToast
import com.veltato.bike.ui.vehicle.features.VehicleFeaturesActivity
import com.veltato.bike.ui.vehicle.features.purchase.process.FeaturePurchaseProcessFragment
import com.veltato.bike.utils.InAppPurchaser
import com.veltato.bike.utils.extension.replaceFragmentWithAnimation
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import java.text.SimpleDateFormat

/**
 * Must be created through newInstance, because fetchProducts reads the ARG_FEATURE argument with a
 * non-null assertion.
 */
@AndroidEntryPoint
class FeaturePurchaseDetailFragment :
    Hilt_FeaturePurchaseDetailFragment<FragmentFeaturePurchaseDetailBinding>(FragmentFeaturePurchaseDetailBinding::inflate) {
    companion object {
        /**
         * Bundle key under which newInstance stores the feature and fetchProducts reads it back as
         * a parcelable.
         */
        private const val ARG_FEATURE = "arg_feature"

        @JvmStatic
        fun newInstance(feature: AdvancedFeature) =
            FeaturePurchaseDetailFragment().apply {
                arguments = bundleOf(
                    ARG_FEATURE to feature
                )
            }
    }

    /**
     * Fragment-scoped view model; every user action and billing result reaches it through
     * sendEvent.
     */
    private val viewModel by viewModels<FeaturePurchaseDetailViewModel>()

    /**
     * Stays null until fetchProducts assigns the query result, so a buy click made before then
     * shows the ITEM_UNAVAILABLE dialog.
     */
    private var productDetails: ProductDetails? = null
    /**
     * Created inside setUpInAppBilling's coroutine and released in onDestroyView; the retry path
     * assigns a new instance.
     */
    private var inAppPurchaser: InAppPurchaser? = null

    private val dateFormatter = SimpleDateFormat("dd/MM/yyyy")
    /**
     * Refilled by fetchProducts. Used both to choose state 1 and, on a restore click, to find the
     * purchase token to resend.
     */
    private val incompletePurchases = mutableListOf<Purchase>()

    override fun bindView() {
        super.bindView()
        (activity as? VehicleFeaturesActivity)?.showToolbar(true)
        // Billing setup runs asynchronously, so the click listener below may fire before
        // productDetails or incompletePurchases are filled.
        setUpInAppBilling()
        viewBinding.apply {
            btnAction.setOnClickListener {
                // Reads the view model's current state at click time, so the button always acts on
                // the latest state number.
                when (viewModel.state.value.feature.state) {
                    // Mua
                    0 -> {
                        if (productDetails != null) {
                            inAppPurchaser?.showBillingDialog(productDetails!!)
                        } else {
                            showIapErrorDialog(BillingResponseCode.ITEM_UNAVAILABLE, getString(R.string.close)) {
                            }
                        }
                    }
                    // Restore
                    1 -> {
                        // Takes the first unfinished purchase whose products include the feature
                        // id and resends it as PurchaseSuccess, the same event a fresh purchase
                        // produces; with no match the click does nothing.
                        incompletePurchases.find { purchase ->
                            purchase.products.contains(viewModel.state.value.feature.id)
                        }?.apply {
                            viewModel.sendEvent(
                                FeaturePurchaseDetailContract.Event.PurchaseSuccess(
                                    packageName,
                                    purchaseToken
                                )
                            )
                        }
                    }
                    // Activate
                    2 -> {
                        // State 2 skips billing entirely and only reports ConsumeProductSuccess to
                        // the view model.
                        viewModel.sendEvent(
                            FeaturePurchaseDetailContract.Event.ConsumeProductSuccess
                        )
                    }
                }
            }

            // A missing status reads as 0 and a missing date as "". For example, a bundle holding
            // only status 3 sends UpdateAdvancedFeatureStatus(3, "").
            setFragmentResultListener("process_result") { requestKey, bundle ->
                val status =
                    bundle.getInt("process_result_status")
                val purchaseOn =
                    bundle.getString(
                        "process_result_purchase_on",
                    ) ?: ""

                viewModel.sendEvent(
                    FeaturePurchaseDetailContract.Event.UpdateAdvancedFeatureStatus(
                        status,
                        purchaseOn
                    )
                )
            }
        }
    }

    /**
     * Both flows are collected only while the view lifecycle is at least CREATED and stop with the
     * view's scope.
     */
    override fun bindState() {
        super.bindState()
        viewModel.state.flowWithLifecycle(
            viewLifecycleOwner.lifecycle,
            Lifecycle.State.CREATED,
        ).onEach { state ->
            viewBinding.root.post {
                renderUI(state)
            }
        }.launchIn(viewLifecycleOwner.lifecycleScope)

        // Side effects are handled directly, without posting, in the order they are emitted.
        viewModel.getSideEffect().flowWithLifecycle(
            viewLifecycleOwner.lifecycle,
            Lifecycle.State.CREATED,
        ).onEach { effect ->
            handleSideEffect(effect)
        }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onDestroyView() {
        // Released before super so the billing connection ends with the view rather than outliving
        // it.
        inAppPurchaser?.release()
        super.onDestroyView()
    }

    /**
     * Maps state 0–3 to texts and visibilities; any other value leaves the views as they were.
     */
    private fun renderUI(state: FeaturePurchaseDetailContract.State) {
        viewBinding.apply {
            tvFeature.text = state.feature.name
            tvPrice.text = state.feature.price
            tvDescription.text = state.feature.description

            when (state.feature.state) {
                0 -> {
                    tvFeaturePurchaseStatus.text =
                        getString(R.string.feature_unlock_status_lock)
                    btnAction.text = getString(R.string.feature_unlock_purchase_title_button)

                    tvPrice.visibility = View.VISIBLE
                    tvPurchasedDate.visibility = View.GONE
                    tvAdvise.visibility = View.GONE
                    btnAction.visibility = View.VISIBLE
                }

                // Identical to state 0 except the button label, which switches to restore.
                1 -> {
                    tvFeaturePurchaseStatus.text =
                        getString(R.string.feature_unlock_status_lock)
                    btnAction.text =
                        getString(R.string.feature_purchase_restore_title_button)

                    tvPrice.visibility = View.VISIBLE
                    tvPurchasedDate.visibility = View.GONE
                    tvAdvise.visibility = View.GONE
                    btnAction.visibility = View.VISIBLE
                }

                2 -> {
                    tvFeaturePurchaseStatus.text =
                        getString(R.string.feature_unlock_status_lock)
                    btnAction.text =
                        getString(R.string.feature_unlock_activate_title_button)
                    // Shows an empty date line when purchaseOn is null or empty, otherwise the
                    // formatted purchase date.
                    tvPurchasedDate.text =
                        if (state.feature.purchaseOn.isNullOrEmpty()) "" else String.format(
                            getString(R.string.feature_unlock_purchased_date),
                            state.feature.purchaseOn
                        )

                    tvPrice.visibility = View.GONE
                    tvPurchasedDate.visibility = View.VISIBLE
                    tvAdvise.visibility = View.VISIBLE
                    btnAction.visibility = View.VISIBLE
                }

                3 -> {
                    tvFeaturePurchaseStatus.text =
                        getString(R.string.feature_unlock_status_unlock)
                    // Unlike state 2, this formats purchaseOn without checking it for null or
                    // empty.
                    tvPurchasedDate.text = String.format(
                        getString(R.string.feature_unlock_purchased_date),
                        state.feature.purchaseOn
                    )

                    tvPrice.visibility = View.GONE
                    tvPurchasedDate.visibility = View.VISIBLE
                    tvAdvise.visibility = View.GONE
                    btnAction.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Replaces this screen in R.id.container with the process screen and adds it to the back
     * stack, so back returns here.
     */
    private fun handleSideEffect(effect: FeaturePurchaseDetailContract.SideEffect) {
        when (effect) {
            is FeaturePurchaseDetailContract.SideEffect.PurchaseFeature -> {
                (activity as? AppCompatActivity)?.replaceFragmentWithAnimation(
                    R.id.container,
                    FeaturePurchaseProcessFragment.newInstance(
                        effect.feature,
                        effect.purchaseToken,
                        effect.packageName
                    ),
                    addToBackStack = true
                )
            }
        }
    }

    private fun setUpInAppBilling() {
        // Launched in the fragment's own lifecycleScope, not the view's, so the coroutine can
        // outlive this view.
        lifecycleScope.launch {
            // Success sends PurchaseSuccess, cancel shows a toast, an error opens the dialog with
            // an OK button, and an already-owned item sets state 1 (restore).
            inAppPurchaser = InAppPurchaser(
                requireActivity(),
                onPurchaseCompleted = { purchase, isSuccess ->
                    if (isSuccess) {
                        viewModel.sendEvent(
                            FeaturePurchaseDetailContract.Event.PurchaseSuccess(
                                purchase.packageName,
                                purchase.purchaseToken
                            )
                        )
                    }
                },
                onPurchaseCancelledListener = {
                    requireContext().showToast(R.string.cancel)
                },
                onPurchaseErrorListener = { billingErrorCode ->
                    showIapErrorDialog(billingErrorCode, getString(R.string.common_ok))
                },
                onItemOwnedListener = {
                    viewModel.sendEvent(
                        FeaturePurchaseDetailContract.Event.UpdateAdvancedFeatureStatus(
                            1,
                            ""
                        )
                    )
                },
            )

            // Waits only for the first result emitted by initialize, then either loads products or
            // reports the failure.
            inAppPurchaser!!.initialize().first()
                .onSuccess {
                    fetchProducts()
                }.onFailure {
                    when (it) {
                        is InAppPurchaser.BillingServiceDisconnectedException -> {
                            // A disconnect only shows a toast; no retry is offered.
                            requireContext().showToast("Can't connect to Billing service ")
                        }

                        is InAppPurchaser.BillingSetupFailedException -> {
                            // Setup failure offers retry, which reruns this whole method and
                            // builds a fresh InAppPurchaser.
                            showIapErrorDialog(
                                BillingResponseCode.SERVICE_UNAVAILABLE,
                                getString(R.string.retry)
                            ) {
                                setUpInAppBilling()
                            }
                        }
                    }
                }
        }
    }

    /**
     * Loads the product and unfinished purchases, then sets the initial state number; must run
     * after initialize succeeds.
     */
    private suspend fun fetchProducts() {
        val feature = arguments?.getParcelable<AdvancedFeature>(ARG_FEATURE)!!
        productDetails = inAppPurchaser?.queryProduct(
            feature.id,
            BillingClient.ProductType.INAPP
        )
        // Cleared first so a retried setup does not accumulate duplicate purchases.
        incompletePurchases.clear()
        incompletePurchases.addAll(inAppPurchaser?.queryIncompletePurchase() ?: emptyList())

        // Defaults to 0 when there is no associated vehicle; featureStatus turns it into the state
        // number.
        val vehicleDbs = DataManager.associatedVehicle?.dbs ?: 0
        // An unfinished purchase of this product means it can be restored
        val purchaseState =
            if (incompletePurchases.find { purchase -> purchase.products.contains(feature.id) } != null) {
                // An unfinished purchase of this product overrides featureStatus. For example, if
                // featureStatus would give 0 but a pending purchase lists the id, the state
                // becomes 1.
                1
            } else {
                feature.featureStatus(vehicleDbs)
            }

        // Sends a copy of the argument feature with the computed state; the stored argument itself
        // is left unchanged.
        viewModel.sendEvent(
            FeaturePurchaseDetailContract.Event.SetupAdvancedFeature(
                feature.copy(state = purchaseState)
            )
        )
    }

    /**
     * Builds an error dialog whose message comes from the billing response code; Cancel always
     * leaves the screen.
     */
    private fun showIapErrorDialog(
        billingErrorCode: Int,
        positiveButton: String? = null,
        positiveCallback: (() -> Unit)? = null
    ) {
        DialogSettings().apply {
            type = DialogSettings.Type.ERROR
            title = getString(R.string.dialog_title_error)
            message = InAppPurchaser.parseBillingErrorCodeToMessage(
                billingErrorCode,
                requireContext()
            )
            // When no label is given, the dialog keeps its default positive button label.
            if (positiveButton != null) {
                positiveButtonLabel = positiveButton
            }
            isBoldPositiveButton = true
            this.positiveButtonCallback = positiveCallback
            this.negativeButtonLabel = getString(R.string.cancel)
            // Cancel navigates back, so dismissing any billing error leaves this screen.
            this.negativeButtonCallback = {
                onBackPressedFragment()
            }
            showIcon = true
            titleColor = ContextCompat.getColor(requireContext(), android.R.color.black)
            messageColor = ContextCompat.getColor(requireContext(), android.R.color.black)
        }.also {
            showCustomDialog(it)
        }
    }
}
