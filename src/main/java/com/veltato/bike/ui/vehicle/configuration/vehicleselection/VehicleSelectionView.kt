/*
 * Callbacks the selection presenter uses to drive the fragment: show the list, move the highlight,
 * hand over the submitted model.
 */
package com.veltato.bike.ui.vehicle.configuration.vehicleselection

import com.veltato.bike.data.vehicle.VehicleModel

interface VehicleSelectionView {
    fun showVehicleModels(vehicleModelList: List<VehicleModel>)
    fun updateSelectedItem(oldItemPosition: Int, newSelectedPosition: Int)
    fun onSubmit(vehicleModel: VehicleModel)
}
