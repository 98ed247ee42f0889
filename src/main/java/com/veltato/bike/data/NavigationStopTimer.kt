package com.veltato.bike.data

import android.os.CountDownTimer
import com.veltato.bike.data.vehicle.BaseVehicleData

/**
 * Timer used from navigator, to acknowledge telemetry dashboard about navigation stop.
 */

class NavigationStopTimer(private val vehicleDataBase: BaseVehicleData) : CountDownTimer(1700, 400) {

    /**
     * Resends the stop notice on each tick, about four times, 400 ms apart.
     */
    override fun onTick(millisUntilFinished: Long) {
        vehicleDataBase.sendStopNavigationInfo()
    }

    override fun onFinish() {
    }
}
