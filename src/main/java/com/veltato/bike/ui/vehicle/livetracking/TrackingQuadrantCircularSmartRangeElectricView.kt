/*
 * Inflates its layout into this ConstraintLayout and exposes the inner and outer circular progress
 * bars, with their secondary bars, along with the remaining-range and trip-distance labels and
 * their units. Callers write values straight into these views. The class holds no state or logic
 * of its own.
 */
package com.veltato.bike.ui.vehicle.livetracking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.mikhaellopez.circularprogressbar.CircularProgressBar
import com.veltato.bike.databinding.ViewVehicleLiveTrackingQuadrantCircularSmartRangeElectricBinding

class TrackingQuadrantCircularSmartRangeElectricView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Inflating with this view as parent and attachToParent true places the layout directly under
     * this view, so the properties below refer to live children.
     */
    private val binding =
        ViewVehicleLiveTrackingQuadrantCircularSmartRangeElectricBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    val outerCircular: CircularProgressBar = binding.circularProgressOuterBar
    val outerCircularSecondary: CircularProgressBar = binding.circularProgressOuterSecondaryBar
    val innerCircular: CircularProgressBar = binding.circularProgressInnerBar
    val innerSecondaryCircular: CircularProgressBar = binding.circularProgressInnerSecondBar
    val remainingRangeText: TextView = binding.remainingRange
    val remainingRangeUnitText: TextView = binding.remainingRangeUnit
    val tripDistanceText: TextView = binding.tripDistance
    val tripDistanceUnitText: TextView = binding.tripDistanceUnit
}
