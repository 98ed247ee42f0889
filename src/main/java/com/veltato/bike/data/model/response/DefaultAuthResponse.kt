/*
 * Reply of the token services the authenticators post a DefaultAuthRequest to; only the token is
 * read.
 */
package com.veltato.bike.data.model.response

data class DefaultAuthResponse(
    val token: String?
)
