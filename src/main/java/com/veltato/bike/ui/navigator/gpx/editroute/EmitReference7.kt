/*
 * Turns a MutableSharedFlow into a suspending function value: calling it with a UiDestination
 * emits that destination into the flow held as the receiver.
 */
package com.veltato.bike.ui.navigator.gpx.editroute

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlin.jvm.internal.FunctionReferenceImpl

/**
 * Suspending function reference to [MutableSharedFlow.emit] bound to the given receiver.
 */
internal class EmitReference7(receiver: Any?):FunctionReferenceImpl(
    2,
    receiver,
    MutableSharedFlow::class.java,
    "emit",
    "emit(Ljava/lang/Object;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
    0
), suspend (EditRouteViewModel.UiDestination) -> Unit {
    /**
     * The receiver is stored untyped, so a null or non-flow receiver fails here on the first call.
     * Emit may suspend, depending on the flow's buffer.
     */
    override suspend operator fun invoke(p1: EditRouteViewModel.UiDestination) =
        (receiver as MutableSharedFlow<EditRouteViewModel.UiDestination>)
            .emit(p1)
}
