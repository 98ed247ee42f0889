/*
 * Wraps the delete-account response so it can be carried as success state.
 */
package com.veltato.bike.ui.user

import com.veltato.bike.data.remote.entity.response.DeleteAccountResponse

data class DeleteAccountView(
    val deleteAccountResponse: DeleteAccountResponse
)
