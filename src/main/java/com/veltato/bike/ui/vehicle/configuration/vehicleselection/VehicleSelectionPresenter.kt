/*
 * Keeps the vehicle model list and the selected row for the selection screen. init loads the list
 * from DataManager and shows it, clicks move the selection, and submit hands the selected model to
 * the view.
 */
package com.veltato.bike.ui.vehicle.configuration.vehicleselection

import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.base.BaseFragmentPresenter
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.VehicleModel

class VehicleSelectionPresenter(private val mView: VehicleSelectionView) : BaseFragmentPresenter() {
    private var mSelectedItemPosition = RecyclerView.NO_POSITION
    private lateinit var mVehicleModelList: List<VehicleModel>
    fun init() {
        mVehicleModelList = DataManager.vehicleModelList
        mView.showVehicleModels(mVehicleModelList)
    }

    fun onClickItem(newSelectedPosition: Int) {
        val oldSelectedItemPosition = mSelectedItemPosition
        mSelectedItemPosition = newSelectedPosition
        mView.updateSelectedItem(oldSelectedItemPosition, newSelectedPosition)
    }

    fun onSubmit() {
        // Before init the count is 0, so submit does nothing. With 3 models only positions 0 to 2
        // pass, and NO_POSITION (-1) never does.
        val itemCount = if (::mVehicleModelList.isInitialized) mVehicleModelList.size else 0
        if (mSelectedItemPosition in 0 until itemCount) {
            val vehicleModel = mVehicleModelList[mSelectedItemPosition]
            mView.onSubmit(vehicleModel)
        }
    }

}
