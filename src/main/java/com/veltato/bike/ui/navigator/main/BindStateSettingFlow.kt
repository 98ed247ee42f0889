/*
 * Yields only NavigatorSetting destinations from an untyped upstream Flow; each collect call
 * re-collects upstream through BindStateSettingCollector.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

internal class BindStateSettingFlow(private val upstream: Flow<Any?>) :
    Flow<Any> {

    override suspend fun collect(collector: FlowCollector<Any>) {
        upstream.collect(BindStateSettingCollector(collector))
    }
}
