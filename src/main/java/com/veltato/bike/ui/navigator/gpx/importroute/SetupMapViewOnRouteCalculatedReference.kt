/*
 * Binds an ImportRouteFragment to handleOnCalculatedRoute as a function value that takes the event
 * plus a continuation, so calculated-route events can be handed to a suspending callback.
 */
package com.veltato.bike.ui.navigator.gpx.importroute

import it.ralletix.aprilia.navigator.RouteMap
import kotlin.Unit
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendFunction
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.AdaptedFunctionReference

internal class SetupMapViewOnRouteCalculatedReference(receiver: Any) :
    AdaptedFunctionReference(2, receiver, ImportRouteFragment::class.java, "handleOnCalculatedRoute", "handleOnCalculatedRoute(Lit/ralletix/aprilia/navigator/RouteMap\$Event\$OnRouteCalculated;)V", 4),
    Function2<RouteMap.Event.OnRouteCalculated, Continuation<Unit>, Any?>, SuspendFunction {
    /**
     * The event goes to a static helper together with the receiver, which is cast back to
     * ImportRouteFragment; any other receiver type throws ClassCastException.
     */
    override fun invoke(p1: RouteMap.Event.OnRouteCalculated, continuation: Continuation<Unit>) =
        ImportRouteFragment.setupMapViewHandleOnCalculatedRoute(receiver as ImportRouteFragment, p1, continuation)
}
