/*
 * Shows the progress screen for one advanced-feature purchase and reports how it ended. The
 * feature, purchase token and package name from the arguments go to the view model, and each state
 * the view model emits is drawn by renderUI. When the state reaches purchaseSuccess, the matching
 * unfinished purchase is consumed through the billing helper and ConsumeProductSuccess goes back
 * to the view model. On unlockFail the action button sends RetryActivation. When the view is
 * destroyed, the feature's state and purchaseOn value are published as a fragment result under
 * PROCESS_RESULT.
 */
package com.veltato.bike.ui.vehicle.features.purchase.process

import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.android.billingclient.api.BillingClient
import com.veltato.bike.R
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.model.AdvancedFeature
import com.veltato.bike.databinding.FragmentFeaturePurchaseProcessBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.commons.showToast
import com.veltato.bike.ui.vehicle.features.VehicleFeaturesActivity
import com.veltato.bike.utils.InAppPurchaser
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FeaturePurchaseProcessFragment :
    Hilt_FeaturePurchaseProcessFragment<FragmentFeaturePurchaseProcessBinding>(
        FragmentFeaturePurchaseProcessBinding::inflate
    ) {

    /**
     * The ARG_ keys are private and shared only by newInstance and bindView, while the
     * PROCESS_RESULT keys are public so the caller can read the result bundle sent from
     * onDestroyView.
     */
    companion object {
        private const val ARG_FEATURE = "arg_feature"
        private const val ARG_PURCHASE_TOKEN = "arg_purchase_token"
        private const val ARG_PACKAGE_NAME = "arg_package_name"
        const val PROCESS_RESULT = "process_result"
        const val PROCESS_RESULT_STATUS = "process_result_status"
        const val PROCESS_RESULT_PURCHASE_ON = "process_result_purchase_on"

        /**
         * bindView reads all three arguments back with !!, so a fragment created without these
         * arguments throws a NullPointerException as soon as its view is bound.
         */
        @JvmStatic
        fun newInstance(feature: AdvancedFeature, purchaseToken: String, packageName: String) =
            FeaturePurchaseProcessFragment().apply {
                arguments = bundleOf(
                    ARG_FEATURE to feature,
                    ARG_PURCHASE_TOKEN to purchaseToken,
                    ARG_PACKAGE_NAME to packageName
                )
            }
    }

    private val viewModel: FeaturePurchaseProcessViewModel by viewModels()
    /**
     * Stays null until the coroutine in setUpInAppBilling creates it, and a retry after a setup
     * failure replaces it with a new instance; consumeProduct does nothing while it is null.
     */
    private var inAppPurchaser: InAppPurchaser? = null

    /**
     * Assigned in bindView and started by the purchasing and unlocking branches of renderUI, so it
     * must be set before either of those states is drawn.
     */
    private lateinit var rotateAnim: Animation

    override fun bindView() {
        super.bindView()

        (activity as? VehicleFeaturesActivity)?.showToolbar(false)

        setUpInAppBilling()

        // The spinner uses a linear interpolator so it turns at constant speed, and it repeats
        // without end until a later state calls clearAnimation; each cycle takes 1400 ms.
        rotateAnim =
            AnimationUtils.loadAnimation(requireContext(), R.anim.rotate).apply {
                interpolator = LinearInterpolator()
                repeatCount = Animation.INFINITE
                duration = 1400L
            }

        // The "" defaults apply only when the key is missing from a bundle that exists; if
        // arguments is null, the !! throws.
        val feature = arguments?.getParcelable<AdvancedFeature>(ARG_FEATURE)!!
        val purchaseToken = arguments?.getString(ARG_PURCHASE_TOKEN, "")!!
        val packageName = arguments?.getString(ARG_PACKAGE_NAME, "")!!
        viewModel.sendEvent(FeaturePurchaseProcessContract.Event.SetupAdvancedFeature(feature, purchaseToken, packageName))

        // The tap reads the current state value, so the button acts only in unlockFail, where it
        // sends RetryActivation; in every other state a tap is ignored.
        viewBinding.btnAction.singleClick {
            if (viewModel.state.value.processState == FeaturePurchaseProcessContract.State.ProcessState.unlockFail) {
                viewModel.sendEvent(FeaturePurchaseProcessContract.Event.RetryActivation)
            }
        }

        viewBinding.btnSubAction.singleClick {
            onBackPressedFragment()
        }
    }

    override fun bindState() {
        super.bindState()
        // Collection runs while the view lifecycle is at least CREATED. onEach waits for each
        // suspend renderUI call before handling the next state, so a state emitted during the 5000
        // ms wait in purchaseFail is drawn only after that wait ends.
        viewModel.state.flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach {
                renderUI(it)
            }.launchIn(viewLifecycleOwner.lifecycleScope)
    }

    override fun onDestroyView() {
        // Called before super.onDestroyView, so the result goes out each time the view is
        // destroyed, not only when the user leaves the screen.
        setFragmentResult(
            PROCESS_RESULT,
            bundleOf(
                PROCESS_RESULT_STATUS to viewModel.state.value.feature.state,
                PROCESS_RESULT_PURCHASE_ON to viewModel.state.value.feature.purchaseOn
            )
        )
        super.onDestroyView()
    }

    private fun setUpInAppBilling() {
        // Runs in the fragment's lifecycleScope, not the view's, and takes only the first result
        // of initialize; a success does nothing more here, and failure types other than the two
        // matched below are ignored.
        lifecycleScope.launch {
            inAppPurchaser = InAppPurchaser(requireActivity())
            inAppPurchaser!!.initialize()
                .first()
                .onFailure { e ->
                    when (e) {
                        is InAppPurchaser.BillingServiceDisconnectedException -> {
                            requireContext().showToast(
                                "Can't connect to Billing service "
                            )
                        }
                        is InAppPurchaser.BillingSetupFailedException -> {
                            // SERVICE_UNAVAILABLE is shown whatever code caused the setup failure;
                            // Retry calls setUpInAppBilling again, which builds a fresh
                            // InAppPurchaser.
                            showIapErrorDialog(
                                BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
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
     * Builds an error dialog whose message comes from the billing response code. Cancel always
     * leaves the screen, while the positive button keeps the default label unless one is passed,
     * and runs positiveCallback, which may be null.
     */
    private fun showIapErrorDialog(
        billingErrorCode: Int,
        positiveButton: String? = null,
        positiveCallback: (() -> Unit)? = null
    ) {
        val settings = DialogSettings().apply {
            type = DialogSettings.Type.ERROR
            title = getString(R.string.dialog_title_error)
            message = InAppPurchaser.parseBillingErrorCodeToMessage(
                billingErrorCode,
                requireContext()
            )
            positiveButton?.let { positiveButtonLabel = it }
            isBoldPositiveButton = true
            positiveButtonCallback = positiveCallback
            negativeButtonLabel = getString(R.string.cancel)
            negativeButtonCallback = {
                onBackPressedFragment()
            }
            showIcon = true
            titleColor = ContextCompat.getColor(requireContext(), android.R.color.black)
            messageColor = ContextCompat.getColor(requireContext(), android.R.color.black)
        }
        showCustomDialog(settings)
    }

    /**
     * Each branch sets the visibility of the views it cares about, because the views keep whatever
     * the previous state left them with. The purchaseSuccess and purchaseFail branches suspend,
     * which holds up state collection until they return.
     */
    private suspend fun renderUI(state: FeaturePurchaseProcessContract.State) {
        when (state.processState) {
            FeaturePurchaseProcessContract.State.ProcessState.idle -> {
                viewBinding.tvContent.visibility = View.GONE
                viewBinding.tvPurchaseSuccessful.visibility = View.GONE
                viewBinding.tvAdvise.visibility = View.GONE
                viewBinding.btnSubAction.visibility = View.GONE
                viewBinding.btnAction.visibility = View.GONE
                viewBinding.ivIcon.visibility = View.GONE
            }
            FeaturePurchaseProcessContract.State.ProcessState.purchasing -> {
                viewBinding.ivIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.img_loader
                    )
                )
                viewBinding.ivIcon.visibility = View.VISIBLE
                viewBinding.ivIcon.startAnimation(rotateAnim)
                viewBinding.tvContent.text = getString(R.string.feature_unlock_purchase_verify)
                viewBinding.tvContent.visibility = View.VISIBLE
                viewBinding.tvPurchaseSuccessful.visibility = View.GONE
                viewBinding.btnSubAction.visibility = View.GONE
                viewBinding.btnAction.visibility = View.GONE
            }
            // consumeProduct is awaited here, so the collector waits for the incomplete-purchase
            // query; the consume call itself runs in its own coroutine.
            FeaturePurchaseProcessContract.State.ProcessState.purchaseSuccess -> {
                viewBinding.ivIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_done_white
                    )
                )
                viewBinding.ivIcon.visibility = View.VISIBLE
                viewBinding.ivIcon.clearAnimation()
                viewBinding.tvContent.text = getString(R.string.feature_unlock_purchase_success)
                viewBinding.tvContent.visibility = View.VISIBLE
                viewBinding.tvPurchaseSuccessful.visibility = View.VISIBLE
                viewBinding.tvAdvise.visibility = View.GONE
                viewBinding.btnSubAction.visibility = View.GONE
                viewBinding.btnAction.visibility = View.GONE

                // Consume product
                consumeProduct(state.feature)
            }
            FeaturePurchaseProcessContract.State.ProcessState.purchaseFail -> {
                viewBinding.ivIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_dealer_info
                    )
                )
                viewBinding.ivIcon.visibility = View.VISIBLE
                viewBinding.ivIcon.clearAnimation()
                viewBinding.tvContent.text = getString(R.string.feature_unlock_purchase_fail)
                viewBinding.tvContent.visibility = View.VISIBLE
                viewBinding.tvPurchaseSuccessful.visibility = View.GONE
                viewBinding.tvAdvise.visibility = View.GONE
                viewBinding.btnAction.visibility = View.GONE
                viewBinding.btnAction.text = getString(R.string.feature_purchase_restore_title_button)
                viewBinding.btnSubAction.visibility = View.GONE

                // The failure message stays on screen for five seconds, and then the fragment
                // leaves on its own.
                delay(5000)

                onBackPressedFragment()
            }
            FeaturePurchaseProcessContract.State.ProcessState.unlocking -> {
                viewBinding.ivIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.img_loader
                    )
                )
                viewBinding.ivIcon.visibility = View.VISIBLE
                viewBinding.ivIcon.startAnimation(rotateAnim)
                viewBinding.tvContent.text = getString(
                    R.string.feature_unlock_unlocking,
                    state.feature.name
                )
                viewBinding.tvContent.visibility = View.VISIBLE
                viewBinding.tvPurchaseSuccessful.visibility = View.GONE
                viewBinding.tvAdvise.visibility = View.VISIBLE
                viewBinding.btnAction.visibility = View.GONE
                viewBinding.btnSubAction.visibility = View.GONE
            }
            // Only a dialog is shown, so the views keep what the unlocking state set; OK leaves
            // the screen.
            FeaturePurchaseProcessContract.State.ProcessState.unlockSuccess ->
                showCustomDialog(
                    DialogSettings().apply {
                        type = DialogSettings.Type.INFO
                        title = getString(R.string.dialog_title_success)
                        message = getString(
                            R.string.feature_unlock_unlocked_message,
                            state.feature.name
                        )
                        positiveButtonLabel = getString(R.string.common_ok)
                        positiveButtonCallback = {
                            onBackPressedFragment()
                        }
                    }
                )
            FeaturePurchaseProcessContract.State.ProcessState.unlockFail -> {
                viewBinding.ivIcon.setImageDrawable(
                    ContextCompat.getDrawable(
                        requireContext(),
                        R.drawable.ic_dealer_info
                    )
                )
                viewBinding.ivIcon.clearAnimation()
                viewBinding.ivIcon.visibility = View.VISIBLE
                viewBinding.tvContent.text = getString(R.string.feature_unlock_failed)
                viewBinding.tvContent.visibility = View.VISIBLE
                viewBinding.tvPurchaseSuccessful.visibility = View.GONE
                viewBinding.tvAdvise.visibility = View.VISIBLE

                // Try again is shown only when a dashboard connector exists and reports
                // isConnected; a null or disconnected connector hides the button. Close stays
                // visible either way.
                DataManager.dashboardConnector
                    ?.takeIf { it.isConnected }
                    ?.let {
                        viewBinding.btnAction.text = getString(R.string.common_try_again)
                        viewBinding.btnAction.visibility = View.VISIBLE
                    } ?: run { viewBinding.btnAction.visibility = View.GONE }
                viewBinding.btnSubAction.visibility = View.VISIBLE
            }
            else -> {

            }
        }
    }

    /**
     * Finds the first incomplete purchase whose products contain feature.id. If the query returns
     * null or nothing matches, the purchase is treated as already consumed and success is sent
     * right away.
     */
    private suspend fun consumeProduct(feature: AdvancedFeature) {
        // With no billing helper yet, this returns without sending any event, so the view model
        // stays in purchaseSuccess.
        val inAppPurchaser = inAppPurchaser ?: return

        val purchase = inAppPurchaser.queryIncompletePurchase()
            ?.firstOrNull { purchase ->
                purchase.products
                    .contains(feature.id)
            }
        if (purchase != null) {
            // The consume runs in a separate coroutine, so renderUI returns without waiting for
            // it. In the pair, first is the success flag and second is the billing response code
            // used for the error dialog.
            lifecycleScope.launch {
                inAppPurchaser.consumeProductSync(purchase)
                    .first()
                    .run {
                        if (first) {
                            viewModel.sendEvent(FeaturePurchaseProcessContract.Event.ConsumeProductSuccess)
                        } else {
                            showIapErrorDialog(second, getString(R.string.retry)) {
                                // Retry starts a new coroutine that runs the whole lookup and
                                // consume again, so a purchase consumed in the meantime now counts
                                // as success.
                                lifecycleScope.launch {
                                    consumeProduct(feature)
                                }
                            }
                        }
                    }
            }
        } else {
            viewModel.sendEvent(FeaturePurchaseProcessContract.Event.ConsumeProductSuccess)
        }
    }
}
