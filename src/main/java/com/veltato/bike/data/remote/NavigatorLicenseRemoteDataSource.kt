package com.veltato.bike.data.remote

import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.data.remote.api.NavigatorApi
import com.veltato.bike.data.remote.entity.request.CreateNavigatorLicenseRequest
import com.veltato.bike.data.remote.entity.request.RenewNavigatorLicenseRequest
import com.veltato.bike.data.remote.entity.response.toDomain

import javax.inject.Inject

import kotlinx.coroutines.flow.Flow

/**
 * Navigator License datasource get actual data from remote server
 * using NavigatorApi
 */
class NavigatorLicenseRemoteDataSource @Inject constructor(
    private val navigatorApi: NavigatorApi
) : BaseRemoteDataSource() {

    /**
     * vid fills the {vid} path segment, while brand and userId go out as the brand and user-id
     * query parameters.
     */
    fun getNavigatorLicense(vid: String, brand: String, userId: String): Flow<NavigatorLicense> =
        getRemoteDataFlow {
            navigatorApi.getNavigatorLicense(vid, brand, userId).toDomain()
        }

    fun createNavigatorLicense(
        userId: String, brandId: String, vid: String, ts: Long, modelId: String
    ): Flow<NavigatorLicense> =
        getRemoteDataFlow {
            // ts is sent as its decimal string, so 1700 becomes "1700". modelId goes out as
            // model.
            val request = CreateNavigatorLicenseRequest(
                vid = vid,
                ts = ts.toString(),
                brand = brandId,
                model = modelId
            )
            // brandId is sent twice, once as the brand query parameter and once as the body's
            // brand field.
            navigatorApi.createNavigatorLicense(userId, brandId, request).toDomain()
        }

    /**
     * brandId and userId come in the same order as the brand and user-id parameters of
     * NavigatorApi.renewNavigatorLicense. Both are Strings, so swapping them at a call site still
     * compiles but sends each value in the other's query slot.
     */
    fun renewNavigatorLicense(
        // query params
        brandId: String,
        userId: String,
        // body
        vid: String?,
        packageName: String,
        productId: String,
        purchasedToken: String
    ): Flow<NavigatorLicense> = getRemoteDataFlow {
        // vid may be null and is passed to the body unchanged. purchasedToken fills the
        // purchaseToken field.
        val request = RenewNavigatorLicenseRequest(
            vid = vid,
            packageName = packageName,
            productId = productId,
            purchaseToken = purchasedToken
        )
        navigatorApi.renewNavigatorLicense(
            brandId, userId, request
        ).toDomain()
    }
}
