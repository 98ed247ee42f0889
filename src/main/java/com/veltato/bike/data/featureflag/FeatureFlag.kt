/*
 * Contract for a feature switch that answers one query: whether it is enabled.
 */
package com.veltato.bike.data.featureflag

interface FeatureFlag {
    fun isEnabled(): Boolean
}
