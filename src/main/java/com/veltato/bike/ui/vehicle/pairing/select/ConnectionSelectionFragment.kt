/*
 * Lists the vehicle models from DataManager and lets the user mark one. When Save is clicked, it
 * requests the permissions for that model's dashboardModel and then reports the model to the host
 * activity through OnFragmentInterface. onCreate builds the adapter. onViewCreated creates the
 * presenter, whose start calls back into setupViews. The chosen row lives in the adapter's
 * position, and a row tap enables Save through VehicleSelectionInterface.
 */
package com.veltato.bike.ui.vehicle.pairing.select

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.RecyclerView
import com.veltato.bike.base.BaseFragment
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.databinding.FragmentVehiclePairingSelectionBinding
import com.veltato.bike.databinding.FragmentVehiclePairingSelectionItemBinding
import com.veltato.bike.ui.vehicle.pairing.PairingActivity

class ConnectionSelectionFragment :
    BaseViewBindingFragment<FragmentVehiclePairingSelectionBinding>(FragmentVehiclePairingSelectionBinding::inflate) {

    private lateinit var presenter: ConnectionSelectionPresenter
    private var listener: OnFragmentInterface? = null
    /**
     * Keeps the model chosen at Save time so that the permission callbacks, which arrive later,
     * can forward it.
     */
    private var mVehicleModelSelected: VehicleModel? = null

    private lateinit var adapter: VehicleSelectionAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The adapter is built in onCreate rather than onViewCreated, so it outlives the view, and
        // its selected position carries over when the view is destroyed and rebuilt.
        adapter = VehicleSelectionAdapter(DataManager.getVehicleModelList(), object : VehicleSelectionInterface {
            override fun onItemSelected() {
                setupConfirmButton(true)
            }
        })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = ConnectionSelectionPresenter(this)

        (activity as? PairingActivity)?.showToolbar(false)

        viewBinding.imbClose.setOnClickListener { activity?.finish() }

        presenter.start()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The host activity must implement OnFragmentInterface, or attaching throws.
        if (context is OnFragmentInterface) {
            listener = context
        } else {
            throw RuntimeException(context.toString() +
                    " must implement " + OnFragmentInterface::class.java.name)
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so that permission callbacks arriving after detach reach no activity, since
        // every call goes through listener?.
        listener = null
    }

    internal fun setupViews() {
        viewBinding.recyclerView.addItemDecoration(DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL))
        viewBinding.recyclerView.adapter = adapter
        viewBinding.vehiclePairingSaveButtonSave.setOnClickListener {
            // A click with no selected row does nothing.
            adapter.selectedItem?.let {
                onVehicleSelected(it)
            }
        }
        // Save is enabled only when the adapter already holds a selected row, e.g. after the view is recreated.
        setupConfirmButton(adapter.selectedItem != null)
    }

    /**
     * isEnabled and isClickable are always set together, to the same value.
     */
    private fun setupConfirmButton(itemClicked: Boolean) {
        if (itemClicked) {
            viewBinding.vehiclePairingSaveButtonSave.isEnabled = true
            viewBinding.vehiclePairingSaveButtonSave.isClickable = true
        } else {
            viewBinding.vehiclePairingSaveButtonSave.isEnabled = false
            viewBinding.vehiclePairingSaveButtonSave.isClickable = false
        }
    }

    private fun onVehicleSelected(vehicle: VehicleModel) {
        mVehicleModelSelected = vehicle
        // Hands the model's dashboardModel to the base-class permission request. The overrides
        // below react to its completion callbacks.
        requestAllPermissions(vehicle.dashboardModel)
    }

    /**
     * For this path the model is not forwarded here. It is forwarded only once
     * onNotificationAccessGranted fires.
     */
    override fun onAllPMP3PermissionsRequested() {
        super.onAllPMP3PermissionsRequested()
        tryDisplayNotificationAccessMessage()
    }

    /**
     * For this path the model is forwarded as soon as the permissions have been requested.
     */
    override fun onAllPMP2PermissionsRequested() {
        super.onAllPMP2PermissionsRequested()
        mVehicleModelSelected?.let {
            listener?.onVehicleSelected(it)
        }
    }

    override fun onNotificationAccessGranted() {
        super.onNotificationAccessGranted()
        mVehicleModelSelected?.let {
            listener?.onVehicleSelected(it)
        }
    }

    interface OnFragmentInterface {
        fun onVehicleSelected(vehicleModel: VehicleModel)
    }

    interface VehicleSelectionInterface {
        fun onItemSelected()
    }

    inner class VehicleSelectionAdapter(private val mValues: List<VehicleModel>, private val mVehicleSelectionInterface: VehicleSelectionInterface) : RecyclerView.Adapter<VehicleSelectionAdapter.ViewHolder>() {

        /**
         * -1 means nothing is selected; selectedItem then returns null through getOrNull.
         */
        private var mSelectedItemPosition = -1

        private val mOnClickListener = View.OnClickListener { v ->
            val position = v.tag as Int
            // Redraws the old row to hide its icon, then the new one to show it. For example, with
            // row 2 selected, tapping row 5 notifies 2 and then 5, so the icon moves.
            if (mSelectedItemPosition != -1) notifyItemChanged(mSelectedItemPosition)
            mSelectedItemPosition = position
            notifyItemChanged(mSelectedItemPosition)
            mVehicleSelectionInterface.onItemSelected()
        }

        /**
         * getOrNull also gives null if the stored position is past the end of the list.
         */
        val selectedItem: VehicleModel?
            get() = mValues.getOrNull(mSelectedItemPosition)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            return ViewHolder(FragmentVehiclePairingSelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {

            val item = mValues[position]

            holder.itemBinding.title.text = item.toString()
            if(mSelectedItemPosition == position) {
                holder.itemBinding.selectedIcon.visibility = View.VISIBLE
            } else {
                holder.itemBinding.selectedIcon.visibility = View.GONE
            }
            with(holder.itemView) {
                // The tag is rewritten on every bind because recycled holders get reused for other
                // positions.
                tag = position
                setOnClickListener(mOnClickListener)
            }
        }

        override fun getItemCount(): Int {
            return mValues.size
        }

        inner class ViewHolder(val itemBinding: FragmentVehiclePairingSelectionItemBinding) : RecyclerView.ViewHolder(itemBinding.root)
    }

    companion object {
        @JvmStatic
        fun newInstance(): ConnectionSelectionFragment {
            return ConnectionSelectionFragment()
        }
    }
}
