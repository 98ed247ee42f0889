/*
 * Collects a Flow only while a lifecycle is at least a given state. Collection stops when the
 * lifecycle falls below that state and starts again from scratch when it returns. collectLatest
 * cancels a still-running handler as soon as a newer value arrives.
 */
@file:JvmName("FlowExt")
@file:JvmMultifileClass

package com.veltato.bike.core.extension

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

public fun <T> Flow<T>.collectIn(lifecycleOwner: LifecycleOwner, state: Lifecycle.State = Lifecycle.State.STARTED, function: suspend (T) -> Unit) {
   lifecycleOwner.lifecycleScope.launch {
        // Each time the owner reaches state, a new collection starts, and it is cancelled when the
        // owner drops below it.
        lifecycleOwner.lifecycle.repeatOnLifecycle(state) {
           collectLatest { function(it) }
        }
    }
}

public fun <T> Flow<T>.collectInFragment(fragment: Fragment, state: Lifecycle.State = Lifecycle.State.STARTED, function: suspend (T) -> Unit) {
    // Uses the view's lifecycle, so collection ends with the view. viewLifecycleOwner throws if
    // the fragment has no view yet.
    fragment.viewLifecycleOwner.lifecycleScope.launch {
        fragment.viewLifecycleOwner.lifecycle.repeatOnLifecycle(state) {
            collectLatest { function(it) }
        }
    }
}

@SuppressWarnings("unused")
fun <T> LifecycleOwner.onEachOfFlow(flow: Flow<T>, function: suspend (T) -> Unit) {
    // launchWhenStarted pauses the collector below STARTED rather than cancelling it, so the
    // upstream stays subscribed.
    lifecycleScope.launchWhenStarted {
        flow.collectLatest { function(it) }
    }
}
