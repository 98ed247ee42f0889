/*
 * Backs a RecyclerView list of vehicle models in which one row at a time can show a selected icon.
 * The adapter owns the list and the selected index, and each view holder draws a title and the
 * icon. Clicks go back to the constructor's listener as an adapter position. A selection change
 * can redraw only the icon through the PAYLOAD_SELECTED partial bind.
 */
package com.veltato.bike.ui.vehicle.configuration.vehicleselection.adapter

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.databinding.FragmentVehiclePairingSelectionItemBinding

class VehicleSelectionAdapter(
    private val mOnClickItemListener: (Int) -> Unit
) : RecyclerView.Adapter<VehicleSelectionViewHolder>() {

    private val mItems = ArrayList<VehicleModel>()
    /**
     * -1 means no row is selected, because no valid position equals it.
     */
    private var mSelectedItemPosition = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleSelectionViewHolder {
        val binding = FragmentVehiclePairingSelectionItemBinding.inflate(
            LayoutInflater.from(parent.context), parent, false
        )
        return VehicleSelectionViewHolder(binding, mOnClickItemListener)
    }

    override fun onBindViewHolder(
        holder: VehicleSelectionViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        // An empty payload list asks for a full bind. Otherwise only the selection icon is
        // refreshed and the title is left as it is.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
        } else {
            payloads.forEach {
                if (it == PAYLOAD_SELECTED) {
                    holder.bindSelected(mSelectedItemPosition == position)
                }
            }
        }
    }

    override fun onBindViewHolder(holder: VehicleSelectionViewHolder, position: Int) {
        holder.bindData(getItem(position), position == mSelectedItemPosition)
    }

    private fun getItem(position: Int): VehicleModel = mItems[position]

    override fun getItemCount(): Int = mItems.size

    fun addAll(vehicleModelList: List<VehicleModel>) {
        mItems.clear()
        mItems.addAll(vehicleModelList)
        // The whole list is replaced, so every row rebinds.
        notifyDataSetChanged()
    }

    fun setSelectedItemPosition(newSelectedPosition: Int) {
        // This only stores the index. Rows redraw only when the caller notifies the old and new
        // positions, for example with PAYLOAD_SELECTED.
        mSelectedItemPosition = newSelectedPosition
    }

    companion object {
        const val PAYLOAD_SELECTED = 111
    }

}
