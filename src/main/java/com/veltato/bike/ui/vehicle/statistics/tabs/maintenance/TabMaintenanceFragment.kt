/*
 * Builds the maintenance statistics tab as a column of item views and lets the presenter fill each
 * item's title and value by position. bindView asks the presenter for the item count and an
 * optional background, inflates that many items into mainContainer and keeps their bindings in
 * itemViewArray. Only then does it call presenter.start(), so the setters find bindings to write
 * to.
 */
package com.veltato.bike.ui.vehicle.statistics.tabs.maintenance

import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.databinding.FragmentTabMaintenanceBinding
import com.veltato.bike.databinding.IncludeTabMaintenanceItemBinding

class TabMaintenanceFragment : BaseViewBindingFragment<FragmentTabMaintenanceBinding>(
    FragmentTabMaintenanceBinding::inflate
) {
    private lateinit var presenter: TabMaintenancePresenter
    /**
     * The index in this list is the position the presenter passes to the setters. It is filled in
     * bindView and emptied in onDestroyView.
     */
    private val itemViewArray: ArrayList<IncludeTabMaintenanceItemBinding> = ArrayList()

    companion object {
        @JvmStatic
        fun newInstance(): TabMaintenanceFragment {
            return TabMaintenanceFragment()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        presenter = TabMaintenancePresenter(this)
    }

    override fun bindView() {
        super.bindView()

        val backgroundResId = presenter.getMaintenanceBackgroundResId()
        val itemCount = presenter.getItemCount()

        for (i in 0 until itemCount) {
            val itemBinding = IncludeTabMaintenanceItemBinding.inflate(
                LayoutInflater.from(context),
                view as ViewGroup,
                false
            )
            // A resource id of 0 means no background, so the item keeps its layout's own.
            if (backgroundResId != 0) itemBinding.root.setBackgroundResource(backgroundResId)

            itemViewArray.add(itemBinding)
            viewBinding.mainContainer.addView(itemBinding.root)
        }

        presenter.start()
    }

    override fun onDestroyView() {
        // Drops the bindings of the destroyed view, so a later bindView starts from an empty list
        // and the positions line up again.
        itemViewArray.clear()

        super.onDestroyView()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    internal fun setQuadrantLabel(position: Int, label: String) {
        // getOrNull turns a position with no inflated item, such as 1 when only one item exists,
        // into a no-op.
        itemViewArray.getOrNull(position)?.maintenanceItemTitle?.text = label
    }

    internal fun setQuadrantValue(position: Int, value: String) {
        itemViewArray.getOrNull(position)?.maintenanceItemValue?.text = value
    }
}
