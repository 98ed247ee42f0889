/*
 * Lists advanced vehicle features that can be bought in-app and opens a purchase detail screen
 * when a row is tapped. bindView sets up billing and, once it connects, sends the associated
 * vehicle's identifiers to the view model. The view model's state then drives the screen. While
 * the state has product ids but no features, the fragment resolves those ids into ProductDetails
 * through InAppPurchaser and sends them back as an event. Once features are present, it fills the
 * adapter. The purchaser is created during setup, used for product queries and released in
 * onDestroyView.
 */
package com.veltato.bike.ui.vehicle.features.catalog

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.ProductDetails
import com.veltato.bike.R
import com.veltato.bike.core.adapter.TemplateAdapter
import com.veltato.bike.core.adapter.adapterOf
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.model.AdvancedFeature
import com.veltato.bike.databinding.FragmentFeatureCatalogBinding
import com.veltato.bike.databinding.ItemAdvancedFeatureBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.commons.showToast
import com.veltato.bike.ui.vehicle.features.VehicleFeaturesActivity
import com.veltato.bike.ui.vehicle.features.purchase.detail.FeaturePurchaseDetailFragment
import com.veltato.bike.utils.InAppPurchaser
import com.veltato.bike.utils.extension.inflate
import com.veltato.bike.utils.extension.replaceFragmentWithAnimation
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

@AndroidEntryPoint
class FeatureCatalogFragment :
    Hilt_FeatureCatalogFragment<FragmentFeatureCatalogBinding>(FragmentFeatureCatalogBinding::inflate) {

    /**
     * handleUIState reads this, so state must not be handled before bindView has assigned it.
     */
    private lateinit var adapter: TemplateAdapter<AdvancedFeature, ItemAdvancedFeatureBinding>

    override fun bindView() {
        super.bindView()
        // The unchecked cast requires VehicleFeaturesActivity as host; any other activity throws
        // ClassCastException here.
        with(activity as VehicleFeaturesActivity) {
            showToolbar(true)
        }
        // Billing setup only launches a coroutine, so it returns at once and the adapter is built
        // before billing has connected.
        setUpInAppBilling()
        adapter = adapterOf(
            { inflate(ItemAdvancedFeatureBinding::inflate) },
            { rowView, _ ->
                val (binding, feature) = rowView.row
                binding.tvName.text = feature.name
                // Replaces the container with the detail screen and adds it to the back stack, so
                // back returns to this list. If the activity is not an AppCompatActivity, the tap
                // does nothing.
                binding.root.singleClick {
                    (activity as? AppCompatActivity)?.replaceFragmentWithAnimation(
                        containerId = R.id.container,
                        fragment = FeaturePurchaseDetailFragment.newInstance(
                            feature = feature,
                        ),
                        addToBackStack = true
                    )
                }
            }
        )
        viewBinding.recyclerView.let { recyclerView ->
            recyclerView.addItemDecoration(
                DividerItemDecoration(
                    context,
                    DividerItemDecoration.VERTICAL
                )
            )
            recyclerView.adapter = adapter
        }
    }

    /**
     * Release [InAppPurchaser]
     * **/
    override fun onDestroyView() {
        // Safe call, because the purchaser is null until the setup coroutine has created it.
        inAppPurchaser?.release()
        super.onDestroyView()
    }
    /* /////////////////////////////////////////////////////////////////////////////////////////////
    //  Binding state
    ///////////////////////////////////////////////////////////////////////////////////////////// */

    override fun bindState() {
        super.bindState()
        // Collection is tied to the view lifecycle scope, so it stops when the view is destroyed.
        viewModel.state
            .flowWithLifecycle(viewLifecycleOwner.lifecycle, Lifecycle.State.CREATED)
            .onEach { uiState ->
                if (uiState.loading) showWaitDialog()
                else dismissWaitDialog()
                // onEach handles emissions one at a time, so a state that triggers product
                // fetching delays the next state until all queries finish.
                handleUIState(uiState = uiState)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    private suspend fun handleUIState(uiState: FeatureCatalogContract.State) {
        // Features take priority. A state with 2 features is submitted even if it also has ids. A
        // state with 0 features and 3 ids triggers a fetch. A state with neither changes nothing.
        if (uiState.advancedFeatures.isNotEmpty()) {
            adapter.submitList(uiState.advancedFeatures)
        } else if (uiState.productIds.isNotEmpty()) {
            fetchProducts(productIds = uiState.productIds)
        }
    }

    /* /////////////////////////////////////////////////////////////////////////////////////////////
    //  Viewmodel
    ///////////////////////////////////////////////////////////////////////////////////////////// */

    private val viewModel: FeatureCatalogViewModel by viewModels()

    /**
     * Reassigned on every setup attempt, including retries from the error dialog.
     */
    private var inAppPurchaser: InAppPurchaser? = null

    private fun setUpInAppBilling() {
        lifecycleScope.launch {
            /**
             * Initialize [InAppPurchaser]
             * **/
            inAppPurchaser = InAppPurchaser(requireActivity())
            // Only the first initialization result is used. Exceptions other than the two matched
            // types produce no message.
            inAppPurchaser!!.initialize().first().let { initialResult ->
                if (initialResult.isSuccess) {
                    sendVehicleInfo()
                }
                initialResult.exceptionOrNull()?.let { error ->
                    when (error) {
                        is InAppPurchaser.BillingServiceDisconnectedException -> {
                            requireContext().showToast("Can't connect to Billing service ")
                        }

                        is InAppPurchaser.BillingSetupFailedException -> {
                            // The dialog always reports SERVICE_UNAVAILABLE, whatever caused the
                            // setup failure. Retry reruns the whole setup, creating a new
                            // purchaser.
                            showIapErrorDialog(
                                billingErrorCode = BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE,
                                positiveButton = getString(R.string.retry)
                            ) {
                                setUpInAppBilling()
                            }
                        }
                    }
                }
            }
        }
    }

    private fun showIapErrorDialog(
        billingErrorCode: Int,
        positiveButton: String? = null,
        positiveCallback: (() -> Unit)? = null
    ) {
        val setting = DialogSettings().apply {
            type = DialogSettings.Type.ERROR
            title = getString(R.string.dialog_title_error)
            message =
                InAppPurchaser.parseBillingErrorCodeToMessage(billingErrorCode, requireContext())
            // With no label given, the dialog keeps DialogSettings' default positive label.
            if (positiveButton != null) positiveButtonLabel = positiveButton
            isBoldPositiveButton = true
            this.positiveButtonCallback = positiveCallback
            this.negativeButtonLabel = getString(R.string.cancel)
            // Cancelling leaves this screen instead of staying without billing.
            this.negativeButtonCallback = {
                onBackPressedFragment()
            }
            isShowIcon = true
            this.titleColor = ContextCompat.getColor(requireContext(), android.R.color.black)
            this.messageColor = ContextCompat.getColor(requireContext(), android.R.color.black)
        }
        showCustomDialog(settings = setting)
    }

    /**
     * Queries run one after another. An id whose query returns null, or any id while the purchaser
     * is still null, is skipped. For example, 3 ids with one null result sends 2 details.
     */
    private suspend fun fetchProducts(productIds: List<String>) {
        val productDetails = arrayListOf<ProductDetails>()
        productIds.forEach { productId ->
            inAppPurchaser?.queryProduct(productId, BillingClient.ProductType.INAPP)
                ?.let { details ->
                    productDetails.add(details)
                }
        }
        // If no id resolved, no event is sent, and the screen waits for a later state.
        if (productDetails.isNotEmpty()) {
            val event = FeatureCatalogContract.Event.SetupWithProductDetail(
                productDetailsList = productDetails
            )
            viewModel.sendEvent(event)
        }
        // Dismissed in every case, so the wait dialog does not stay up when nothing resolved.
        dismissWaitDialog()
    }

    /**
     * send Vehicle Info
     * **/
    private fun sendVehicleInfo() {
        // With no associated vehicle or missing fields, the event is still sent, with empty vin
        // and model and a status of -1.
        val (vin, modelId, dbs) = with(DataManager.associatedVehicle) {
            val vin = this?.realVin.orEmpty()
            val modeId = this?.modelId.orEmpty()
            val dbs = this?.dbs ?: -1
            Triple(vin, modeId, dbs)
        }
        viewModel.sendEvent(
            FeatureCatalogContract.Event.CheckDashboardStatus(
                vin = vin,
                model = modelId,
                status = dbs,
            )
        )
    }

    /**
     * Takes no arguments, so a new instance always starts from the view model's initial state.
     */
    companion object {
        /**
         * creates a [FeatureCatalogFragment] instance
         * @return [FeatureCatalogFragment]
         */
        @JvmStatic
        fun newInstance(
        ) = FeatureCatalogFragment()
    }
}
