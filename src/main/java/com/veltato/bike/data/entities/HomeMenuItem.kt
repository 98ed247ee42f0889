/*
 * Describes one home menu entry that Gson parses from JSON and that is passed between Android
 * components as a Parcelable. Each time appSection is read, the raw section string is looked up in
 * AppSection, and that result decides whether a badge or a right arrow is shown. writeToParcel and
 * CREATOR must write and read the six fields in the same order and with the same types.
 */
package com.veltato.bike.data.entities

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class HomeMenuItem(
        @SerializedName("id")
        val id: Int,
        @SerializedName("menu_order")
        val menuOrder: Int,
        @SerializedName("section_id")
        val sectionName: String,
        @SerializedName("localized_string_key")
        val localizedStringKey: String,
        @SerializedName("asset_key")
        val iconName: String,
        @SerializedName("app_state")
        val appState: List<String>) : Parcelable
{
    // This is recomputed on every read, and a section string with no match gives a null
    // appSection, so no badge is shown.
    val showBadge : Boolean
        get() = appSection == AppSection.NAVIGATOR_SUBSCRIPTION

    // This is also true when appSection is null, because null never equals LOGOUT.
    val showRightArrow : Boolean
        get() = appSection != AppSection.LOGOUT

    // This is null when sectionName matches no sectionId, and matching is exact, so
    // "dealerLocator" resolves but "dealerlocator" does not.
    val appSection : AppSection? get() = AppSection.findAppSection(sectionName)

    // This is an exact membership test on the appState list, so an empty list grants no state.
    fun hasPermission(appState: String) = this.appState.contains(appState)

    enum class AppSection private constructor(val sectionId: String)
    {
        HOME("homepage"),
        FUN("fun"),
        STATISTICS("statistics"),
        USER_PROFILE("profile"),
        VEHICLE_MANAGEMENT("vehicles"),
        DEVICE_MANAGEMENT("devices"),
        DEALER_LOCATOR("dealerLocator"),
        INFORMATIVE("terms_privacy"),
        NOTIFICATIONS("notifications"),
        REMINDERS("reminders"),
        SETTINGS("settings"),
        CONTACTS("contacts"),
        SYNC("sync"),
        NAVIGATOR_SUBSCRIPTION("navigator_subscription"),
        VEHICLE_FEATURES("vehicle_features"),
        LOGOUT("logout");

        companion object
        {
            @JvmStatic
            fun findAppSection(sectionId: String): AppSection?
            {
                // This returns the first constant whose sectionId equals the input, and since
                // every id here is distinct, at most one can match.
                for(appSection in AppSection.values())
                {
                    if(appSection.sectionId == sectionId)
                        return appSection
                }

                return null
            }
        }
    }

    override fun describeContents() = 0

    // The field order here must match the order of the constructor arguments that createFromParcel
    // reads back.
    override fun writeToParcel(dest: Parcel, flags: Int)
    {
        dest.writeInt(id)
        dest.writeInt(menuOrder)
        dest.writeString(sectionName)
        dest.writeString(localizedStringKey)
        dest.writeString(iconName)
        dest.writeStringList(appState)
    }

    companion object
    {
        @JvmField
        val CREATOR: Parcelable.Creator<HomeMenuItem> = object : Parcelable.Creator<HomeMenuItem>
        {
            override fun createFromParcel(parcel: Parcel): HomeMenuItem
            {
                // The arguments are evaluated left to right in the order they were written, and
                // each !! throws if a string or the list comes back null.
                return HomeMenuItem(parcel.readInt(), parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!, parcel.createStringArrayList()!!)
            }

            override fun newArray(size: Int): Array<HomeMenuItem?>
            {
                return arrayOfNulls(size)
            }
        }
    }
}
