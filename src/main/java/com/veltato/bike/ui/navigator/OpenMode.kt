/*
 * Models, as a Parcelable sealed hierarchy, the ways the navigator can be opened: plain, toward a
 * coordinate, toward the last or an indexed destination, adding a gas-station stop, or following a
 * stored route. The shared writeToParcel writes only the concrete subtype's fields, with no marker
 * saying which subtype it is, and each subtype's own CREATOR reads them back. So every CREATOR
 * must read in exactly the order writeToParcel writes. Modes without parameters are singletons and
 * round-trip through a single int that is thrown away on read.
 */
package com.veltato.bike.ui.navigator

import android.os.Parcel
import android.os.Parcelable
import com.veltato.bike.database.entities.ParcelablePoints
import it.ralletix.aprilia.navigator.places.model.SearchResult

/**
 * Represents how the navigator should be opened.
 */
sealed class OpenMode() : Parcelable {
    object Normal : OpenMode() {
        @JvmField
        val CREATOR: Parcelable.Creator<Normal> = object : Parcelable.Creator<Normal> {
            override fun createFromParcel(parcel: Parcel): Normal {
                // Objects are written as a single marker int.
                parcel.readInt()
                // Returns the shared instance rather than a new one, so the `Normal ->` identity
                // match in writeToParcel keeps working after unparceling.
                return Normal
            }
            override fun newArray(size: Int): Array<Normal?> = arrayOfNulls(size)
        }
    }
    /**
     * Target given as raw coordinates plus a label, parceled as two doubles followed by the
     * string.
     */
    data class FromCurrentLocationToLocation(val lat: Double, val lng: Double, val address: String) : OpenMode() {
        fun toSearchResult() = SearchResult(lat, lng, address)

        companion object CREATOR : Parcelable.Creator<FromCurrentLocationToLocation> {
            // Reads lat before lng, mirroring writeToParcel; the !! throws if a null string sits
            // where address belongs.
            override fun createFromParcel(parcel: Parcel): FromCurrentLocationToLocation =
                FromCurrentLocationToLocation(parcel.readDouble(), parcel.readDouble(), parcel.readString()!!)
            override fun newArray(size: Int): Array<FromCurrentLocationToLocation?> = arrayOfNulls(size)
        }
    }
    object FromCurrentLocationToLastDestination : OpenMode() {
        @JvmField
        val CREATOR: Parcelable.Creator<FromCurrentLocationToLastDestination> =
            object : Parcelable.Creator<FromCurrentLocationToLastDestination> {
                override fun createFromParcel(parcel: Parcel): FromCurrentLocationToLastDestination {
                    // Objects are written as a single marker int.
                    parcel.readInt()
                    return FromCurrentLocationToLastDestination
                }
                override fun newArray(size: Int): Array<FromCurrentLocationToLastDestination?> = arrayOfNulls(size)
            }
    }
    /**
     * Parceled as its single int; the index is not range-checked here.
     */
    data class FromCurrentLocationToDestinationIndex(val index: Int) : OpenMode() {
        companion object CREATOR : Parcelable.Creator<FromCurrentLocationToDestinationIndex> {
            override fun createFromParcel(parcel: Parcel): FromCurrentLocationToDestinationIndex =
                FromCurrentLocationToDestinationIndex(parcel.readInt())
            override fun newArray(size: Int): Array<FromCurrentLocationToDestinationIndex?> = arrayOfNulls(size)
        }
    }
    data class AddNextStopGasStationAtIndex(val index: Int) : OpenMode() {
        companion object CREATOR : Parcelable.Creator<AddNextStopGasStationAtIndex> {
            override fun createFromParcel(parcel: Parcel): AddNextStopGasStationAtIndex =
                AddNextStopGasStationAtIndex(parcel.readInt())
            override fun newArray(size: Int): Array<AddNextStopGasStationAtIndex?> = arrayOfNulls(size)
        }
    }
    /**
     * A stored route identified by routeId, optionally resumed, optionally carrying the points
     * left to ride.
     */
    data class GpxRoute(
        val routeId: String,
        val isResume: Boolean = false,
        val resumeFromDashboard: Boolean = false,
        /** Route points still to navigate, if any. */
        val remainingPoints: List<ParcelablePoints>? = null,
    ) : OpenMode() {
        companion object CREATOR : Parcelable.Creator<GpxRoute> {
            override fun createFromParcel(parcel: Parcel): GpxRoute {
                val routeId = parcel.readString()!!
                // Booleans travel as ints; any non-zero value reads as true, matching the 1 or 0
                // written in writeToParcel.
                val isResume = parcel.readInt() != 0
                val resumeFromDashboard = parcel.readInt() != 0
                // A leading 0 marks a null list; otherwise the size and the points follow.
                val points: ArrayList<ParcelablePoints?>? = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The size is read only after a non-zero presence flag; for example flag 1
                    // then size 0 yields an empty list, not null, so null and empty stay distinct
                    // across the round trip.
                    val size = parcel.readInt()
                    val list = ArrayList<ParcelablePoints?>(size)
                    repeat(size) {
                        // Each point was written with writeParcelable, so it is read back using
                        // this class's loader to resolve the point's class.
                        list.add(parcel.readParcelable(GpxRoute::class.java.classLoader))
                    }
                    list
                }
                // The list is built with nullable elements to match readParcelable's return type,
                // then cast to the non-null element type the constructor expects.
                @Suppress("UNCHECKED_CAST")
                return GpxRoute(routeId, isResume, resumeFromDashboard, points as List<ParcelablePoints>?)
            }
            override fun newArray(size: Int): Array<GpxRoute?> = arrayOfNulls(size)
        }
    }
    fun isGpxRoute(): Boolean = this is GpxRoute

    override fun describeContents(): Int = 0

    /**
     * Writes fields in the order each subtype's CREATOR reads them; changing one side alone would
     * shift every later read for that subtype.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        when (this) {
            // The singletons write one int only so that the paired readInt in their CREATOR has
            // something to consume.
            Normal -> parcel.writeInt(1)
            is FromCurrentLocationToLocation -> {
                parcel.writeDouble(lat)
                parcel.writeDouble(lng)
                parcel.writeString(address)
            }
            FromCurrentLocationToLastDestination -> parcel.writeInt(1)
            is FromCurrentLocationToDestinationIndex -> parcel.writeInt(index)
            is AddNextStopGasStationAtIndex -> parcel.writeInt(index)
            is GpxRoute -> {
                parcel.writeString(routeId)
                parcel.writeInt(if (isResume) 1 else 0)
                parcel.writeInt(if (resumeFromDashboard) 1 else 0)
                if (remainingPoints == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    // Written after the presence flag 1, matching the two consecutive reads in
                    // GpxRoute.CREATOR.
                    parcel.writeInt(remainingPoints.size)
                    remainingPoints.forEach { parcel.writeParcelable(it, flags) }
                }
            }
        }
    }
}
