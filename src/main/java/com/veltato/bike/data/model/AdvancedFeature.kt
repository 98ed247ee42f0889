package com.veltato.bike.data.model

import android.os.Parcelable
import com.veltato.bike.data.DataManager
import kotlinx.parcelize.Parcelize

@Parcelize
data class AdvancedFeature(
    val id: String,
    val name: String,
    val description: String,
    val price: String,
    val status: Int,
    val bitmaskId: Int,
    val state: Int,
    val purchaseOn: String
) : Parcelable {

    companion object {
        const val STATE_LOCKED = 0
        const val STATE_RESTORE = 1
        const val STATE_PURCHASED = 2
        const val STATE_UNLOCKED = 3
    }

    /**
     * A set bit means unlocked whatever status says; a clear bit with status 1 means purchased.
     * STATE_RESTORE is never returned here.
     */
    fun featureStatus(dbs: Int): Int {
        val value = dbs.getBitValue(bitmaskId)
        return when {
            value == 1 -> {
                STATE_UNLOCKED
            }

            value == 0 && status == 1 -> {
                STATE_PURCHASED
            }

            else -> {
                STATE_LOCKED
            }
        }
    }

    /**
     * Returns dbs with the bit at position set, e.g. 0b0001 and position 3 give 0b1001; null when
     * there is no associated vehicle or dbs.
     */
    fun setUnlockedFeature(position:Int): Int? {
        return DataManager.associatedVehicle?.dbs?.let { dbs ->
            var unlockedFeature = dbs
            unlockedFeature = unlockedFeature or (1 shl position)
            unlockedFeature
        }
    }
}

// Reads the single bit at the given position.
fun Int.getBitValue(position: Int): Int = (this ushr position) and 0b01
