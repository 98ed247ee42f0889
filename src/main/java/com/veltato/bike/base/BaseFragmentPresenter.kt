package com.veltato.bike.base

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlin.coroutines.CoroutineContext

/**
 * Base of the fragment presenters. uiScope runs on the main thread; a presenter adds it as an
 * observer of its fragment's lifecycle, and the work still running is cancelled when the fragment
 * is destroyed.
 */
abstract class BaseFragmentPresenter {

    protected val uiScope = LifecycleScope()

    class LifecycleScope : CoroutineScope, DefaultLifecycleObserver {
        override val coroutineContext: CoroutineContext = SupervisorJob() + Dispatchers.Main

        override fun onDestroy(owner: LifecycleOwner) {
            cancel()
        }
    }
}
