package com.veltato.bike.data.analytics

import androidx.annotation.StringDef
import kotlin.annotation.AnnotationRetention
import kotlin.annotation.Retention

/**
 * Annotation for Firebase Analytics screen parameter.
 *
 * @property AUTHENTICATION Sign in screen.
 * @property COUNTRY_SELECT Country select dialog.
 * @property MENU Main menu screen.
 * @property HOME Home screen.
 * @property INFORMATIVE Square rounded bottom bar button (Informative).
 * @property FUN Square rounded bottom bar button (Fun).
 * @property CONTACTS Contacts screen (phonebook + favorites).
 * @property SERVICES Services screen.
 * @property PROFILE Profile screen.
 * @property SETTINGS Settings screen.
 * @property DEVICES My devices screen.
 * @property VEHICLES My vehicles screen.
 * @property SOS_CONTACT SOS contacts screen (included also SOS contact add edit screen).
 * @property SOS_EVENT SOS event screen.
 * @property LIVE_TRACKING Live tracking screen.
 * @property PAIRING Pairing screen.
 * @property STATISTICS Ride statistics screen.
 * @property NAVIGATOR Ride navigation screen.
 * @property TUTORIAL Tutorial screen.
 * @property REMINDERS Reminders screen.
 */
@StringDef(
    AnalyticsScreen.AUTHENTICATION,
    AnalyticsScreen.COUNTRY_SELECT,
    AnalyticsScreen.MENU,
    AnalyticsScreen.HOME,
    AnalyticsScreen.INFORMATIVE,
    AnalyticsScreen.FUN,
    AnalyticsScreen.CONTACTS,
    AnalyticsScreen.SERVICES,
    AnalyticsScreen.PROFILE,
    AnalyticsScreen.SETTINGS,
    AnalyticsScreen.DEVICES,
    AnalyticsScreen.VEHICLES,
    AnalyticsScreen.SOS_CONTACT,
    AnalyticsScreen.SOS_EVENT,
    AnalyticsScreen.LIVE_TRACKING,
    AnalyticsScreen.PAIRING,
    AnalyticsScreen.STATISTICS,
    AnalyticsScreen.NAVIGATOR,
    AnalyticsScreen.TUTORIAL,
    AnalyticsScreen.REMINDERS
)
/**
 * SOURCE retention means only lint checks callers at compile time. At runtime these are plain
 * Strings, so an unlisted value still compiles and is sent as is.
 */
@Retention(AnnotationRetention.SOURCE)
annotation class AnalyticsScreen {

    companion object {
        const val AUTHENTICATION = "authentication"
        /**
         * The value is "country_selection", not "country_select". Callers get the name right only
         * by using the constant.
         */
        const val COUNTRY_SELECT = "country_selection"
        const val MENU = "menu"
        const val HOME = "home"
        const val INFORMATIVE = "informative"
        const val FUN = "fun"
        const val CONTACTS = "contacts"
        const val SERVICES = "services"
        const val PROFILE = "profile"
        const val SETTINGS = "settings"
        const val DEVICES = "devices"
        const val VEHICLES = "vehicles"
        const val SOS_CONTACT = "sos_contact"
        const val SOS_EVENT = "sos_event"
        const val LIVE_TRACKING = "live_tracking"
        const val PAIRING = "pairing"
        const val STATISTICS = "statistics"
        const val NAVIGATOR = "navigator"
        const val TUTORIAL = "tutorial"
        const val REMINDERS = "reminders"
    }
}
