/*
 * Declares a suspending lookup of dealers by country and brand.
 */
package com.veltato.bike.data.manager

import com.veltato.bike.data.model.Dealer

interface DealerManager {
    suspend fun getDealers(
        country: String,
        brand: String
    ): List<Dealer>
}
