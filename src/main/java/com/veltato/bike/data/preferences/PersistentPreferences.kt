/*
 * Stores the app's user, vehicle, unit, notification and navigation settings as key/value pairs in
 * the default SharedPreferences, through one process-wide object built on a shared
 * preference-manager base class. init must run first, because it binds the store, the resources
 * and the application context that the accessors read, and it seeds defaults declared in settings
 * XML files. Many entries are exposed twice: once as explicit get/set functions and once as Kotlin
 * properties that delegate to them, so both call styles reach the same key. Keys come either from
 * private string constants or from string resources, and each getter supplies its own fallback for
 * a key with no stored value. clearAllPreferences wipes the store but first captures a chosen set
 * of values and then writes them back.
 */
package com.veltato.bike.data.preferences

import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import androidx.preference.PreferenceManager
import com.elnobex.utils.preferences.BasePreferenceManager
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.AltitudeUnit
import com.veltato.bike.data.vehicle.DistanceUnit
import com.veltato.bike.data.vehicle.EnergyConsumptionUnit
import com.veltato.bike.data.vehicle.FuelConsumptionUnit
import com.veltato.bike.data.vehicle.SpeedUnit
import com.veltato.bike.data.vehicle.TemperatureUnit
import com.veltato.bike.data.vehicle.VolumeUnit
import it.ralletix.aprilia.navigator.preferences.PersistentPreferences as NavigatorPreferences

object PersistentPreferences : BasePreferenceManager() {

    /**
     * These strings are the keys as stored on disk. Renaming one leaves data saved under the old
     * string unreachable, and the matching getter then returns its fallback.
     */
    private const val KEY_CURRENT_GIGYA_UID = "CURRENT_USER"
    private const val KEY_VEHICLE_SERVICE_FIRST_INSTALLATION = "VEHICLE_SERVICE_FIRST_INSTALLATION"
    private const val KEY_VEHICLE_FEATURES_STATUS = "KEY_VEHICLE_FEATURES_STATUS"
    private const val KEY_IS_FIRST_NAV_SETUP_OF_SESSION = "IS_FIRST_NAV_SETUP_OF_SESSION"
    private const val KEY_CURRENT_FIREBASE_DEVICE_TOKEN = "CURRENT_FIREBASE_DEVICE_TOKEN"
    private const val KEY_CURRENT_COUNTRY_CODE = "CURRENT_COUNTRY_CODE"

    //LAST KNOWN POSITION
    private const val KEY_LAST_POSITION_LATITUDE = "LAST_POSITION_LATITUDE"
    private const val KEY_LAST_POSITION_LONGITUDE = "LAST_POSITION_LONGITUDE"
    private const val KEY_LAST_POSITION_TIME = "LAST_POSITION_TIME"

    //UNITS
    private const val KEY_DISTANCE_UNIT = "DISTANCE_UNIT"
    /**
     * Each unit key holds an enum constant's name, such as METRIC, which the unit setters write
     * and the unit getters parse back. The distance and temperature keys here are separate from
     * the resource-keyed entries used by isMetricUnitAppSetting and isCelsiusUnitAppSetting, so
     * changing one does not update the other.
     */
    private const val KEY_VOLUME_UNIT = "VOLUME_UNIT"
    private const val KEY_FUEL_CONSUMPTION_UNIT = "FUEL_CONSUMPTION_UNIT"
    private const val KEY_ENERGY_CONSUMPTION_UNIT = "ENERGY_CONSUMPTION_UNIT"
    private const val KEY_SPEED_UNIT = "SPEED_UNIT"
    private const val KEY_TEMPERATURE_UNIT = "TEMPERATURE_UNIT"
    private const val KEY_ALTITUDE_UNIT = "ALTITUDE_UNIT"

    private const val KEY_HYBRIS_FIRST_INSTALLATION_KEY = "hybrisFirstInstallation"

    private const val KEY_IS_HANA_ON_DEMAND_FIRST_INSTALLATION = "hanaOnDemandFirstInstallation"

    private const val KEY_IS_NAVI_FIRST_ACCESS = "isNavigatorFirstAccess"

    private const val KEY_NAVI_BATTERY_OPTIMIZATIONS = "NAVI_BATTERY_OPTIMIZATIONS"

    private const val KEY_LOCK_UNLOCK_TOKEN = "KEY_LOCK_UNLOCK_TOKEN"
    private const val KEY_CORNER_BY_CORNER_TOKEN = "KEY_CORNER_BY_CORNER_TOKEN"
    private const val KEY_CORNER_BY_CORNER_LOG_ENABLED = "KEY_CORNER_BY_CORNER_LOG_ENABLED"
    private const val KEY_PMP2_SOFTWARE_VERSION = "KEY_PMP2_SOFTWARE_VERSION"
    private const val KEY_IDMODELV = "KEY_IDMODELV"

    private const val KEY_LOCK_UNLOCK_WIDGET_DISMISS = "KEY_LOCK_UNLOCK_WIDGET_DISMISS"

    /**
     * This is one of the values that clearAllPreferences captures and writes back.
     */
    private const val KEY_PMP3_PAIRED_DEVICE_ID = "PairedDeviceId"

    private const val KEY_PREFERRED_DEALER = "DEALER_PREFERRED_DEALER"

    private const val KEY_BACKUP_TUTORIAL_SCREEN_SHOWN = "BACKUP_TUTORIAL_SCREEN_SHOWN"

    private const val KEY_RESTORE_TUTORIAL_SCREEN_SHOWN = "KEY_RESTORE_TUTORIAL_SCREEN_SHOWN"
    private const val KEY_RESTORE_REMIND_POPUP_SHOWN = "KEY_RESTORE_REMIND_POPUP_SHOWN"

    private const val KEY_SOS_USER_PROFILE = "SOS_USER_PROFILE"
    private const val KEY_SOS_AUTH_TOKEN = "SOS_AUTH_TOKEN"
    private const val KEY_CREATE_UPDATE_SOS_USER_PROFILE_FAIL = "KEY_CREATE_UPDATE_SOS_USER_PROFILE_FAIL"
    private const val KEY_SOS_TUTORIAL_SCREEN_SHOWN = "SOS_TUTORIAL_SCREEN_SHOWN"

    /**
     * This key holds a string set rather than a single value, so only the
     * getStringSet/putStringSet pair below should read or write it. Android throws
     * ClassCastException when a key is read as a different type than the one stored.
     */
    private const val KEY_SCHEDULED_AUTOREMINDER_ID_LIST = "SCHEDULED_AUTOREMINDER_ID_LIST"

    private const val KEY_SMART_RANGE_TUTORIAL = "HAS_SMART_RANGE_TUTORIAL_DISPLAYED"

    private const val KEY_LAST_TRIP_IS_GPX_ROUTE = "KEY_LAST_TRIP_IS_GPX_ROUTE"
    private const val KEY_GPX_ROUTE_IS_LIST_VIEW = "KEY_GPX_ROUTE_IS_LIST_VIEW"

    /**
     * This overrides the base class's store. It is assigned in init, so any access before that
     * throws UninitializedPropertyAccessException.
     */
    override lateinit var preferences: SharedPreferences

    /**
     * Taken from the context passed to init, whereas appContext and the store use the application
     * context. Resource-keyed getters resolve their keys and defaults through this field.
     */
    private lateinit var resources: Resources

    /**
     * Used by the notification, voice, clock-sync and follow-me accessors to resolve their
     * resource keys and defaults.
     */
    private lateinit var appContext: Context

    /**
     * Must run before any member that touches preferences, resources or appContext, since all
     * three are lateinit. Calling it again simply rebinds them.
     */
    fun init(context: Context) {
        appContext = context.applicationContext
        resources = context.resources

        // Binds to the application context, so the stored reference does not depend on the
        // lifetime of the caller's context.
        preferences = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

        // Writes defaults declared in these XML files into the store. Keys that already hold a
        // value are not overwritten.
        PreferenceManager.setDefaultValues(context, R.xml.navigator_settings_preferences, false)
        PreferenceManager.setDefaultValues(context, R.xml.user_settings_preferences, false)
        PreferenceManager.setDefaultValues(context, R.xml.notification_settings_preferences, false)
        PreferenceManager.setDefaultValues(context, R.xml.trip_recording_preferences, false)
        PreferenceManager.setDefaultValues(context, R.xml.secure_driving_preferences, false)
    }


    /**
     * Reads true until a false has been stored. It is not among the values that
     * clearAllPreferences writes back.
     */
    var hybrisFirstInstallation: Boolean
        get() = getBooleanPreference(KEY_HYBRIS_FIRST_INSTALLATION_KEY, true)
        set(value) {
            setBooleanPreference(KEY_HYBRIS_FIRST_INSTALLATION_KEY, value)
        }

    /**
     * Scoped per user and per vehicle: the key is "<userId>_<vin>_KEY_LOCK_UNLOCK_WIDGET_DISMISS".
     * For example, user "u1" with VIN "V9" gives "u1_V9_KEY_LOCK_UNLOCK_WIDGET_DISMISS". With no
     * current user and no vehicle, both parts are empty and the key becomes
     * "__KEY_LOCK_UNLOCK_WIDGET_DISMISS", one slot shared by every such case. Getter and setter
     * rebuild the key on each access, so the value follows whatever DataManager holds at that
     * moment.
     */
    var lockUnlockWidgetDismiss: Boolean
        get() = getBooleanPreference("${getUserId()}_${getVin()}_$KEY_LOCK_UNLOCK_WIDGET_DISMISS", false)
        set(value) {
            setBooleanPreference("${getUserId()}_${getVin()}_$KEY_LOCK_UNLOCK_WIDGET_DISMISS", value)
        }

    /**
     * Falls back to an empty string when DataManager has no current user, so the composite key can
     * still be built.
     */
    private fun getUserId(): String = DataManager.currentUser?.id ?: ""

    /**
     * Uses the associated vehicle's realVin, or an empty string when no vehicle is associated.
     */
    private fun getVin(): String = DataManager.associatedVehicle?.realVin ?: ""

    /**
     * Reads an empty string when nothing is stored, unlike the nullable token properties that pass
     * no fallback.
     */
    var lockUnlockToken: String
        get() = getStringPreference(KEY_LOCK_UNLOCK_TOKEN, "")
        set(value) {
            setStringPreference(KEY_LOCK_UNLOCK_TOKEN, value)
        }

    /**
     * No fallback is passed, so the result is nullable. clearAllPreferences does not restore this
     * value.
     */
    var userUid: String?
        get() = getStringPreference(KEY_CURRENT_GIGYA_UID)
        set(gigyaUID) = setStringPreference(KEY_CURRENT_GIGYA_UID, gigyaUID)

    /**
     * Together with countryCode, this is captured before clearAll() and written back after it.
     */
    var firebaseDeviceToken: String?
        get() = getStringPreference(KEY_CURRENT_FIREBASE_DEVICE_TOKEN)
        set(deviceToken) = setStringPreference(KEY_CURRENT_FIREBASE_DEVICE_TOKEN, deviceToken)


    var countryCode: String?
        get() = getStringPreference(KEY_CURRENT_COUNTRY_CODE)
        set(countryCode) = setStringPreference(KEY_CURRENT_COUNTRY_CODE, countryCode)

    /**
     * Both the key and the fallback come from resources. The fallback applies only while the key
     * has no stored value, for example after clearAllPreferences, which does not reseed the XML
     * defaults.
     */
    var isSecureDrivingEnabled: Boolean
        get() = getBooleanPreference(
            resources.getString(R.string.KEY_PREF_SECURE_DRIVING),
            resources.getBoolean(R.bool.KEY_PREF_SECURE_DRIVING_default)
        )
        set(value) = setBooleanPreference(
            resources.getString(R.string.KEY_PREF_SECURE_DRIVING),
            value
        )

    /**
     * Follows the same resource-key-and-default pattern as isSecureDrivingEnabled, on its own key.
     */
    var isTripRecordingEnabled: Boolean
        get() = getBooleanPreference(
            resources.getString(R.string.KEY_PREF_TRIP_RECORDING),
            resources.getBoolean(R.bool.KEY_PREF_TRIP_RECORDING_default)
        )
        set(value) = setBooleanPreference(
            resources.getString(R.string.KEY_PREF_TRIP_RECORDING),
            value
        )

    /**
     * Follows the same pattern again; reading or writing it requires init to have set resources.
     */
    var isStartStopNaviEnabled: Boolean
        get() = getBooleanPreference(
            resources.getString(R.string.KEY_PREF_START_STOP_NAVI),
            resources.getBoolean(R.bool.KEY_PREF_START_STOP_NAVI_default)
        )
        set(value) = setBooleanPreference(
            resources.getString(R.string.KEY_PREF_START_STOP_NAVI),
            value
        )

    /**
     * Reads false until a value is stored.
     */
    var isLastTripGPXRoute: Boolean
        get() = getBooleanPreference(
            KEY_LAST_TRIP_IS_GPX_ROUTE, false
        )
        set(value) = setBooleanPreference(
            KEY_LAST_TRIP_IS_GPX_ROUTE, value
        )

    /**
     * Reads true when nothing is stored, so the list view is selected until false is written.
     */
    var isGPXRouteListView: Boolean
        get() = getBooleanPreference(
            KEY_GPX_ROUTE_IS_LIST_VIEW, true
        )
        set(value) = setBooleanPreference(
            KEY_GPX_ROUTE_IS_LIST_VIEW, value
        )

    /**
     * Reads -1.0 when no latitude has been stored. Latitude, longitude and time are three separate
     * keys, each written by its own setter call.
     */
    var lastPositionLatitude: Double
        get() = getDoublePreference(KEY_LAST_POSITION_LATITUDE, -1.0)
        set(latitude) = setDoublePreference(KEY_LAST_POSITION_LATITUDE, latitude)

    var lastPositionLongitude: Double
        get() = getDoublePreference(KEY_LAST_POSITION_LONGITUDE, -1.0)
        set(longitude) = setDoublePreference(KEY_LAST_POSITION_LONGITUDE, longitude)

    /**
     * Reads -1 when no timestamp has been stored.
     */
    var lastPositionTimeMillis: Long
        get() = getLongPreference(KEY_LAST_POSITION_TIME, -1)
        set(time) = setLongPreference(KEY_LAST_POSITION_TIME, time)


    /**
     * Every snapshot is read before clearAll(), because afterwards the getters would return their
     * fallbacks. Example: if the vehicle-service flag was never written, its snapshot reads the
     * fallback true, and the restore step then stores true explicitly. Values not written back
     * here keep whatever clearAll() leaves, such as the user uid, the lock/unlock,
     * corner-by-corner and SOS tokens, the unit choices and the last position.
     */
    fun clearAllPreferences() {
        val countryCode = countryCode
        val firebaseToken = firebaseDeviceToken
        val vehicleServiceFirstInstall = getVehicleServiceFirstInstall()
        val backupTutorialScreenShown = getBackupTutorialScreenShown()
        val restoreTutorialScreenShown = getRestoreTutorialScreenShown()
        // The navigation language lives in a separate preferences object. It is read through that
        // object before the wipe and written back through it afterwards.
        val navigationLanguage = NavigatorPreferences.getNavigationLanguage()
        val deviceId = getPmp3PairedDeviceId()
        val sosTutorialScream = getSosTutorialScreenShown()
        val isHODFirstInstall = isHanaOnDemandFirstInstallation

        clearAll()
        // The this. prefix is required because the local vals shadow the properties of the same
        // name. Without it the line would try to reassign a val and would not compile.
        this.countryCode = countryCode
        this.firebaseDeviceToken = firebaseToken
        setVehicleServiceFirstInstall(vehicleServiceFirstInstall)
        setBackupTutorialScreenShown(backupTutorialScreenShown)
        setRestoreTutorialScreenShown(restoreTutorialScreenShown)
        // The snapshot may be null here, since getPmp3PairedDeviceId passes no fallback.
        setPmp3PairedDeviceId(deviceId)
        setSosTutorialScreenShown(sosTutorialScream)
        NavigatorPreferences.setNavigationLanguage(navigationLanguage)
        // Restores the captured first-installation flag last, after the navigation language.
        this.isHanaOnDemandFirstInstallation = isHODFirstInstall
    }

    //USE APP METRIC OR IMPERIAL SETTING
    fun isMetricUnitAppSetting(): Boolean {
        // Looks up the resource key and its resource default, then returns true only when the
        // stored string, or the default if nothing is stored, equals "1".
        val distanceUnit = resources.getString(R.string.KEY_PREF_DISTANCE_UNIT)
        val value = resources.getString(R.string.KEY_PREF_DISTANCE_UNIT_default)
        val savedValue = getStringPreference(distanceUnit, value)
        return savedValue == "1"
    }

    /**
     * Writes entry 0 of the distance-unit values array when value is true and entry 1 when it is
     * false, both under the same resource key that isMetricUnitAppSetting reads.
     */
    fun setMetricUnitAppSetting(value: Boolean) {
        val newValue = if (value) {
            resources.getStringArray(R.array.user_settings_distance_unit_list_values)[0]
        } else {
            resources.getStringArray(R.array.user_settings_distance_unit_list_values)[1]
        }
        setStringPreference(resources.getString(R.string.KEY_PREF_DISTANCE_UNIT), newValue)
    }

    //USE APP CELSIUS OR FAHRENHEIT SETTING
    fun isCelsiusUnitAppSetting(): Boolean {
        // Returns true only when the stored string, or the resource default, equals "1". This is
        // independent of the TEMPERATURE_UNIT enum key read by getTemperatureUnit.
        val temperatureUnit = resources.getString(R.string.KEY_PREF_TEMPERATURE_UNIT)
        val value = resources.getString(R.string.KEY_PREF_TEMPERATURE_UNIT_default)
        val savedValue = getStringPreference(temperatureUnit, value)
        return savedValue == "1"
    }

    /**
     * Writes entry 0 of the temperature-unit values array for true and entry 1 for false.
     */
    fun setCelsiusUnitAppSetting(value: Boolean) {
        val newValue = if (value) {
            resources.getStringArray(R.array.user_settings_temperature_unit_list_values)[0]
        } else {
            resources.getStringArray(R.array.user_settings_temperature_unit_list_values)[1]
        }
        setStringPreference(resources.getString(R.string.KEY_PREF_TEMPERATURE_UNIT), newValue)
    }

    //UNIT SETTINGS
    fun getDistanceUnit(): DistanceUnit {
        // Parses the stored enum name with valueOf. An absent key yields "", which valueOf rejects
        // with IllegalArgumentException, so the catch returns METRIC. Any string that does not
        // exactly match a constant, including the old name of a renamed constant, also ends up as
        // METRIC.
        var unit: DistanceUnit
        try {
            unit = DistanceUnit.valueOf(getStringPreference(KEY_DISTANCE_UNIT, ""))
        } catch (e: IllegalArgumentException) {
            unit = DistanceUnit.METRIC
        }
        return unit
    }

    /**
     * Stores unit.name so that getDistanceUnit can round-trip it through valueOf.
     */
    fun setDistanceUnit(unit: DistanceUnit) {
        setStringPreference(KEY_DISTANCE_UNIT, unit.name)
    }

    fun getVolumeUnit(): VolumeUnit {
        // Uses the same parse-or-fallback approach as getDistanceUnit, falling back to METRIC.
        var unit: VolumeUnit
        try {
            unit = VolumeUnit.valueOf(getStringPreference(KEY_VOLUME_UNIT, ""))
        } catch (e: IllegalArgumentException) {
            unit = VolumeUnit.METRIC
        }
        return unit
    }

    fun setVolumeUnit(unit: VolumeUnit) {
        setStringPreference(KEY_VOLUME_UNIT, unit.name)
    }

    fun getFuelConsumptionUnit(): FuelConsumptionUnit {
        // Uses the same parse-or-fallback approach, falling back to METRIC.
        var unit: FuelConsumptionUnit
        try {
            unit = FuelConsumptionUnit.valueOf(getStringPreference(KEY_FUEL_CONSUMPTION_UNIT, ""))
        } catch (e: IllegalArgumentException) {
            unit = FuelConsumptionUnit.METRIC
        }
        return unit
    }

    fun setFuelConsumptionUnit(unit: FuelConsumptionUnit) {
        setStringPreference(KEY_FUEL_CONSUMPTION_UNIT, unit.name)
    }

    fun getEnergyConsumptionUnit(): EnergyConsumptionUnit {
        // Uses the same parse-or-fallback approach, falling back to METRIC.
        var unit: EnergyConsumptionUnit
        try {
            unit = EnergyConsumptionUnit.valueOf(getStringPreference(KEY_ENERGY_CONSUMPTION_UNIT, ""))
        } catch (e: IllegalArgumentException) {
            unit = EnergyConsumptionUnit.METRIC
        }
        return unit
    }

    fun setEnergyConsumptionUnit(unit: EnergyConsumptionUnit) {
        setStringPreference(KEY_ENERGY_CONSUMPTION_UNIT, unit.name)
    }

    fun getSpeedUnit(): SpeedUnit {
        // Uses the same parse-or-fallback approach, falling back to METRIC.
        var unit: SpeedUnit
        try {
            unit = SpeedUnit.valueOf(getStringPreference(KEY_SPEED_UNIT, ""))
        } catch (e: IllegalArgumentException) {
            unit = SpeedUnit.METRIC
        }
        return unit
    }

    fun setSpeedUnit(unit: SpeedUnit) {
        setStringPreference(KEY_SPEED_UNIT, unit.name)
    }

    fun getTemperatureUnit(): TemperatureUnit {
        // Uses the same parse-or-fallback approach, but the fallback here is CELSIUS rather than
        // METRIC.
        var unit: TemperatureUnit
        try {
            unit = TemperatureUnit.valueOf(getStringPreference(KEY_TEMPERATURE_UNIT, ""))
        } catch (e: IllegalArgumentException) {
            unit = TemperatureUnit.CELSIUS
        }
        return unit
    }

    fun setTemperatureUnit(unit: TemperatureUnit) {
        setStringPreference(KEY_TEMPERATURE_UNIT, unit.name)
    }

    fun getAltitudeUnit(): AltitudeUnit {
        // Uses the same parse-or-fallback approach, falling back to METRIC.
        var unit: AltitudeUnit
        try {
            unit = AltitudeUnit.valueOf(getStringPreference(KEY_ALTITUDE_UNIT, ""))
        } catch (e: IllegalArgumentException) {
            unit = AltitudeUnit.METRIC
        }
        return unit
    }

    fun setAltitudeUnit(unit: AltitudeUnit) {
        setStringPreference(KEY_ALTITUDE_UNIT, unit.name)
    }

    /**
     * Reads the store directly rather than through the base helper, with the key resolved via
     * appContext. Returns -1L when nothing has been stored.
     */
    fun getVoiceId(): Long {
        return preferences.getLong(
            appContext.getString(R.string.NAVI_PREF_SELECTED_VOICE_ID),
            -1L
        )
    }

    fun setVoiceId(value: Long) {
        setLongPreference(appContext.getString(R.string.NAVI_PREF_SELECTED_VOICE_ID), value)
    }

    /**
     * The value persists in the store, so it survives process restarts until it is set again. It
     * defaults to false, and clearAllPreferences does not write it back.
     */
    fun isNavFirstCreateInAppSession(): Boolean {
        return getBooleanPreference(KEY_IS_FIRST_NAV_SETUP_OF_SESSION, false)
    }

    fun setNavFirstCreateInAppSession(value: Boolean) {
        setBooleanPreference(KEY_IS_FIRST_NAV_SETUP_OF_SESSION, value)
    }

    /**
     * Each notification getter calls preferences.getBoolean directly with a resource default,
     * while its setter goes through setBooleanPreference. Both sides resolve the key from the same
     * string resource, so they operate on the same entry.
     */
    fun getNotificationFindMyBikeEnabled(): Boolean {
        return preferences.getBoolean(
            appContext.getString(R.string.KEY_PREF_NOTIFICATION_FIND_MY_BIKE),
            appContext.resources.getBoolean(R.bool.KEY_PREF_NOTIFICATION_FIND_MY_BIKE_default)
        )
    }

    fun setNotificationFindMyBikeEnabled(value: Boolean) {
        setBooleanPreference(appContext.getString(R.string.KEY_PREF_NOTIFICATION_FIND_MY_BIKE), value)
    }

    /**
     * Same direct-read, helper-write pairing as the find-my-bike toggle.
     */
    fun getNotificationBatteryIssueEnabled(): Boolean {
        return preferences.getBoolean(
            appContext.getString(R.string.KEY_PREF_NOTIFICATION_BATTERY_ISSUE),
            appContext.resources.getBoolean(R.bool.KEY_PREF_NOTIFICATION_BATTERY_ISSUE_default)
        )
    }

    fun setNotificationBatteryIssueEnabled(value: Boolean) {
        setBooleanPreference(
            appContext.getString(R.string.KEY_PREF_NOTIFICATION_BATTERY_ISSUE),
            value
        )
    }

    fun getNotificationBatteryTipsEnabled(): Boolean {
        return preferences.getBoolean(
            appContext.getString(R.string.KEY_PREF_NOTIFICATION_BATTERY_TIPS),
            appContext.resources.getBoolean(R.bool.KEY_PREF_NOTIFICATION_BATTERY_TIPS_default)
        )
    }

    fun setNotificationBatteryTipsEnabled(value: Boolean) {
        setBooleanPreference(
            appContext.getString(R.string.KEY_PREF_NOTIFICATION_BATTERY_TIPS),
            value
        )
    }

    fun getNotificationEngineIssueEnabled(): Boolean {
        return preferences.getBoolean(
            appContext.getString(R.string.KEY_PREF_NOTIFICATION_ENGINE_ISSUE),
            appContext.resources.getBoolean(R.bool.KEY_PREF_NOTIFICATION_ENGINE_ISSUE_default)
        )
    }

    fun setNotificationEngineIssueEnabled(value: Boolean) {
        setBooleanPreference(appContext.getString(R.string.KEY_PREF_NOTIFICATION_ENGINE_ISSUE), value)
    }

    fun getNotificationServiceCheckEnabled(): Boolean {
        return preferences.getBoolean(
            appContext.getString(R.string.KEY_PREF_NOTIFICATION_SERVICE_CHECK),
            appContext.resources.getBoolean(R.bool.KEY_PREF_NOTIFICATION_SERVICE_CHECK_default)
        )
    }

    fun setNotificationServiceCheckEnabled(value: Boolean) {
        setBooleanPreference(appContext.getString(R.string.KEY_PREF_NOTIFICATION_SERVICE_CHECK), value)
    }

    /**
     * Same pairing as the other notification toggles, on the low-SOC resource key.
     */
    fun getNotificationLowSocEnabled(): Boolean {
        return preferences.getBoolean(
            appContext.getString(R.string.KEY_PREF_NOTIFICATION_LOW_SOC),
            appContext.resources.getBoolean(R.bool.KEY_PREF_NOTIFICATION_LOW_SOC_default)
        )
    }

    fun setNotificationLowSocEnabled(value: Boolean) {
        setBooleanPreference(appContext.getString(R.string.KEY_PREF_NOTIFICATION_LOW_SOC), value)
    }

    fun getNotificationLowFuelEnabled(): Boolean {
        return preferences.getBoolean(
            appContext.getString(R.string.KEY_PREF_NOTIFICATION_LOW_FUEL),
            appContext.resources.getBoolean(R.bool.KEY_PREF_NOTIFICATION_LOW_FUEL_default)
        )
    }

    fun setNotificationLowFuelEnabled(value: Boolean) {
        setBooleanPreference(appContext.getString(R.string.KEY_PREF_NOTIFICATION_LOW_FUEL), value)
    }

    fun getNotificationLowExternalTempEnabled(): Boolean {
        return preferences.getBoolean(
            appContext.getString(R.string.KEY_PREF_NOTIFICATION_LOW_EXTERNAL_TEMP),
            appContext.resources.getBoolean(R.bool.KEY_PREF_NOTIFICATION_LOW_EXTERNAL_TEMP_default)
        )
    }

    fun setNotificationLowExternalTempEnabled(value: Boolean) {
        setBooleanPreference(appContext.getString(R.string.KEY_PREF_NOTIFICATION_LOW_EXTERNAL_TEMP), value)
    }

    /**
     * Reads true when nothing is stored.
     */
    var isNaviFirstAccess: Boolean
        get() = getBooleanPreference(KEY_IS_NAVI_FIRST_ACCESS, true)
        set(value) {
            setBooleanPreference(KEY_IS_NAVI_FIRST_ACCESS, value)
        }

    var hasSmartRangeTutorialDisplayed: Boolean
        get() = getBooleanPreference(KEY_SMART_RANGE_TUTORIAL, false)
        set(value) {
            setBooleanPreference(KEY_SMART_RANGE_TUTORIAL, value)
        }

    /**
     * Returns the stored set, or an empty HashSet when the key is absent. The !! only asserts the
     * platform type, since a non-null default is passed. Copy the result before changing it,
     * because SharedPreferences expects the returned instance to stay unmodified.
     */
    fun getScheduledAutoReminderIdList(): Set<String> {
        return preferences.getStringSet(KEY_SCHEDULED_AUTOREMINDER_ID_LIST, HashSet())!!
    }

    fun setScheduledAutoReminderIdList(value: Set<String>) {
        // putStringSet replaces the whole set, so to add one id a caller copies the current set,
        // adds the id and writes the copy back. apply() updates memory immediately and writes to
        // disk asynchronously.
        preferences.edit().putStringSet(KEY_SCHEDULED_AUTOREMINDER_ID_LIST, value).apply()
    }

    /**
     * Reads through the base helper with a resource default, unlike the notification getters,
     * which call preferences directly.
     */
    fun getClockSyncEnabled(): Boolean {
        return getBooleanPreference(appContext.getString(R.string.KEY_PREF_CLOCK_SYNC), appContext.resources.getBoolean(R.bool.KEY_PREF_CLOCK_SYNC_default))
    }

    fun setClockSyncEnabled(value: Boolean) {
        setBooleanPreference(appContext.getString(R.string.KEY_PREF_CLOCK_SYNC), value)
    }

    /**
     * Same helper-plus-resource-default pattern as getClockSyncEnabled.
     */
    fun getFollowMeEnabled(): Boolean {
        return getBooleanPreference(appContext.getString(R.string.KEY_PREF_FOLLOW_ME), appContext.resources.getBoolean(R.bool.KEY_PREF_FOLLOW_ME_default))
    }

    fun setFollowMeEnabled(value: Boolean) {
        setBooleanPreference(appContext.getString(R.string.KEY_PREF_FOLLOW_ME), value)
    }

    /**
     * NAVI
     */

    /* ROUTE PREFERENCES */

    fun getRouteType(): String {
        // The !! holds because getString returns the non-null resource default when the key is
        // absent.
        val prefs = preferences
        val key = resources.getString(R.string.NAVI_PREF_ROUTE_TYPE)
        val default = resources.getString(R.string.NAVI_PREF_ROUTE_TYPE_default)
        return prefs.getString(key, default)!!
    }

    /**
     * Both the key and the default come from resources. This object has no setter for any of the
     * route-avoidance flags.
     */
    fun getAvoidTollRoutes(): Boolean {
        val prefs = preferences
        val key = resources.getString(R.string.NAVI_PREF_AVOID_WITH_TOLL_ROUTES)
        val default = resources.getBoolean(R.bool.NAVI_PREF_AVOID_WITH_TOLL_ROUTES_default)
        return prefs.getBoolean(key, default)
    }

    fun getAvoidHighwayRoutes(): Boolean {
        val prefs = preferences
        val key = resources.getString(R.string.NAVI_PREF_AVOID_WITH_HIGHWAYS_ROUTES)
        val default = resources.getBoolean(R.bool.NAVI_PREF_AVOID_WITH_HIGHWAYS_ROUTES_default)
        return prefs.getBoolean(key, default)
    }

    fun getAvoidTunnelRoutes(): Boolean {
        val prefs = preferences
        val key = resources.getString(R.string.NAVI_PREF_AVOID_WITH_TUNNELS_ROUTES)
        val default = resources.getBoolean(R.bool.NAVI_PREF_AVOID_WITH_TUNNELS_ROUTES_default)
        return prefs.getBoolean(key, default)
    }

    fun getAvoidBoatRoutes(): Boolean {
        val prefs = preferences
        val key = resources.getString(R.string.NAVI_PREF_AVOID_WITH_BOATS_ROUTES)
        val default = resources.getBoolean(R.bool.NAVI_PREF_AVOID_WITH_BOATS_ROUTES_default)
        return prefs.getBoolean(key, default)
    }

    /**
     * Same key-and-default-from-resources read as the other avoidance flags.
     */
    fun getAvoidDirtRoutes(): Boolean {
        val prefs = preferences
        val key = resources.getString(R.string.NAVI_PREF_AVOID_DIRT_ROUTES)
        val default = resources.getBoolean(R.bool.NAVI_PREF_AVOID_DIRT_ROUTES_default)
        return prefs.getBoolean(key, default)
    }

    /**
     * Returns an empty string when no dealer is stored.
     */
    fun getPreferredDealer(): String {
        return getStringPreference(KEY_PREFERRED_DEALER, "")
    }

    fun setPreferredDealer(value: String) {
        setStringPreference(KEY_PREFERRED_DEALER, value)
    }


    /**
     * Nullable because no fallback is passed. This is one of the values kept across
     * clearAllPreferences.
     */
    fun getPmp3PairedDeviceId(): String? {
        return getStringPreference(KEY_PMP3_PAIRED_DEVICE_ID)
    }

    fun setPmp3PairedDeviceId(value: String?) {
        setStringPreference(KEY_PMP3_PAIRED_DEVICE_ID, value)
    }

    /**
     * Defaults to true, so it reads true until false is stored. clearAllPreferences preserves it.
     */
    fun getVehicleServiceFirstInstall(): Boolean {
        return getBooleanPreference(KEY_VEHICLE_SERVICE_FIRST_INSTALLATION, true)
    }

    fun setVehicleServiceFirstInstall(value: Boolean) {
        setBooleanPreference(KEY_VEHICLE_SERVICE_FIRST_INSTALLATION, value)
    }

    /**
     * Defaults to false and is preserved by clearAllPreferences, as is the restore tutorial flag.
     */
    fun getBackupTutorialScreenShown(): Boolean {
        return getBooleanPreference(KEY_BACKUP_TUTORIAL_SCREEN_SHOWN, false)
    }

    fun setBackupTutorialScreenShown(value: Boolean) {
        setBooleanPreference(KEY_BACKUP_TUTORIAL_SCREEN_SHOWN, value)
    }

    fun getRestoreTutorialScreenShown(): Boolean {
        return getBooleanPreference(KEY_RESTORE_TUTORIAL_SCREEN_SHOWN, false)
    }

    fun setRestoreTutorialScreenShown(value: Boolean) {
        setBooleanPreference(KEY_RESTORE_TUTORIAL_SCREEN_SHOWN, value)
    }

    /**
     * Defaults to true, unlike the tutorial flags, which default to false. It is not preserved by
     * clearAllPreferences.
     */
    fun getRestoreRemindPopUpShown(): Boolean {
        return getBooleanPreference(KEY_RESTORE_REMIND_POPUP_SHOWN, true)
    }

    fun setRestoreRemindPopUpShown(value: Boolean) {
        setBooleanPreference(KEY_RESTORE_REMIND_POPUP_SHOWN, value)
    }

    /**
     * Nullable, with no fallback. Neither the SOS token nor the SOS profile is written back by
     * clearAllPreferences.
     */
    fun getSosAuthToken(): String? {
        return getStringPreference(KEY_SOS_AUTH_TOKEN)
    }

    fun setSosAuthToken(value: String?) {
        setStringPreference(KEY_SOS_AUTH_TOKEN, value)
    }

    fun getSosUserProfile(): String? {
        return getStringPreference(KEY_SOS_USER_PROFILE)
    }

    fun setSosUserProfile(value: String?) {
        setStringPreference(KEY_SOS_USER_PROFILE, value)
    }

    fun getCreateUpdateSOSProfileFail(): Boolean {
        return getBooleanPreference(KEY_CREATE_UPDATE_SOS_USER_PROFILE_FAIL, false)
    }

    fun setCreateUpdateSOSProfileFail(value: Boolean) {
        setBooleanPreference(KEY_CREATE_UPDATE_SOS_USER_PROFILE_FAIL, value)
    }

    /**
     * Among the SOS entries, only this flag survives clearAllPreferences.
     */
    fun getSosTutorialScreenShown(): Boolean {
        return getBooleanPreference(KEY_SOS_TUTORIAL_SCREEN_SHOWN, false)
    }

    fun setSosTutorialScreenShown(value: Boolean) {
        setBooleanPreference(KEY_SOS_TUTORIAL_SCREEN_SHOWN, value)
    }

    /**
     * Defaults to true and calls the base helpers with named arguments. It is captured and
     * restored by clearAllPreferences.
     */
    var isHanaOnDemandFirstInstallation: Boolean
        get() = getBooleanPreference(key = KEY_IS_HANA_ON_DEMAND_FIRST_INSTALLATION, true)
        set(value) { setBooleanPreference(key = KEY_IS_HANA_ON_DEMAND_FIRST_INSTALLATION, value = value) }

    /*
     * Property forms of the get/set pairs above, as most callers read and write them. The JVM names
     * differ so both forms can stand side by side.
     */
    var notificationFindMyBikeEnabled: Boolean
        /**
         * The getter and setter can share one JVM name because the getter takes no parameter and
         * the setter takes one. Kotlin callers still use the plain property name.
         */
        @JvmName("notificationFindMyBikeEnabledValue") get() = getNotificationFindMyBikeEnabled()
        @JvmName("notificationFindMyBikeEnabledValue") set(value) = setNotificationFindMyBikeEnabled(value)
    var notificationBatteryIssueEnabled: Boolean
        @JvmName("notificationBatteryIssueEnabledValue") get() = getNotificationBatteryIssueEnabled()
        @JvmName("notificationBatteryIssueEnabledValue") set(value) = setNotificationBatteryIssueEnabled(value)
    var notificationBatteryTipsEnabled: Boolean
        @JvmName("notificationBatteryTipsEnabledValue") get() = getNotificationBatteryTipsEnabled()
        @JvmName("notificationBatteryTipsEnabledValue") set(value) = setNotificationBatteryTipsEnabled(value)
    var notificationEngineIssueEnabled: Boolean
        @JvmName("notificationEngineIssueEnabledValue") get() = getNotificationEngineIssueEnabled()
        @JvmName("notificationEngineIssueEnabledValue") set(value) = setNotificationEngineIssueEnabled(value)
    var notificationServiceCheckEnabled: Boolean
        @JvmName("notificationServiceCheckEnabledValue") get() = getNotificationServiceCheckEnabled()
        @JvmName("notificationServiceCheckEnabledValue") set(value) = setNotificationServiceCheckEnabled(value)
    var notificationLowSocEnabled: Boolean
        @JvmName("notificationLowSocEnabledValue") get() = getNotificationLowSocEnabled()
        @JvmName("notificationLowSocEnabledValue") set(value) = setNotificationLowSocEnabled(value)
    var notificationLowFuelEnabled: Boolean
        @JvmName("notificationLowFuelEnabledValue") get() = getNotificationLowFuelEnabled()
        @JvmName("notificationLowFuelEnabledValue") set(value) = setNotificationLowFuelEnabled(value)
    var notificationLowExternalTempEnabled: Boolean
        @JvmName("notificationLowExternalTempEnabledValue") get() = getNotificationLowExternalTempEnabled()
        @JvmName("notificationLowExternalTempEnabledValue") set(value) = setNotificationLowExternalTempEnabled(value)
    var clockSyncEnabled: Boolean
        @JvmName("clockSyncEnabledValue") get() = getClockSyncEnabled()
        @JvmName("clockSyncEnabledValue") set(value) = setClockSyncEnabled(value)
    var followMeEnabled: Boolean
        @JvmName("followMeEnabledValue") get() = getFollowMeEnabled()
        @JvmName("followMeEnabledValue") set(value) = setFollowMeEnabled(value)
    var preferredDealer: String
        @JvmName("preferredDealerValue") get() = getPreferredDealer()
        @JvmName("preferredDealerValue") set(value) = setPreferredDealer(value)
    var pmp3PairedDeviceId: String?
        @JvmName("pmp3PairedDeviceIdValue") get() = getPmp3PairedDeviceId()
        @JvmName("pmp3PairedDeviceIdValue") set(value) = setPmp3PairedDeviceId(value)
    var vehicleServiceFirstInstall: Boolean
        @JvmName("vehicleServiceFirstInstallValue") get() = getVehicleServiceFirstInstall()
        @JvmName("vehicleServiceFirstInstallValue") set(value) = setVehicleServiceFirstInstall(value)
    var backupTutorialScreenShown: Boolean
        @JvmName("backupTutorialScreenShownValue") get() = getBackupTutorialScreenShown()
        @JvmName("backupTutorialScreenShownValue") set(value) = setBackupTutorialScreenShown(value)
    /**
     * This property and backupTutorialScreenShown are aliases over the same key, so a write
     * through either one is seen by both.
     */
    var isBackupTutorialScreenShown: Boolean
        @JvmName("isBackupTutorialScreenShownValue") get() = getBackupTutorialScreenShown()
        @JvmName("isBackupTutorialScreenShownValue") set(value) = setBackupTutorialScreenShown(value)
    var restoreTutorialScreenShown: Boolean
        @JvmName("restoreTutorialScreenShownValue") get() = getRestoreTutorialScreenShown()
        @JvmName("restoreTutorialScreenShownValue") set(value) = setRestoreTutorialScreenShown(value)
    /**
     * Likewise aliases restoreTutorialScreenShown over the same key.
     */
    var isRestoreTutorialScreenShown: Boolean
        @JvmName("isRestoreTutorialScreenShownValue") get() = getRestoreTutorialScreenShown()
        @JvmName("isRestoreTutorialScreenShownValue") set(value) = setRestoreTutorialScreenShown(value)
    var restoreRemindPopUpShown: Boolean
        @JvmName("restoreRemindPopUpShownValue") get() = getRestoreRemindPopUpShown()
        @JvmName("restoreRemindPopUpShownValue") set(value) = setRestoreRemindPopUpShown(value)
    var sosAuthToken: String?
        @JvmName("sosAuthTokenValue") get() = getSosAuthToken()
        @JvmName("sosAuthTokenValue") set(value) = setSosAuthToken(value)
    var sosUserProfile: String?
        @JvmName("sosUserProfileValue") get() = getSosUserProfile()
        @JvmName("sosUserProfileValue") set(value) = setSosUserProfile(value)
    var createUpdateSOSProfileFail: Boolean
        @JvmName("createUpdateSOSProfileFailValue") get() = getCreateUpdateSOSProfileFail()
        @JvmName("createUpdateSOSProfileFailValue") set(value) = setCreateUpdateSOSProfileFail(value)
    var sosTutorialScreenShown: Boolean
        @JvmName("sosTutorialScreenShownValue") get() = getSosTutorialScreenShown()
        @JvmName("sosTutorialScreenShownValue") set(value) = setSosTutorialScreenShown(value)
    /**
     * The unit properties inherit the parse fallbacks: an absent or unknown name reads as METRIC,
     * or as CELSIUS for temperature.
     */
    var distanceUnit: DistanceUnit
        @JvmName("distanceUnitValue") get() = getDistanceUnit()
        @JvmName("distanceUnitValue") set(value) = setDistanceUnit(value)
    var volumeUnit: VolumeUnit
        @JvmName("volumeUnitValue") get() = getVolumeUnit()
        @JvmName("volumeUnitValue") set(value) = setVolumeUnit(value)
    var fuelConsumptionUnit: FuelConsumptionUnit
        @JvmName("fuelConsumptionUnitValue") get() = getFuelConsumptionUnit()
        @JvmName("fuelConsumptionUnitValue") set(value) = setFuelConsumptionUnit(value)
    var energyConsumptionUnit: EnergyConsumptionUnit
        @JvmName("energyConsumptionUnitValue") get() = getEnergyConsumptionUnit()
        @JvmName("energyConsumptionUnitValue") set(value) = setEnergyConsumptionUnit(value)
    var speedUnit: SpeedUnit
        @JvmName("speedUnitValue") get() = getSpeedUnit()
        @JvmName("speedUnitValue") set(value) = setSpeedUnit(value)
    var temperatureUnit: TemperatureUnit
        @JvmName("temperatureUnitValue") get() = getTemperatureUnit()
        @JvmName("temperatureUnitValue") set(value) = setTemperatureUnit(value)
    var altitudeUnit: AltitudeUnit
        @JvmName("altitudeUnitValue") get() = getAltitudeUnit()
        @JvmName("altitudeUnitValue") set(value) = setAltitudeUnit(value)
    /**
     * Reads -1L when no voice id is stored, as getVoiceId does.
     */
    var voiceId: Long
        @JvmName("voiceIdValue") get() = getVoiceId()
        @JvmName("voiceIdValue") set(value) = setVoiceId(value)
    /**
     * The property and the function share the Kotlin name isMetricUnitAppSetting, which Kotlin
     * allows. Without the rename, this property's JVM getter would also be
     * isMetricUnitAppSetting() and would clash with the function.
     */
    var isMetricUnitAppSetting: Boolean
        @JvmName("metricUnitAppSettingValue") get() = isMetricUnitAppSetting()
        @JvmName("metricUnitAppSettingValue") set(value) = setMetricUnitAppSetting(value)
    /**
     * Renamed for the same reason as isMetricUnitAppSetting.
     */
    var isCelsiusUnitAppSetting: Boolean
        @JvmName("celsiusUnitAppSettingValue") get() = isCelsiusUnitAppSetting()
        @JvmName("celsiusUnitAppSettingValue") set(value) = setCelsiusUnitAppSetting(value)
    /**
     * Delegates to isNavFirstCreateInAppSession, defaulting to false.
     */
    var navFirstCreateInAppSession: Boolean
        @JvmName("navFirstCreateInAppSessionValue") get() = isNavFirstCreateInAppSession()
        @JvmName("navFirstCreateInAppSessionValue") set(value) = setNavFirstCreateInAppSession(value)
    /**
     * The route properties are read-only, matching the getter-only route functions above.
     */
    val routeType: String
        @JvmName("routeTypeValue") get() = getRouteType()
    val avoidTollRoutes: Boolean
        @JvmName("avoidTollRoutesValue") get() = getAvoidTollRoutes()
    val avoidHighwayRoutes: Boolean
        @JvmName("avoidHighwayRoutesValue") get() = getAvoidHighwayRoutes()
    val avoidTunnelRoutes: Boolean
        @JvmName("avoidTunnelRoutesValue") get() = getAvoidTunnelRoutes()
    val avoidBoatRoutes: Boolean
        @JvmName("avoidBoatRoutesValue") get() = getAvoidBoatRoutes()
    val avoidDirtRoutes: Boolean
        @JvmName("avoidDirtRoutesValue") get() = getAvoidDirtRoutes()

    /**
     * Returns an empty string when unset. It is not written back by clearAllPreferences.
     */
    var cornerByCornerToken: String
        get() = getStringPreference(KEY_CORNER_BY_CORNER_TOKEN, "")
        set(value) = setStringPreference(KEY_CORNER_BY_CORNER_TOKEN, value)

    /**
     * Returns false until a value is stored.
     */
    var cornerByCornerLogEnabled: Boolean
        get() = getBooleanPreference(KEY_CORNER_BY_CORNER_LOG_ENABLED, false)
        set(value) = setBooleanPreference(KEY_CORNER_BY_CORNER_LOG_ENABLED, value)

    /**
     * Nullable, with no fallback, so it reads null until a value is set.
     */
    var pmp2SoftwareVersion: String?
        get() = getStringPreference(KEY_PMP2_SOFTWARE_VERSION)
        set(value) = setStringPreference(KEY_PMP2_SOFTWARE_VERSION, value)

    /**
     * Nullable, with no fallback, like pmp2SoftwareVersion.
     */
    var idmodelv: String?
        get() = getStringPreference(KEY_IDMODELV)
        set(value) = setStringPreference(KEY_IDMODELV, value)
}
