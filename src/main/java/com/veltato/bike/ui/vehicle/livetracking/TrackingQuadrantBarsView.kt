/*
 * Inflates a quadrant bars layout into this ConstraintLayout. It exposes a Bars widget from the
 * seekarc library and three text views for value, unit and description.
 */
package com.veltato.bike.ui.vehicle.livetracking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.veltato.bike.databinding.ViewVehicleLiveTrackingQuadrantBarsBinding
import com.triggertrap.seekarc.Bars

class TrackingQuadrantBarsView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Must stay above the exposed fields, since Kotlin initializes properties in order and those
     * fields read binding.
     */
    private val binding =
        ViewVehicleLiveTrackingQuadrantBarsBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    val bars: Bars = binding.quadrantBars
    val value: TextView = binding.quadrantValue
    val valueUnit: TextView = binding.quadrantValueUnit
    val description: TextView = binding.quadrantDescription
}
