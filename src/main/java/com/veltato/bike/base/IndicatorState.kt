/*
 * States published on BaseViewModel's indicator stream, where Error may carry the failure or null.
 */
package com.veltato.bike.base

sealed class IndicatorState {
    object Idle : IndicatorState()

    object Loading : IndicatorState()

    class Error(val throwable: Throwable? = null) : IndicatorState()
}
