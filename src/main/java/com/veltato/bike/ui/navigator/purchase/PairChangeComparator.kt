package com.veltato.bike.ui.navigator.purchase

import com.android.billingclient.api.ProductDetails
import com.veltato.bike.data.model.NavigatorLicense

// Treats two emissions as equal when both product details and license match.
internal object PairChangeComparator : (Pair<ProductDetails?, NavigatorLicense?>, Pair<ProductDetails?, NavigatorLicense?>) -> Boolean {
    /**
     * Uses equals on both halves; null equals null, so repeated null emissions count as unchanged.
     */
    override fun invoke(
        old: Pair<ProductDetails?, NavigatorLicense?>,
        new: Pair<ProductDetails?, NavigatorLicense?>,
    ): Boolean = old.first == new.first && old.second == new.second
}
