/*
 * ViewGroup extensions that inflate a layout or a ViewBinding with this group as the parent. They
 * differ only in whether the inflated view is attached to the group.
 */
package com.veltato.bike.utils.extension

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.viewbinding.ViewBinding

fun ViewGroup.inflate(@LayoutRes resId: Int): View {
    // Passing the parent with attachToRoot false applies the parent's layout params but leaves
    // adding the view to the caller, as adapters need.
    return LayoutInflater.from(context).inflate(resId, this, false)
}

fun <VB : ViewBinding> ViewGroup.inflate(
    _binding: (layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToRoot: Boolean) -> VB
): VB {
    return _binding(LayoutInflater.from(context), this, false)
}

fun <VB : ViewBinding> ViewGroup.customViewInflate(
    _binding: (
        layoutInflater: LayoutInflater, viewGroup: ViewGroup?, attachToRoot: Boolean
    ) -> VB
): VB {
    // attachToRoot true adds the inflated root into this group at once, for custom views that
    // inflate their own content.
    return _binding(LayoutInflater.from(context), this, true)
}

fun <VB : ViewBinding> ViewGroup.customViewInflate(
    _binding: (layoutInflater: LayoutInflater, viewGroup: ViewGroup) -> VB
): VB {
    // For binding inflaters with two arguments, such as those of merge layouts, which attach to
    // the given parent.
    return _binding(LayoutInflater.from(context), this)
}
