/*
 * Binds an ImportRouteFragment to its onMapReady handler as a function value that takes the event
 * plus a continuation, so it can serve as a suspending callback.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import it.ralletix.aprilia.navigator.RouteMap
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.AdaptedFunctionReference

internal class SetupMapViewOnMapReadyReference(receiver: Any) :
    AdaptedFunctionReference(2, receiver, ImportRouteFragment::class.java, "onMapReady", "onMapReady(Lit/ralletix/aprilia/navigator/RouteMap\$Event\$OnMapReady;)V", 4),
    Function2<RouteMap.Event.OnMapReady, Continuation<Unit>, Any?>, SuspendFunction {
    /**
     * Casts the bound receiver back to ImportRouteFragment; any other receiver type throws
     * ClassCastException here.
     */
    override fun invoke(p1: RouteMap.Event.OnMapReady, continuation: Continuation<Unit>) =
        ImportRouteFragment.setupMapViewOnMapReady(receiver as ImportRouteFragment, p1, continuation)
}
