/*
 * Gives view models one indicator stream and flow operators that report onto it. transformLoading
 * emits Loading when collection starts and hands upstream exceptions to catchFlow's handler. It
 * then emits Idle on completion, which also runs after a caught error, so subscribers see Error
 * followed by Idle.
 */
package com.veltato.bike.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus
import timber.log.Timber

abstract class BaseViewModel : ViewModel() {
    // Both scopes share viewModelScope's job, so they live until the view model is cleared.
    protected var ioScope: CoroutineScope = viewModelScope + Dispatchers.IO

    protected var mainScope: CoroutineScope = viewModelScope + Dispatchers.Main

    /**
     * With no replay and two extra slots that drop the oldest, tryEmit never fails or suspends,
     * and events sent while nobody collects are lost.
     */
    val _indicatorEvent =
        MutableSharedFlow<IndicatorState>(
            extraBufferCapacity = 2,
            onBufferOverflow = BufferOverflow.DROP_OLDEST,
        )
    val indicatorEvent: SharedFlow<IndicatorState> = _indicatorEvent.asSharedFlow()

    fun <T> Flow<T>.transformLoading(
        block: suspend FlowCollector<T>.(Throwable) -> Unit = {
            Timber.e(it)
            _indicatorEvent.tryEmit(IndicatorState.Error(it))
        },
    ): Flow<T> {
        return onStart { _indicatorEvent.tryEmit(IndicatorState.Loading) }
            .catchFlow(block)
            .onCompletion {
                _indicatorEvent.tryEmit(IndicatorState.Idle)
            }
    }

    fun <T> Flow<T>.catchFlow(
        block: suspend FlowCollector<T>.(Throwable) -> Unit = {
            Timber.e(it)
            _indicatorEvent.tryEmit(IndicatorState.Error(it))
        },
    ): Flow<T> {
        // catch only sees exceptions from upstream, not from the downstream collector, and the
        // handler may emit fallback values.
        return catch(block)
    }
}
