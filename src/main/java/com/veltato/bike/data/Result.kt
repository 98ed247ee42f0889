package com.veltato.bike.data

/**
 * Outcome of a remote call as the data sources report it: the answer, a network failure, an HTTP
 * error with its status code, or any other failure with its cause.
 */
sealed class Result<out T> {
    data class Success<out T>(val data: T) : Result<T>()
    object NetworkError : Result<Nothing>()
    data class GenericError(val code: Int? = null, val message: String? = null) : Result<Nothing>()
    data class UnknownError(val exception: Exception) : Result<Nothing>()
}
