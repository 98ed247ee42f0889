/*
 * Answers dealer lookups by passing country and brand straight to DealerRemoteDataSource.getDealer
 * and returning its list unchanged.
 */
package com.veltato.bike.data.manager

import com.veltato.bike.data.model.Dealer
import com.veltato.bike.data.remote.DealerRemoteDataSource
import javax.inject.Inject

class DealerManagerImpl @Inject constructor(
    private val dealerRemoteDataSource: DealerRemoteDataSource
): DealerManager{

    override suspend fun getDealers(country: String, brand: String): List<Dealer> {
        return dealerRemoteDataSource.getDealer(country, brand)
    }
}
