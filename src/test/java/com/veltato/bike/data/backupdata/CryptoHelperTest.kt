package com.veltato.bike.data.backupdata

import com.veltato.bike.data.backupdata.CryptoHelper.decryptSymmetric
import com.veltato.bike.data.backupdata.CryptoHelper.encryptSymmetric
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CryptoHelperTest {

    @Test
    fun backupPayloadIsReadOnlyWithTheUserIdItWasWrittenWith() {
        val payload = """{"vehicles":[{"name":"Tuono"}]}"""
        val encrypted = payload.encryptSymmetric("user-42")!!

        assertNotEquals(payload, encrypted)
        assertEquals(payload, encrypted.decryptSymmetric("user-42"))
        assertNotEquals(payload, encrypted.decryptSymmetric("user-43"))
        assertNull(payload.encryptSymmetric(null))
    }
}
