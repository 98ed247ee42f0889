/*
 * Wraps an untyped flow so that collecting it yields Unit once per non-null navigation state. The
 * check is left to HandleOnBackPressedActionCollector.
 */
package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class HandleOnBackPressedActionFlow(
    private val flow: Flow<Any?>,
) : Flow<Unit> {
    override suspend fun collect(collector: FlowCollector<Unit>) =
        flow.collect(
            HandleOnBackPressedActionCollector(
                collector,
            ),
        )
}
