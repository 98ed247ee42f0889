/*
 * Describes a purchasable feature and works out its state from a bit mask. featureStatus tests
 * this feature's bit in a given mask. setUnlockedFeature returns the associated vehicle's mask
 * with one bit set and leaves the stored mask unchanged. writeToParcel and CREATOR must keep the
 * same field order.
 */
package com.veltato.bike.data.model

import android.os.Parcel
import android.os.Parcelable
import com.veltato.bike.data.DataManager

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

        @JvmField
        val CREATOR = object : Parcelable.Creator<AdvancedFeature> {
            // Reads fields in exactly the order writeToParcel writes them: four strings, three
            // ints, then purchaseOn; reordering either side shifts every later field.
            override fun createFromParcel(source: Parcel) = AdvancedFeature(
                source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!,
                source.readInt(), source.readInt(), source.readInt(), source.readString()!!
            )
            override fun newArray(size: Int) = arrayOfNulls<AdvancedFeature>(size)
        }
    }

    // Written by hand: the Parcelize compiler plugin is not available to this build.
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(name)
        dest.writeString(description)
        dest.writeString(price)
        dest.writeInt(status)
        dest.writeInt(bitmaskId)
        dest.writeInt(state)
        dest.writeString(purchaseOn)
    }

    /**
     * A set bit wins over status: with dbs 0b0100 and bitmaskId 2 the result is STATE_UNLOCKED,
     * while a clear bit gives STATE_PURCHASED only when status is 1.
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
     * Null when there is no associated vehicle or it has no dbs; with dbs 0b0001 and position 3
     * the result is 0b1001.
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
