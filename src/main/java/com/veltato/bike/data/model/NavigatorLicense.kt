/*
 * Holds one license record that can pass through an Android Parcel, where writeToParcel writes
 * seven fields and the Parcel constructor reads them back in the same order. The derived flags
 * compare exp with the start of today from startDay, so an expiry earlier today already counts as
 * expired. Most of them dereference exp with !!, so they need a non-null exp, and isNotFound is
 * true when exp is null. Status travels as its string and is rebuilt by convertFromValue.
 */
package com.veltato.bike.data.model

import android.os.Parcel
import android.os.Parcelable
import com.veltato.bike.utils.extension.getDateText as getTimeExtensionDateText
import com.veltato.bike.utils.extension.startDay
import java.text.DateFormat
import java.util.Calendar
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

data class NavigatorLicense(
    val _id: String?,
    val vid: String?,
    val ts: Long?,
    val exp: Long?,
    val brand: String?,
    val model: String?,
    val status: Status
) : Parcelable {
    /**
     * ts and exp use readValue, so a written null comes back as null; a null or unknown status
     * string becomes NotFound.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readValue(Long::class.java.classLoader) as Long?,
        parcel.readString(),
        parcel.readString(),
        Status.convertFromValue(parcel.readString())
    ) {
    }

    companion object CREATOR : Parcelable.Creator<NavigatorLicense> {
        /**
         * A timeFormatStyle of -1 selects a date-only format; a null timeInMillis yields null
         * instead of text.
         */
        fun getDateText(timeInMillis: Long?, dateFormatStyle: Int, timeFormatStyle: Int = -1) = timeInMillis?.run {
            (if (timeFormatStyle == -1) DateFormat.getDateInstance(dateFormatStyle) else DateFormat.getDateTimeInstance(
                dateFormatStyle,
                timeFormatStyle
            )).format(this)
        }

        // The extended license runs 1095 days from the current expiry, or from now when already expired
        fun getExtendExpireDate(exp: Long?, isLicenseExpired: Boolean) =
            Calendar.getInstance().apply {
                // A null exp also starts the count from now.
                if (exp != null && !isLicenseExpired) {
                    timeInMillis = exp
                }
                add(Calendar.DAY_OF_YEAR, 1095)
            }.timeInMillis.getTimeExtensionDateText(DateFormat.SHORT)

        override fun createFromParcel(parcel: Parcel): NavigatorLicense {
            return NavigatorLicense(parcel)
        }

        override fun newArray(size: Int): Array<NavigatorLicense?> {
            return arrayOfNulls(size)
        }
    }

    val isExtendable: Boolean
        get() = Calendar.getInstance().let { calendar ->
            calendar.timeInMillis = exp!!
            // The license is extendable once expiry minus 2 years 11 months falls on or before
            // today's start; an expiry 3 years out gives a point about a month ahead, so the
            // result is false.
            calendar.add(Calendar.YEAR, -2)
            calendar.add(Calendar.MONTH, -11)
            val startToday = Calendar.getInstance().startDay()
            val start = calendar.timeInMillis
            start <= startToday.timeInMillis
        }

    val remainingDayToExpired
        get() = Calendar.getInstance().startDay().let { today ->
            Calendar.getInstance().also { end ->
                end.timeInMillis = exp!!
            }.let {
                // Counts from midnight today to the exact expiry and truncates to whole days, so
                // an expiry tomorrow at 18:00 gives 1, and an expiry more than a day before
                // today's start gives a negative count.
                TimeUnit.DAYS.convert(it.timeInMillis - today.timeInMillis, TimeUnit.MILLISECONDS).toInt()
            }
        }

    val isPending: Boolean
        get() = Status.Pending == this.status

    val isActive: Boolean
        get() = exp!! > Calendar.getInstance().startDay().timeInMillis

    /**
     * Exact complement of isActive: an exp equal to today's start counts as expired.
     */
    val isExpired: Boolean
        get() = exp!! <= Calendar.getInstance().startDay().timeInMillis

    val isNotFound: Boolean
        get() = status == Status.NotFound || exp == null

    /**
     * Negative remaining days also pass, so expired licenses count as expiring soon.
     */
    val isExpiredSoon: Boolean
        get() = remainingDayToExpired <= 30

    sealed class Status(
        val value: String
    ) {
        companion object {
            @JvmStatic
            fun convertFromValue(value: String?): Status = when (value) {
                Pending.value -> Pending
                Active.value -> Active
                Expired.value -> Expired
                else -> NotFound
            }
        }

        object Pending : Status("pending")
        object Active : Status("active")
        object Expired : Status("expired")
        object NotFound : Status("not_found")

        /**
         * Equality and hashCode use only the value string.
         */
        override fun equals(other: Any?): Boolean {
            return when (other) {
                is Status -> this.value == other.value
                else -> super.equals(other)
            }
        }

        override fun hashCode(): Int {
            return value.hashCode()
        }
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(_id)
        parcel.writeString(vid)
        parcel.writeValue(ts)
        parcel.writeValue(exp)
        parcel.writeString(brand)
        parcel.writeString(model)
        parcel.writeString(status.value)
    }

    override fun describeContents(): Int {
        return 0
    }
}
