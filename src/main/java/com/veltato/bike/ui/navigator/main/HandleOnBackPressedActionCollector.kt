/*
 * Emits Unit for each upstream value that is a non-null TurnByTurnManager.NavigationState. Null
 * values are dropped, and any other type fails the cast.
 */
package com.veltato.bike.ui.navigator.main

import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import kotlinx.coroutines.flow.FlowCollector

class HandleOnBackPressedActionCollector<T>(
    private val collector: FlowCollector<Unit>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        val state = value as TurnByTurnManager.NavigationState?
        if (state != null) {
            collector.emit(Unit)
        }
    }
}
