package com.veltato.bike.data.synchronization

import com.gigya.android.sdk.network.GigyaError
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.synchronization.SyncManager.synchronize

/**
 * Starts synchronization once account info arrives; a missing session or an error starts nothing.
 */
class StartSyncResultListener : GigyaManager.OnUserAccountInfoResult {

    override fun onSuccess(response: GigyaManager.VeltatoGigyaAccount?) {

        // response must be != null
        if (response != null) {

            val uid = response.uid
            val signature = response.uidSignature
            val timestamp = response.signatureTimestamp

            // check if signature info is available
            // otherwise we cannot establish a secure connection with
            // the synchronization server
            if (uid != null &&
                signature != null &&
                timestamp != null) {

                synchronize(uid, signature, timestamp)
            }
        }
    }

    override fun onNoValidSessionFound() {
    }

    override fun onError(response: GigyaError?) {
    }

}
