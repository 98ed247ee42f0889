/*
 * Reports navigator availability from the vehicle state held in DataManager, reading it fresh on
 * each call. isEnabled checks hasNavigator on the associated vehicle model, while
 * isDashboardSupported checks it on the associated vehicle itself; either gives false when the
 * object is missing. getVid and getModelId return the vehicle serial and model. A single shared
 * instance is made lazily by getInstance, and the property forms delegate to the methods.
 */
package com.veltato.bike.data.featureflag

import com.veltato.bike.data.DataManager
import kotlin.jvm.JvmStatic

class NavigatorLicenseFeatureFlag private constructor() : FeatureFlag {
    override fun isEnabled(): Boolean {
        val hasLicenseModel = DataManager.associatedVehicleModel?.hasNavigator ?: false

        return hasLicenseModel
    }

    fun isDashboardSupported(): Boolean {
        return DataManager.associatedVehicle?.hasNavigator ?: false
    }

    fun getVid(): String? {
        // isNullOrEmpty().not() turns both a null and an empty serial into null, so callers get a
        // non-empty value or null; getModelId treats the model the same way.
        return if (DataManager.associatedVehicle?.serial.isNullOrEmpty().not()) {
            DataManager.associatedVehicle?.serial
        } else {
            null
        }
    }

    fun getModelId(): String? {
        return if (DataManager.associatedVehicle?.model.isNullOrEmpty().not()) {
            DataManager.associatedVehicle?.model
        } else {
            null
        }
    }

    // Property forms, as most callers read them.
    @get:JvmName("isEnabledValue")
    val isEnabled: Boolean get() = isEnabled()
    /**
     * Each getter is renamed because its default JVM name (isEnabled, isDashboardSupported,
     * getVid, getModelId) would clash with the method of the same signature above.
     */
    @get:JvmName("isDashboardSupportedValue")
    val isDashboardSupported: Boolean get() = isDashboardSupported()
    @get:JvmName("vidValue")
    val vid: String? get() = getVid()
    @get:JvmName("modelIdValue")
    val modelId: String? get() = getModelId()

    companion object {
        @get:JvmName("instanceValue")
        val instance: NavigatorLicenseFeatureFlag get() = getInstance()

        const val NAVIGATOR_LICENSE_DAY_EXPIRATION_RANGE = 30

        private const val DEBUG_VID = "3000463C32281E14"
        private const val DEBUG_MODEL_ID = "gts_125_supertech"

        private var sharedInstance: NavigatorLicenseFeatureFlag? = null
        private var lock: Any = Any()

        @JvmStatic
        fun getInstance(): NavigatorLicenseFeatureFlag {
            if (sharedInstance == null) {
                synchronized(lock) {
                    if (sharedInstance == null) {
                        sharedInstance = NavigatorLicenseFeatureFlag()
                    }
                }
            }

            return sharedInstance!!
        }
    }
}
