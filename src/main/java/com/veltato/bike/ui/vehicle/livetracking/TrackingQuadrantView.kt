/*
 * Inflates its layout into this ConstraintLayout and exposes the SeekArc along with the value,
 * unit and description labels for the owner to update. No logic lives here.
 */
package com.veltato.bike.ui.vehicle.livetracking

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.veltato.bike.databinding.ViewVehicleLiveTrackingQuadrantBinding
import com.triggertrap.seekarc.SeekArc

class TrackingQuadrantView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private val binding =
        ViewVehicleLiveTrackingQuadrantBinding.inflate(
            LayoutInflater.from(context),
            this,
            true
        )

    /**
     * Read from the binding during construction, so the arc and labels are usable as soon as the
     * view exists.
     */
    val seekArc: SeekArc = binding.quadrantSeekArc
    val value: TextView = binding.quadrantValue
    val valueUnit: TextView = binding.quadrantValueUnit
    val description: TextView = binding.quadrantDescription
}
