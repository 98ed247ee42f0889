/*
 * Navigator feature flag that reports disabled whatever the vehicle state.
 */
package com.veltato.bike.data.featureflag

object NavigatorFeatureFlag : FeatureFlag {
    override fun isEnabled(): Boolean {
        return false
    }
}
