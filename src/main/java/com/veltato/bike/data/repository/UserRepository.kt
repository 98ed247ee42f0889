/*
 * Thin repository that forwards account deletion to the remote data source and returns its result
 * unchanged, typed with the project's own Result class.
 */
package com.veltato.bike.data.repository

import com.veltato.bike.data.Result
import com.veltato.bike.data.remote.DeleteAccountRemoteDataSource
import com.veltato.bike.data.remote.entity.response.DeleteAccountResponse
import javax.inject.Inject

class UserRepository @Inject constructor(
    private val remoteDataSource: DeleteAccountRemoteDataSource
) {

    suspend  fun deleteAccountRepo(brand: String, email: String,user_id: String): Result<DeleteAccountResponse> =remoteDataSource.deleteUserAccount(brand, email,user_id)


}
