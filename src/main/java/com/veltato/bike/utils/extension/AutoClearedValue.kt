/*
 * A property delegate that holds a value for a fragment and drops it when the fragment's view is
 * destroyed. When the fragment is created it starts watching viewLifecycleOwnerLiveData. For each
 * new view lifecycle it adds an observer that sets the value to null when that view is destroyed.
 * autoCleared() makes the delegate for use with `by`.
 */
package com.veltato.bike.utils.extension

import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class AutoClearedValue<T : Any>(val fragment: Fragment) : ReadWriteProperty<Fragment, T> {
    private var _value: T? = null

    init {
        fragment.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onCreate(owner: LifecycleOwner) {
                // The fragment itself is the lifecycle owner here, so this watching lasts the
                // fragment's whole life and sees every view that is created again.
                fragment.viewLifecycleOwnerLiveData.observe(
                    fragment,
                    Observer<LifecycleOwner> {
                        it?.lifecycle.let {
                            it?.addObserver(object : DefaultLifecycleObserver {
                                override fun onDestroy(owner: LifecycleOwner) {
                                    _value = null
                                }
                            })
                        }
                    }
                )
            }
        })
    }

    /**
     * Throws if read before a value is set, or after the view is destroyed and before a new value
     * is set.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        return _value
            ?: throw IllegalStateException("should never call auto-cleared-value get when it might not be available")
    }

    override fun setValue(thisRef: Fragment, property: KProperty<*>, value: T) {
        _value = value
    }
}

fun <T : Any> Fragment.autoCleared() = AutoClearedValue<T>(this)
