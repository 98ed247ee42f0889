/*
 * Collects a flow only while a lifecycle is at least a minimum state, cancelling it when the owner
 * is destroyed. Each helper wraps the flow with flowWithLifecycle, runs the callback per item via
 * onEach, and launches it in the owner's lifecycleScope.
 */
@file:JvmMultifileClass
@file:JvmName("FlowExt")

package com.veltato.bike.core.extension

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

fun <T> LifecycleOwner.onEachOfFlow(flow: Flow<T>, function: suspend (T) -> Unit) {
    flow.flowWithLifecycle(lifecycle, Lifecycle.State.CREATED).onEach(function).launchIn(lifecycleScope)
}

inline fun <T> Flow<T>.collectIn(lifecycleOwner: LifecycleOwner, minState: Lifecycle.State = Lifecycle.State.CREATED, crossinline function: suspend (T) -> Unit){
    flowWithLifecycle(lifecycleOwner.lifecycle, minState).onEach { function(it) }.launchIn(lifecycleOwner.lifecycleScope)
}

fun <T> Flow<T>.collectInFragment(fragment: Fragment, minState: Lifecycle.State = Lifecycle.State.CREATED, function: suspend (T) -> Unit) {
    // Use the view lifecycle so collection stops with the view; calling this before the view
    // exists makes viewLifecycleOwner throw.
    val owner = fragment.viewLifecycleOwner
    flowWithLifecycle(owner.lifecycle, minState).onEach { function(it) }.launchIn(owner.lifecycleScope)
}
