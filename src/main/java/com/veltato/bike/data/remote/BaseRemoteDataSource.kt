/*
 * Gives remote data sources two wrappers: getResult turns a suspend call into a Result, and
 * getRemoteDataFlow turns a suspend block into a single-value Flow.
 */
package com.veltato.bike.data.remote

import com.veltato.bike.data.Result
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

abstract class BaseRemoteDataSource {

    protected suspend fun <T> getResult(call: suspend () -> T): Result<T> {
        return try {
            val response: T = call()
            Result.Success(response)
        } catch (e: Exception) {
            // Cancellation is rethrown; an IOException becomes NetworkError; any other
            // exception becomes UnknownError carrying its cause.
            when(e){
                is CancellationException -> throw e
                is IOException -> Result.NetworkError
                else -> Result.UnknownError (e)
            }
        }
    }

    protected fun <T> getRemoteDataFlow(block: suspend () -> T): Flow<T> = flow {
        // The block runs only when the flow is collected, once per collection, and its exceptions
        // reach the collector rather than becoming a Result.
        emit(block())
    }

}
