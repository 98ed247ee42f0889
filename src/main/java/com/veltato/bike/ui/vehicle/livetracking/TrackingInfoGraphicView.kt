/*
 * Inflates an infographic item layout into this ConstraintLayout and exposes its icon, label and
 * graphic value views so callers can set them directly.
 */
package com.veltato.bike.ui.vehicle.livetracking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.veltato.bike.databinding.ViewVehicleLiveTrackingInfographicItemBinding

class TrackingInfoGraphicView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Attaching to this at inflate time makes the layout's root a child of this view.
     */
    private val binding =
        ViewVehicleLiveTrackingInfographicItemBinding.inflate(LayoutInflater.from(context), this, true)

    val mIcon: ImageView = binding.infoIcon
    val mLabel: TextView = binding.infoLabel
    val mGraphicValue: ImageView = binding.infoGrahicValue
}
