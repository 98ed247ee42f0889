/*
 * Gives shortcuts for running work on a chosen thread. Plain lambdas go to a shared single-thread
 * executor or MAIN_THREAD. Suspend blocks are launched in global scopes, or in a Fragment's or
 * ViewModel's own scope with a set dispatcher. The shared executor and scopes are never shut down
 * or cancelled here.
 */
@file:JvmName("CoroutinesExt")
@file:JvmMultifileClass

package com.veltato.bike.core.extension

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Khoi tao executor
 * IO: lam tren mot thread rieng
 * Main(uithread): lam tren uithread
 */

val IO_EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()
val MAIN_THREAD = MainThreadExecutor()

fun mainThread(f: () -> Unit): Unit {
    MAIN_THREAD.execute { f() }
}

fun ioThread(f: () -> Unit): Unit {
    // With one worker thread, queued tasks run one at a time in the order they were submitted.
    IO_EXECUTOR.execute { f() }
}

// method extensiom cho coroutine

val mainScope = CoroutineScope(Job() + Dispatchers.Main)
/**
 * These scopes belong to no lifecycle, so their jobs can outlive any screen.
 */
val ioContext = CoroutineScope(Job() + Dispatchers.IO)

fun launchAnyMainScope(f: suspend CoroutineScope.() -> Unit) = mainScope.launch { f() }

fun launchAnyIOScope(function: suspend CoroutineScope.() -> Unit) = ioContext.launch { function() }

/**
 * Uses the fragment's own lifecycle, not its view's, so the job is cancelled only when the
 * fragment is destroyed.
 */
fun Fragment.launchMainScope(function: suspend CoroutineScope.() -> Unit) =
    lifecycleScope.launch(Dispatchers.Main) { function() }

fun Fragment.launchIOScope(function: suspend CoroutineScope.() -> Unit) =
    lifecycleScope.launch(Dispatchers.IO) { function() }


/**
 * viewModelScope cancels these jobs when the ViewModel is cleared.
 */
fun ViewModel.launchMainScope(function: suspend CoroutineScope.() -> Unit) =
    viewModelScope.launch(Dispatchers.Main) { function() }

fun ViewModel.launchIOScope(function: suspend CoroutineScope.() -> Unit) =
    viewModelScope.launch(Dispatchers.IO) { function() }
