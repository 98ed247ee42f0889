/*
 * Lists vehicle models so the user can pick one, then reports the choice to the hosting activity.
 * A VehicleSelectionPresenter owns the list and the selected position; row clicks and the save
 * button go to it, and it answers through the VehicleSelectionView methods here. Submitting stores
 * the chosen model and starts the permission requests for its dashboard model. The model reaches
 * the activity only through the later permission or notification-access callbacks, while the "not
 * in list" action sends null at once.
 */
package com.veltato.bike.ui.vehicle.configuration.vehicleselection

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.databinding.FragmentVehicleListSelectionBinding
import com.veltato.bike.ui.vehicle.configuration.vehicleselection.adapter.VehicleSelectionAdapter

class VehicleSelectionFragment :
    BaseViewBindingFragment<FragmentVehicleListSelectionBinding>(FragmentVehicleListSelectionBinding::inflate),
    VehicleSelectionView {
    private lateinit var mAdapter: VehicleSelectionAdapter
    private lateinit var mPresenter: VehicleSelectionPresenter
    private var mOnFragmentListener: OnFragmentInterface? = null

    /**
     * Set on submit and read by the later permission callbacks, which forward it only once it is
     * non-null.
     */
    private var mVehicleModelSelected: VehicleModel? = null

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The presenter must exist before initView and initData, because the click handlers call
        // it and init immediately pushes the list into mAdapter, which initView creates.
        mPresenter = VehicleSelectionPresenter(this)
        initView()
        initData()
    }

    private fun initView() {
        viewBinding.recyclerView.apply {
            adapter = VehicleSelectionAdapter { mPresenter.onClickItem(it) }.also {
                mAdapter = it
            }
            layoutManager = LinearLayoutManager(context)
            addItemDecoration(
                DividerItemDecoration(
                    context,
                    LinearLayoutManager.VERTICAL
                )
            )
        }
        viewBinding.vehiclePairingSaveButtonSave.setOnClickListener { mPresenter.onSubmit() }
        viewBinding.vehiclePairingVehicleNotInList.setOnClickListener {
            mOnFragmentListener?.onVehicleSelected(
                null
            )
        }
        // Save stays disabled until the first row selection; in this code only updateSelectedItem
        // enables it.
        viewBinding.vehiclePairingSaveButtonSave.isEnabled = false
        viewBinding.vehiclePairingSaveButtonSave.isClickable = false
    }

    private fun initData() {
        mPresenter.init()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnFragmentInterface; any other host makes attaching
        // fail with a RuntimeException.
        if (context is OnFragmentInterface) {
            mOnFragmentListener = context
        } else {
            throw RuntimeException(context.toString() + " must implement " + OnFragmentInterface::class.java.name)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that callbacks arriving after detach reach nothing through the ?. calls.
        mOnFragmentListener = null
    }

    interface OnFragmentInterface {
        fun onVehicleSelected(vehicleModel: VehicleModel?)
    }

    /*
   * Callback view
   * */
    override fun showVehicleModels(vehicleModelList: List<VehicleModel>) {
        mAdapter.addAll(vehicleModelList)
    }

    override fun updateSelectedItem(
        oldItemPosition: Int,
        newSelectedPosition: Int
    ) {
        // The old and new rows are redrawn with a payload. The old row is skipped on the first
        // click, while it is still NO_POSITION. Clicking the same row again notifies that position
        // twice.
        mAdapter.setSelectedItemPosition(newSelectedPosition)
        if (oldItemPosition != RecyclerView.NO_POSITION) {
            mAdapter.notifyItemChanged(oldItemPosition, 111)
        }
        if (newSelectedPosition != RecyclerView.NO_POSITION) {
            mAdapter.notifyItemChanged(newSelectedPosition, 111)
        }
        viewBinding.vehiclePairingSaveButtonSave.isEnabled = true
        viewBinding.vehiclePairingSaveButtonSave.isClickable = true
    }

    override fun onSubmit(vehicleModel: VehicleModel) {
        mVehicleModelSelected = vehicleModel
        requestAllPermissions(vehicleModel.dashboardModel)
    }

    override fun onAllPMP3PermissionsRequested() {
        super.onAllPMP3PermissionsRequested()
        // This path does not forward the model itself. It tries to show the notification access
        // message, and the model is forwarded from onNotificationAccessGranted instead.
        tryDisplayNotificationAccessMessage()
    }

    override fun onAllPMP2PermissionsRequested() {
        super.onAllPMP2PermissionsRequested()
        if (mVehicleModelSelected != null) {
            mOnFragmentListener?.onVehicleSelected(mVehicleModelSelected!!)
        }
    }

    override fun onNotificationAccessGranted() {
        super.onNotificationAccessGranted()
        if (mVehicleModelSelected != null) {
            mOnFragmentListener?.onVehicleSelected(mVehicleModelSelected!!)
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): VehicleSelectionFragment {
            return VehicleSelectionFragment()
        }
    }
}
