package com.veltato.bike.ui.navigator.main

import kotlinx.coroutines.flow.FlowCollector

class HandleOnRouteStartedFilterCollector<T>(
    private val collector: FlowCollector<T>,
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // Forwards the pair unchanged only if a path is present and not yet started. For example
        // ("a.gpx", false) passes, but (null, false) and ("a.gpx", true) do not.
        val (route, started) = value as Pair<*, *>

        // Il percorso di partenza aveva una stringa
        // Il percorso non è stato ancora attivato
        if (route != null && !(started as Boolean)) collector.emit(value)
    }
}
