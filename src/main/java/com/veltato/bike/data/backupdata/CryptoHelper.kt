/*
 * Encrypts and decrypts strings with a symmetric key and carries the ciphertext as Base64 text.
 * encryptSymmetric runs the text bytes through the private cipher helper and then Base64-encodes
 * them, and decryptSymmetric does the same steps in reverse order. Both return null for a null or
 * blank key, and they also return null when cipher catches one of its listed exceptions. By
 * default the algorithm is Blowfish with ECB mode and PKCS5 padding, and each call can override
 * it.
 */
package com.veltato.bike.data.backupdata

import org.apache.commons.codec.binary.Base64
import timber.log.Timber
import java.io.IOException
import java.security.InvalidKeyException
import java.security.NoSuchAlgorithmException
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.SecretKeySpec
import java.security.InvalidAlgorithmParameterException

object CryptoHelper {

    private const val ALGO_BLOWFISH = "Blowfish"
    private const val ALGO_MODE = "Blowfish/ECB/PKCS5Padding"

    fun encryptSymmetric(
        text: String,
        key: String?,
        algorithm: String = ALGO_BLOWFISH,
        algoMode: String = ALGO_MODE
    ): String? {
        // A blank key is rejected just like a null one, so the cipher is never initialised with an
        // empty key.
        if (key.isNullOrBlank()) {
            Timber.e("The encryption key is null")
            return null
        }
        return Base64.encodeBase64(cipher(text.toByteArray(), key, Cipher.ENCRYPT_MODE, algorithm, algoMode))?.let {
            String(
                it
            )
        }
    }

    fun decryptSymmetric(
        text: String,
        key: String?,
        algorithm: String = ALGO_BLOWFISH,
        algoMode: String = ALGO_MODE
    ): String? {
        if (key.isNullOrBlank()) {
            Timber.e("The decryption key is null")
            return null
        }
        // Base64 decoding comes first, the reverse of encryptSymmetric, so a wrong key or
        // corrupted text ends up as a null result from cipher.
        return cipher(Base64.decodeBase64(text.toByteArray()), key, Cipher.DECRYPT_MODE, algorithm, algoMode)?.let {
            String(
                it
            )
        }
    }

    fun encodeBase64(text: String): ByteArray? {
        return Base64.encodeBase64(text.toByteArray())
    }

    fun decodeBase64(text: String): String? {
        return Base64.decodeBase64(text.toByteArray())?.let { String(it) }
    }

    private fun cipher(
        bytes: ByteArray,
        key: String,
        cipherMode: Int,
        algorithm: String = ALGO_BLOWFISH,
        algoMode: String = ALGO_MODE
    ): ByteArray? {
        try {
            // The key string's bytes are used directly as key material, so a byte length the
            // algorithm does not accept raises InvalidKeyException.
            val keySpec = SecretKeySpec(key.toByteArray(), algorithm)
            // The transformation in algoMode alone picks the cipher, while algorithm only labels
            // the key spec.
            val cipher = Cipher.getInstance(algoMode)
            cipher.init(cipherMode, keySpec)
            return cipher.doFinal(bytes)
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: InvalidAlgorithmParameterException) {
            e.printStackTrace()
        }
        return null
    }

}
