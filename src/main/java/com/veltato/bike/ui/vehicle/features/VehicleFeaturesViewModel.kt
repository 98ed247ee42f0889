/*
 * Holds the feature screen's state as LiveData: an intended status bitmask, a current status
 * bitmask and a progress flag. Every setter writes through value, so it has to be called on the
 * main thread.
 */
package com.veltato.bike.ui.vehicle.features

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.veltato.bike.base.BaseViewModel

import javax.inject.Inject

class VehicleFeaturesViewModel @Inject constructor(
) : BaseViewModel() {

    private val _intendedVehicleStatus = MutableLiveData<Int>()
    val intendedVehicleStatus: LiveData<Int> = _intendedVehicleStatus

    private val _currentVehicleStatus = MutableLiveData<Int>()
    val currentVehicleStatus: LiveData<Int> = _currentVehicleStatus

    private val _inProgress = MutableLiveData<Boolean>()
    val inProgress: LiveData<Boolean> = _inProgress

    fun updateIntendedVehicleStatus(status: Int) {
        _intendedVehicleStatus.value = status
    }

    fun updateCurrentVehicleStatus(status: Int) {
        _currentVehicleStatus.value = status
    }

    fun setInProgress(isInProgress: Boolean) {
        _inProgress.value = isInProgress
    }

    /**
     * A null intended status counts as 0. Example: mask 0b0101 with featureBit 1 unlocked gives
     * 0b0111, and with featureBit 2 locked gives 0b0001. Int shifts use only the low five bits of
     * the count, so featureBit 32 acts as 0.
     */
    fun updateIntendedStatusForFeature(featureBit: Int, unlocked: Boolean) {
        val currentVehicleStatus = _intendedVehicleStatus.value ?: 0
        val updatedVehicleStatus = if (unlocked) {
            currentVehicleStatus.or(1 shl featureBit)
        } else {
            currentVehicleStatus.and((1 shl featureBit).inv())
        }
        _intendedVehicleStatus.value = updatedVehicleStatus
    }

}
