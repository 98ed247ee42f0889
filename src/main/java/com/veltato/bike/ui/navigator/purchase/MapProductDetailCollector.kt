/*
 * Handles SetProductDetail actions from an upstream flow. A null product detail reports an
 * EmptyProductException through the view model's indicator event; otherwise the UI state's product
 * details and incomplete purchase are replaced together. Exactly one value goes downstream per
 * action.
 */
package com.veltato.bike.ui.navigator.purchase

import com.veltato.bike.base.IndicatorState
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.update

class MapProductDetailCollector(
    private val collector: FlowCollector<Any>,
    private val model: NavigatorPurchaseViewModel
) : FlowCollector<Any> {
    override suspend fun emit(value: Any) {
        // Any other action type fails here with ClassCastException, so the source must carry only
        // SetProductDetail.
        val setProductDetailAction = value as NavigatorPurchaseViewModel.UiAction.SetProductDetail
        // Emits the tryEmit result when no product details arrived, otherwise Unit after updating the state
        return collector.emit(
            if (setProductDetailAction.productDetails == null) {
                model._indicatorEvent.tryEmit(
                    IndicatorState.Error(
                        NavigatorPurchaseViewModel.EmptyProductException()
                    )
                )
            } else {
                // update retries the copy until its compare-and-set succeeds, so concurrent state
                // writers don't overwrite each other's fields.
                model._uiState.update {
                    it.copy(
                        productDetails = setProductDetailAction.productDetails,
                        incompletePurchase = setProductDetailAction.incompletePurchase
                    )
                }
                Unit
            }
        )
    }
}
