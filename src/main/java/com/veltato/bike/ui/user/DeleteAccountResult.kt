/*
 * Holds the state of one delete-account request: a loading flag, a success payload or an error
 * message.
 */
package com.veltato.bike.ui.user

data class DeleteAccountResult(
    val loading: Boolean = false,
    val success: DeleteAccountView? = null,
    val error: String? = null
)
