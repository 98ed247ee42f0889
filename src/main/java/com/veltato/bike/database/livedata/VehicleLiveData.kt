/*
 * Holds one LiveData for a single vehicle and one for a user's vehicle list. Each is read from
 * VehicleDao on first use.
 */
package com.veltato.bike.database.livedata

import android.app.Application

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData

import com.veltato.bike.database.dao.VehicleDao
import com.veltato.bike.database.entities.Vehicle

public class VehicleLiveData(application: Application) : AndroidViewModel(application) {
    private lateinit var vehicle: LiveData<Vehicle>
    private lateinit var vehicleList: LiveData<List<Vehicle>>

    /**
     * Built on the first call only. Later serial or userId arguments are ignored, and the first
     * LiveData is returned.
     */
    fun getVehicle(dao: VehicleDao, vehicleSerial: String, userId: String): LiveData<Vehicle> {
        if (!this::vehicle.isInitialized)
            vehicle = dao.getLive(vehicleSerial, userId)
        return vehicle
    }

    /**
     * Uses the same caching; a null userId is passed straight to the dao.
     */
    fun getAll(dao: VehicleDao, userId: String?): LiveData<List<Vehicle>> {
        if (!this::vehicleList.isInitialized)
            vehicleList = dao.getAllLive(userId)
        return vehicleList
    }
}
