/*
 * Data binding adapters that toggle visibility from a nullable flag, and helpers that inflate a
 * binding under a ViewGroup, either by layout id through DataBindingUtil or through a
 * caller-supplied factory.
 */
@file:JvmMultifileClass
@file:JvmName("ViewInflateExt")

package com.veltato.bike.core.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.viewbinding.ViewBinding

@BindingAdapter("goneUnless")
fun View.goneUnless(conditionToVisible: Boolean? = true) {
    // Only an explicit false hides the view: false gives GONE, while null and true give VISIBLE.
    visibility = if (conditionToVisible != null && conditionToVisible != true) View.GONE else View.VISIBLE
}


@BindingAdapter("invisibleUnless")
fun View.invisibleUnless(conditionToVisible: Boolean? = true) {
    // Same null rule as goneUnless, but INVISIBLE keeps the view's layout space.
    visibility = if (conditionToVisible != null && conditionToVisible != true) View.INVISIBLE else View.VISIBLE
}

/**
 * Inflate layout [layoutId] bằng DataBinding
 *
 * @param attachToParent
 */
fun <V: ViewBinding> ViewGroup.inflate(@LayoutRes layoutId: Int, attachToParent: Boolean = false): V {
    val inflater = LayoutInflater.from(context)
    // The layout must be a data binding layout.
    val viewBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, layoutId, this, attachToParent)
    // The cast to V is unchecked, so a wrong V fails only where the result is used as that type.
    @Suppress("UNCHECKED_CAST")
    return viewBinding as V
}

/**
 * Tạo ViewBinding qua [factory]
 * — (LayoutInflater, ViewGroup, attachToParent)
 * @param attachToParent
 */
inline fun <V: ViewBinding> ViewGroup.inflate(factory: (inflater: LayoutInflater, parent: ViewGroup, attachToParent: Boolean) -> V, attachToParent: Boolean = false): V {
    // The factory gets this group as parent plus the flag, so attaching is its choice.
    val inflater = LayoutInflater.from(context)
    return factory(inflater, this, attachToParent)
}
