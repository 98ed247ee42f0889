/*
 * Inflates an info item layout into this LinearLayout and exposes its icon, label, value and unit
 * views as public fields for callers to fill.
 */
package com.veltato.bike.ui.vehicle.livetracking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.veltato.bike.databinding.ViewVehicleLiveTrackingInfoItemBinding

/**
 * JvmOverloads generates the one-, two- and three-argument constructors, which lets the view be
 * built from code or from XML.
 */
class TrackingInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : LinearLayout(context, attrs, defStyleAttr) {

    private val binding =
        ViewVehicleLiveTrackingInfoItemBinding.inflate(LayoutInflater.from(context), this, true)

    val mIcon: ImageView = binding.infoIcon
    val mLabel: TextView = binding.infoLabel
    val mValue: TextView = binding.infoValue
    val mLabelUnit: TextView = binding.infoUnitLabel
}
