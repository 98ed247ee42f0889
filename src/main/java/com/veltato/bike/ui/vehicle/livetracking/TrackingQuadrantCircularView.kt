/*
 * Inflates its layout into this ConstraintLayout and exposes three circular progress bars plus the
 * value, unit and description labels. The owner fills these in, and the view itself holds no
 * logic.
 */
package com.veltato.bike.ui.vehicle.livetracking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.veltato.bike.databinding.ViewVehicleLiveTrackingQuadrantCircularBinding

class TrackingQuadrantCircularView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Initialized first, so the child views already exist when the properties below read them from
     * the binding.
     */
    private val binding =
        ViewVehicleLiveTrackingQuadrantCircularBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    val outerCircular: CircularProgressBar = binding.circularProgressOuterBar
    val innerCircular: CircularProgressBar = binding.circularProgressInnerBar
    val innerWhiteCircular: CircularProgressBar = binding.circularProgressInnerWhiteBar
    val value: TextView = binding.quadrantValue
    val valueUnit: TextView = binding.quadrantValueUnit
    val description: TextView = binding.quadrantDescription
}
