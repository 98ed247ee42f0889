package com.veltato.bike.data.synchronization

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.veltato.bike.data.common.network.WSBaseClient
import com.veltato.bike.data.common.network.WSRequest
import com.veltato.bike.data.common.network.WSResult
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import timber.log.Timber

class SyncWSClient(context: Context, baseUrl: String) : WSBaseClient(context, baseUrl) {

    /**
     * These collection names become a URL path segment. In FetchRequest the name is the last
     * segment, and in PostRequest and DeleteRequest it comes before the document id.
     */
    companion object {
        val COLLECTION_VEHICLES = "vehicles"
        val COLLECTION_ACTIVITIES = "activities"
        val COLLECTION_REMINDERS = "scheduledEvents"
    }

    // AUTHENTICATION REQUEST
    data class AuthenticationRequestObj(val userID: String, val claim: Claim) {
        /**
         * Gson serializes the Claim by its field names, so the request body nests as
         * {"userID":…,"claim":{"sig":…,"ts":…}}.
         */
        data class Claim(val sig: String, val ts: Long) {}
    }

    /**
     * The token returned here is what FetchRequestObj, PostRequestObj and DeleteRequestObj carry
     * as the Bearer value in their Authorization header.
     */
    data class AuthenticationResponseObj(val token: String)

    class AuthenticationRequest(
            val mapper: Gson,
            val authenticationRequestObj: AuthenticationRequestObj
    ) : WSRequest<AuthenticationResponseObj>() {

        override val TAG: String = AuthenticationRequest::class.java.simpleName

        /**
         * Sends the whole AuthenticationRequestObj as a JSON POST body and adds no Authorization
         * header, since this request is what obtains the token.
         */
        override fun createRequest(context: Context, baseUrl: String): Request {
            val request = Request.Builder()
                .url(System.getProperty("veltato.hosts", "https://") + "203.0.113.10:8081/datasync/v1/VESPA/auth")
                .post(
                    mapper.toJson(authenticationRequestObj)
                        .toRequestBody("application/json".toMediaTypeOrNull())
                ).build()

            Timber.d("AuthenticationRequest: $request")
            return request
        }

        override fun parseResponse(
                context: Context,
                response: Response?
        ): WSResult<AuthenticationResponseObj> {
            val result = WSResult<AuthenticationResponseObj>(this)
            // When response is null, the result is returned as constructed, with no code, data or
            // success set by this method.
            response?.run {
                result.code = code
                // The body can be read only once, so the string is taken a single time here. Data
                // and success are set only when there is a body and the status is 2xx. A failing
                // status still records its code.
                body?.string()?.let { bodyString ->
                    if (isSuccessful) {
                        // The TypeToken names a non-generic class, so Gson parses the body as a
                        // plain AuthenticationResponseObj.
                        val resultBodyObj =
                            mapper.fromJson<AuthenticationResponseObj>(
                                bodyString,
                                object :
                                    TypeToken<AuthenticationResponseObj>() {}.type
                            )
                        result.data = resultBodyObj
                        result.success = isSuccessful
                    }
                }
            }

            Timber.v("AuthenticationRequest response. code: ${response?.code}")
            return result
        }
    }

    // FETCH DATA BY DOCUMENT TYPE FROM THE DATASYNC SERVER
    data class FetchRequestObj(val token: String, val documentCollection: String)

    /**
     * The reply is kept as unparsed JSON, so turning it into vehicles, activities or reminders
     * happens wherever result.data is used.
     */
    class FetchResponseObj(val rawJSON: String)

    class FetchRequest(
        val fetchRequestObj: FetchRequestObj
    ) : WSRequest<FetchResponseObj>() {

        override val TAG: String = FetchRequest::class.java.simpleName

        /**
         * No method is set, so OkHttp sends a GET. For example, the collection "vehicles" makes
         * the path end in /VESPA/vehicles.
         */
        override fun createRequest(context: Context, baseUrl: String): Request {
            val request = Request.Builder()
                .url(System.getProperty("veltato.hosts", "https://") + "203.0.113.10:8081/datasync/v1/VESPA/${fetchRequestObj.documentCollection}")
                .header("Authorization", "Bearer ${fetchRequestObj.token}")
                .build()

            Timber.d("FetchRequest: $request")
            return request
        }

        override fun parseResponse(
            context: Context,
            response: Response?
        ): WSResult<FetchResponseObj> {
            val result = WSResult<FetchResponseObj>(this)
            // run returns the value of body?.string()?.also, so resultBody holds the body text
            // even for a non-2xx reply. That lets the log below show error bodies, while data
            // stays unset for them.
            val resultBody = response?.run {
                result.code = code
                body?.string()?.also { bodyString ->
                    if (isSuccessful) {
                        result.data = FetchResponseObj(bodyString)
                        result.success = isSuccessful
                    }
                }
            }

            Timber.v("FetchRequest response. code: ${response?.code}, body: $resultBody")
            return result
        }
    }

    // POST DATA ON THE SERVER
    data class PostRequestObj(
        val token: String,
        val timestampSec: Long,
        val documentId: String,
        val documentCollection: String,
        val properties: JsonObject
    )

    /**
     * The URL path is collection/documentId/timestampSec. For example, ("vehicles", "abc", 42)
     * ends in /VESPA/vehicles/abc/42. Only properties is sent as the body, while the token travels
     * in the header.
     */
    class PostRequest(
        val mapper: Gson,
        val postRequestObj: PostRequestObj
    ) : WSRequest<Any>() {

        override val TAG: String = PostRequest::class.java.simpleName

        override fun createRequest(context: Context, baseUrl: String): Request {
            val request = Request.Builder()
                .url(System.getProperty("veltato.hosts", "https://") + "203.0.113.10:8081/datasync/v1/VESPA/${postRequestObj.documentCollection}/${postRequestObj.documentId}/${postRequestObj.timestampSec}")
                .header("Authorization", "Bearer ${postRequestObj.token}")
                .post(
                    mapper.toJson(postRequestObj.properties)
                        .toRequestBody("application/json".toMediaTypeOrNull())
                ).build()

            Timber.d("PostRequest: $request")
            return request
        }

        /**
         * Success reflects only the HTTP status. The reply body is never read, and data is left
         * unset.
         */
        override fun parseResponse(context: Context, response: Response?): WSResult<Any> {
            val result = WSResult<Any>(this)
            response?.run {
                result.code = code
                result.success = isSuccessful
            }

            Timber.v("PostRequest response. code: ${response?.code}")
            return result
        }
    }

    // DELETE DATA ON THE SERVER
    data class DeleteRequestObj(
        val token: String,
        val timestampSec: Long,
        val documentId: String,
        val documentCollection: String
    )

    class DeleteRequest(
        val deleteRequestObj: DeleteRequestObj
    ) : WSRequest<Any>() {

        override val TAG: String = DeleteRequest::class.java.simpleName

        /**
         * The DELETE uses the same collection/id/timestamp path as PostRequest and attaches a
         * zero-byte body labelled as JSON.
         */
        override fun createRequest(context: Context, baseUrl: String): Request {
            val request = Request.Builder()
                .url(System.getProperty("veltato.hosts", "https://") + "203.0.113.10:8081/datasync/v1/VESPA/${deleteRequestObj.documentCollection}/${deleteRequestObj.documentId}/${deleteRequestObj.timestampSec}")
                .header("Authorization", "Bearer ${deleteRequestObj.token}")
                .delete(
                    RequestBody.create("application/json".toMediaTypeOrNull(), ByteArray(0))
                ).build()

            Timber.d("DeleteRequest: $request")
            return request
        }

        /**
         * As with PostRequest, only the status code and its success flag are recorded. There is no
         * payload.
         */
        override fun parseResponse(context: Context, response: Response?): WSResult<Any> {
            val result = WSResult<Any>(this)
            response?.run {
                result.code = code
                result.success = isSuccessful
            }

            Timber.v("DeleteRequest response. code: ${response?.code}")
            return result
        }
    }
}
