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

    fun String.encryptSymmetric(
        key: String?,
        algorithm: String = ALGO_BLOWFISH,
        algoMode: String = ALGO_MODE
    ): String? {
        if (key.isNullOrBlank()) {
            Timber.e("The encryption key is null")
            return null
        }
        return Base64.encodeBase64(cipher(this.toByteArray(), key, Cipher.ENCRYPT_MODE, algorithm, algoMode))?.let {
            String(
                it
            )
        }
    }

    fun String.decryptSymmetric(
        key: String?,
        algorithm: String = ALGO_BLOWFISH,
        algoMode: String = ALGO_MODE
    ): String? {
        if (key.isNullOrBlank()) {
            Timber.e("The decryption key is null")
            return null
        }
        return cipher(Base64.decodeBase64(this.toByteArray()), key, Cipher.DECRYPT_MODE, algorithm, algoMode)?.let {
            String(
                it
            )
        }
    }

    fun String.encodeBase64(): ByteArray? {
        return Base64.encodeBase64(this.toByteArray())
    }

    fun String.decodeBase64(): String? {
        return Base64.decodeBase64(this.toByteArray())?.let { String(it) }
    }

    private fun cipher(
        bytes: ByteArray,
        key: String,
        cipherMode: Int,
        algorithm: String = ALGO_BLOWFISH,
        algoMode: String = ALGO_MODE
    ): ByteArray? {
        try {
            val keySpec = SecretKeySpec(key.toByteArray(), algorithm)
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
