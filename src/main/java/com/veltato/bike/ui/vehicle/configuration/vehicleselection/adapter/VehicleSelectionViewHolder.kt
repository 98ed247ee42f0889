/*
 * Renders one vehicle row as a title taken from the model's toString and a selected icon. It
 * forwards taps to the adapter's listener as a position.
 */
package com.veltato.bike.ui.vehicle.configuration.vehicleselection.adapter

import android.view.View

import androidx.recyclerview.widget.RecyclerView

import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.databinding.FragmentVehiclePairingSelectionItemBinding

class VehicleSelectionViewHolder(
    private val itemBinding: FragmentVehiclePairingSelectionItemBinding,
    onClickItemListener: (Int) -> Unit
) : RecyclerView.ViewHolder(itemBinding.root) {

    init {
        itemBinding.root.setOnClickListener {
            // The position is read at click time, so a recycled row reports its current index. It
            // is RecyclerView.NO_POSITION (-1) when the row is no longer bound.
            onClickItemListener.invoke(bindingAdapterPosition)
        }
    }

    fun bindData(item: VehicleModel, isSelected: Boolean) {
        bindTitle(item.toString())
        bindSelected(isSelected)
    }

    private fun bindTitle(title: String) {
        itemBinding.title.text = title
    }

    fun bindSelected(isSelected: Boolean) {
        // GONE also frees the icon's layout space while the row is unselected.
        itemBinding.selectedIcon.visibility = if (isSelected) View.VISIBLE else View.GONE
    }
}
