/*
 * Sends an account-deletion request for a brand, email and user id on the IO dispatcher and
 * returns the outcome as a Result.
 */
package com.veltato.bike.data.remote

import com.veltato.bike.core.di.qualifier.IODispatcher
import com.veltato.bike.data.Result
import com.veltato.bike.data.remote.api.UserApi
import com.veltato.bike.data.remote.entity.response.DeleteAccountResponse
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

class DeleteAccountRemoteDataSource @Inject constructor(
    private val userApi: UserApi,
    @IODispatcher private val ioDispatcher: CoroutineDispatcher
) : BaseRemoteDataSource() {

    suspend fun deleteUserAccount(
        brand: String,
        email: String,
        user_id: String
    ): Result<DeleteAccountResponse> =
        withContext(ioDispatcher) {
            // getResult turns an IOException into NetworkError and other failures into
            // UnknownError, so callers branch on the Result instead of catching, while
            // cancellation still propagates.
            getResult {
                userApi.callDeleteUser(
                    brand,
                    email,
                    user_id
                )
            }
        }

}
