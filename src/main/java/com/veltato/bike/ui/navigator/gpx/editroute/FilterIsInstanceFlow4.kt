/*
 * Gives an untyped upstream flow the element type R by collecting it through a
 * FilterIsInstanceCollector4 wrapped around each downstream collector.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * 过滤指定类型的元素
 */
class FilterIsInstanceFlow4<out R : Any>(
    private val upstream: Flow<Any?>,
) : Flow<R> {

    override suspend fun collect(collector: FlowCollector<R>) {
        upstream.collect(FilterIsInstanceCollector4(collector))
    }
}
