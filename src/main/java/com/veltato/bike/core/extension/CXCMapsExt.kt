/*
 * Renders map marker icons as bitmaps by inflating a view binding off-screen, filling in its text,
 * background or arrow, and drawing it onto an ARGB_8888 canvas at its natural size. The file-level
 * JVM annotations let Java callers reach these functions as static methods of a MapsExt class that
 * may combine several files.
 */
@file:JvmName("MapsExt")
@file:JvmMultifileClass

package com.veltato.bike.core.extension

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.LayoutInflater
import android.view.View
import com.veltato.bike.R
import com.veltato.bike.databinding.ItemCxcDebugWpSectionBinding
import com.veltato.bike.databinding.ItemCxcWpSectionBinding
import com.veltato.bike.databinding.ItemCxcWpStartBinding

/**
 * Extension untuk mengenerate custom textmarker
 */
fun Context.createCXCTextMarkerIcon(text: String, selected: Boolean = false): Bitmap {
    val binding = ItemCxcWpSectionBinding.inflate(LayoutInflater.from(this))
    binding.tvName.text = text
    if(selected){
        binding.root.setBackgroundResource(R.drawable.view_cxc_wp_selected)
    }else{
        binding.root.setBackgroundResource(R.drawable.view_cxc_wp)
    }
    // The inflated view is never attached to a window, so it must be measured and laid out by
    // hand; otherwise measuredWidth stays 0 and createBitmap rejects the zero size.
    binding.root.measure(
        View.MeasureSpec.UNSPECIFIED,
        View.MeasureSpec.UNSPECIFIED
    )
    // Lays the view out at the origin, so the drawing starts at the bitmap's top-left corner.
    binding.root.layout(0, 0, binding.root.measuredWidth, binding.root.measuredHeight)
    val bitmap = Bitmap.createBitmap(
        binding.root.measuredWidth,
        binding.root.measuredHeight, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    binding.root.draw(canvas)
    return bitmap
}

/**
 * Extension untuk mengenerate debug marker, panah diputar sesuai heading relatif ke utara
 */
fun Context.createCXCDebugMarkerIcon(text: String, heading: Double?, headingToNorth: Double, isIntermediate : Boolean = false): Bitmap {
    val binding = ItemCxcDebugWpSectionBinding.inflate(LayoutInflater.from(this))
    binding.tvName.text = text
    // A null heading leaves the arrow at the rotation set in its layout.
    heading?.let {
        // The rotation is the heading minus headingToNorth minus 90; for example, heading 180 with
        // headingToNorth 30 gives 60 degrees, and heading 90 with 0 gives 0.
        binding.ivArrow.rotation = (it - headingToNorth - 90).toFloat()
    }
    if(isIntermediate){
        binding.root.setBackgroundResource(R.drawable.view_cxc_debug_intermediate_wp)
    }else{
        binding.root.setBackgroundResource(R.drawable.view_cxc_debug_wp)
    }
    binding.root.measure(
        View.MeasureSpec.UNSPECIFIED,
        View.MeasureSpec.UNSPECIFIED
    )
    binding.root.layout(0, 0, binding.root.measuredWidth, binding.root.measuredHeight)
    val bitmap = Bitmap.createBitmap(
        binding.root.measuredWidth,
        binding.root.measuredHeight, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    binding.root.draw(canvas)
    return bitmap
}

/**
 * Extension untuk mengenerate custom flagmarker
 */
fun Context.createCXCFlagMarkerIcon(): Bitmap {
    val binding = ItemCxcWpStartBinding.inflate(LayoutInflater.from(this))
    binding.root.measure(
        View.MeasureSpec.UNSPECIFIED,
        View.MeasureSpec.UNSPECIFIED
    )
    binding.root.layout(0, 0, binding.root.measuredWidth, binding.root.measuredHeight)
    val bitmap = Bitmap.createBitmap(
        binding.root.measuredWidth,
        binding.root.measuredHeight, Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    binding.root.draw(canvas)
    return bitmap
}
