/*
 * Fetches dealers for a country and brand from the API and maps them to domain objects.
 */
package com.veltato.bike.data.remote

import com.veltato.bike.data.model.Dealer
import com.veltato.bike.data.remote.api.DealerApi
import com.veltato.bike.data.remote.entity.response.toDomain
import javax.inject.Inject

class DealerRemoteDataSource @Inject constructor(
    private val dealerApi: DealerApi
) : BaseRemoteDataSource() {

    suspend fun getDealer(country: String, brand: String): List<Dealer> {
        // Errors are not wrapped in a Result here, so they propagate to the caller.
        return dealerApi.getDealer(
            country = country,
            brand = brand
        ).toDomain()
    }

}
