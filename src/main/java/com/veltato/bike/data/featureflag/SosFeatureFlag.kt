/*
 * Enables SOS only while a vehicle is associated and DataManager's app status is a connected
 * state, checked again on every call.
 */
package com.veltato.bike.data.featureflag

import com.veltato.bike.data.DataManager
import kotlin.jvm.JvmStatic

class SosFeatureFlag : FeatureFlag {
    override fun isEnabled(): Boolean {
        return DataManager.associatedVehicle != null && DataManager.appStatus.isVehicleConnectedState()
    }

    companion object {
        private var instance: SosFeatureFlag? = null
        private var lock: Any = Any()

        @JvmStatic
        fun getInstance(): SosFeatureFlag {
            // Double-checked locking: the outer check skips the lock once the instance exists, and
            // the inner one stops two threads from both creating it.
            if (instance == null) {
                synchronized(lock) {
                    if (instance == null) {
                        instance = SosFeatureFlag()
                    }
                }
            }

            return instance!!
        }
    }
}
