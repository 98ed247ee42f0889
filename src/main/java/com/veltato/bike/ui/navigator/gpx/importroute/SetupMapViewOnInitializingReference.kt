/*
 * Binds an ImportRouteFragment to its onInitializingMap handler as a function value that takes the
 * event plus a continuation, so it can be passed where a suspending event callback is expected.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import it.ralletix.aprilia.navigator.RouteMap
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.AdaptedFunctionReference

internal class SetupMapViewOnInitializingReference(receiver: Any) :
    AdaptedFunctionReference(2, receiver, ImportRouteFragment::class.java, "onInitializingMap", "onInitializingMap(Lit/ralletix/aprilia/navigator/RouteMap\$Event\$OnInitializing;)V", 4),
    Function2<RouteMap.Event.OnInitializing, Continuation<Unit>, Any?>, SuspendFunction {
    /**
     * Casts the bound receiver back to ImportRouteFragment; any other receiver type throws
     * ClassCastException.
     */
    override fun invoke(p1: RouteMap.Event.OnInitializing, continuation: Continuation<Unit>) =
        ImportRouteFragment.setupMapViewOnInitializingMap(receiver as ImportRouteFragment, p1, continuation)
}
