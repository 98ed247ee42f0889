package com.veltato.bike.ui.home

import com.veltato.bike.data.model.NavigatorLicense

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow of navigator licenses mapped from the upstream UI states.
 */
class HomeActivityOnActivityCreatedMap1(private val thisUnsafeTransform: Flow<Any>) : Flow<NavigatorLicense?> {

    override suspend fun collect(collector: FlowCollector<NavigatorLicense?>) {
        // Every collector gets its own mapping collector, so concurrent collections of this flow
        // do not share state.
        thisUnsafeTransform.collect(
            HomeActivityOnActivityCreatedMap12(collector)
        )
    }
}
