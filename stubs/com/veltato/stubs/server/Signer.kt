/*
 * Stand-in (not part of the app): the signature the Gigya stand-in puts on an account
 * (uidSignature over uid and signatureTimestamp) and that the replacement back ends check before
 * they hand out a token. The key lives only in this process.
 */
package com.veltato.stubs.server

import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

object Signer {
    private val key = ByteArray(32).also { SecureRandom().nextBytes(it) }

    fun sign(uid: String, timestamp: Long): String {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return Base64.getEncoder().encodeToString(mac.doFinal("$uid:$timestamp".toByteArray()))
    }

    fun verify(uid: String?, signature: String?, timestamp: Long?): Boolean =
        uid != null && signature != null && timestamp != null && sign(uid, timestamp) == signature
}
