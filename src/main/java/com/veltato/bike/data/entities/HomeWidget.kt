/*
 * Describes one home-screen widget that Gson parses from JSON. Its raw type string is mapped to a
 * Type constant on demand, and its appState list says which app states it applies to.
 */
package com.veltato.bike.data.entities

import com.google.gson.annotations.SerializedName

data class HomeWidget(
        @SerializedName("id")
        val id: Int,
        @SerializedName("widget_type")
        val type: String,
        @SerializedName("weight")
        val weight: Int,
        @SerializedName("app_state")
        val appState: List<String>)
{
    /**
     * This does a linear search on every call and returns null for any string that does not
     * exactly match a listed Type value.
     */
    fun type() : HomeWidget.Type?
    {
        return Type.findWidgetType(type)
    }

    /**
     * This is true only if the exact string appears in appState, so an empty list gives false for
     * every state.
     */
    fun hasPermission(appState: String): Boolean
    {
        return this.appState.contains(appState)
    }

    enum class Type private constructor(val type: String)
    {
        WELCOME("welcome"),
        CONNECT("connect"),
        LINK_1("link1"),
        LINK_2("link2"),
        LINK_3("link3"),
        DEALER_LOCATOR("dealerLocator"),
        NAVIGATOR("navigator"),
        LOCK_UNLOCK("lockUnlock"),
        NEWS("news"),
        PROMO("promo"),
        TIPS("tips"),
        REMINDERS("reminders"),
        FIND_MY_BIKE("findMyBike"),
        SERVICE_MESSAGES("serviceMessages"),
        SOS_WIDGET("sos");

        companion object
        {
            @JvmStatic
            fun findWidgetType(type: String): Type?
            {
                for(widgetType in Type.values())
                {
                    if(widgetType.type == type)
                        return widgetType
                }

                return null
            }
        }
    }
}
