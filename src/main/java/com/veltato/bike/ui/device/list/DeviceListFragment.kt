/*
 * Shows devices in three sections, connected, paired and other, each under a header row. A
 * presenter created in onViewCreated drives the screen by calling back into updateList, the wait
 * dialog and the progress-bar methods. Row taps pass from the adapter's shared click listener to
 * onDeviceClick, which forwards them to the presenter according to the item's flags. The
 * presenter's open calls then reach the host activity only if that activity implements
 * DeviceConfigurationListener. The presenter is registered and started once the view exists, and
 * unregistered and stopped in onDestroyView.
 */
package com.veltato.bike.ui.device.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dralelix.dquidpmp2.btrouter.event.InquiryEntry
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.databinding.FragmentDeviceListBinding
import com.veltato.bike.databinding.FragmentDevicesItemBinding
import com.veltato.bike.ui.device.DeviceConfigurationListener
import com.veltato.bike.ui.device.adapters.DeviceBaseItem
import com.veltato.bike.ui.device.adapters.DeviceItem
import com.veltato.bike.ui.device.adapters.EmptyItem
import com.veltato.bike.ui.device.adapters.HeaderItem

class DeviceListFragment : BaseViewBindingFragment<FragmentDeviceListBinding>(bindingInflater = FragmentDeviceListBinding::inflate), OnDeviceClickListener {

    /**
     * Assigned in onViewCreated, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var presenter: DeviceListPresenter

    internal fun updateList(connectedHeader: HeaderItem,
                            connected: List<DeviceItem>,
                            pairedHeader: HeaderItem,
                            paired: List<DeviceItem>,
                            otherHeader: HeaderItem,
                            other: List<DeviceItem>) {
        // Builds one flat list in which every section is a header followed by its devices, or by a
        // single EmptyItem placeholder when it has none. For example, 0 connected, 2 paired and 1
        // other give 1+1 + 1+2 + 1+1 = 7 rows.
        val items: MutableList<DeviceBaseItem> = ArrayList()
        items.add(connectedHeader)
        if(connected.isEmpty()) {
            items.add(EmptyItem(""))
        } else {
            items.addAll(connected)
        }
        items.add(pairedHeader)
        if(paired.isEmpty()) {
            items.add(EmptyItem(""))
        } else {
            items.addAll(paired)
        }
        items.add(otherHeader)
        if(other.isEmpty()) {
            items.add(EmptyItem(""))
        } else {
            items.addAll(other)
        }
        // A new adapter replaces the old one on each update, so row positions are always indices
        // into this freshly built list.
        viewBinding.deviceConfigListRV.adapter = DeviceItemRecyclerViewAdapter(items, this)
    }

    internal fun showInquiringAlert() {
        showWaitDialog()
    }

    internal fun dismissInquiringAlert() {
        dismissWaitDialog()
    }

    /**
     * Connected and paired devices both open through openAssociatedDevice. If the activity does
     * not implement the listener, the call is silently dropped.
     */
    fun openConnectedDevice(name: String, tableRow: Int) {
        if (this.activity is DeviceConfigurationListener)
            (this.activity as DeviceConfigurationListener).openAssociatedDevice(name, tableRow)
    }

    fun openPairedDevice(name: String, tableRow: Int) {
        if (this.activity is DeviceConfigurationListener)
            (this.activity as DeviceConfigurationListener).openAssociatedDevice(name, tableRow)
    }

    /**
     * Devices that are not associated are handed over as the raw InquiryEntry rather than by name
     * and row.
     */
    fun openOtherDevice(inquiryEntry: InquiryEntry) {
        if (this.activity is DeviceConfigurationListener)
            (this.activity as DeviceConfigurationListener).openNotAssociatedDevice(inquiryEntry)
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presenter = DeviceListPresenter(this)
        viewBinding.deviceConfigListRV.layoutManager = LinearLayoutManager(requireContext())

        // Start
        presenter.registerEvents()
        // Events are registered before start, and in onDestroyView they are unregistered before
        // stop.
        presenter.start()

        firebaseAnalytics.setScreen(requireActivity(), "devices")

        viewBinding.searchDevices.setOnClickListener {
            presenter.onSearchClick()
        }
    }

    override fun onDestroyView() {
        // Stop
        presenter.unregisterEvents()
        // Runs before super.onDestroyView, so the presenter is stopped while this fragment still
        // holds its view.
        presenter.stop()

        super.onDestroyView()
    }

    fun onDisconnection() {
    }

    override fun onDeviceClick(device: DeviceItem?) {
        // A null item is ignored.
        device ?: return
        // The three checks are independent rather than else-if, so a device with several flags set
        // triggers each matching presenter call.
        if (device.isConnected) {
            presenter.onConnectedDeviceClick(device)
        }
        if (device.isPaired) {
            presenter.onPairedDeviceClick(device)
        }
        if (device.isOther) {
            presenter.onOtherDeviceClick(device)
        }
    }

    fun showProgressbar() {
        viewBinding.deviceConfigListProgress.visibility = View.VISIBLE
    }

    fun hideProgressbar() {
        viewBinding.deviceConfigListProgress.visibility = View.GONE
    }

    fun updateOtherDevices(other: List<DeviceItem>) {
    }

    fun onRetryFailed() {
        // The failure callback can arrive after the fragment is detached, and getString throws
        // IllegalStateException when no context is attached.
        if(isAdded) {
            Toast.makeText(context, getString(R.string.device_config_command_retry_timeout), Toast.LENGTH_SHORT).show()
            hideProgressbar()
        }
    }

    class DeviceItemRecyclerViewAdapter(
        private val mValues: List<DeviceBaseItem>,
        private val mListener: OnDeviceClickListener? = null)
        : RecyclerView.Adapter<DeviceItemRecyclerViewAdapter.ViewHolder>() {

        /**
         * A single listener is shared by all rows, and it finds the tapped item through the row's
         * tag.
         */
        private val mOnClickListener: View.OnClickListener

        init {
            // Each row view carries its adapter position as tag
            mOnClickListener = View.OnClickListener { v ->
                val item = mValues.getOrNull(v.tag as Int) as? DeviceItem
                // Header and empty rows are not DeviceItem, so the safe cast yields null and taps
                // on them do nothing.
                if (item != null) {
                    mListener?.onDeviceClick(item)
                }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val binding = FragmentDevicesItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
            return ViewHolder(binding)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            val item = mValues[position]
            holder.mTitleView.text = item.getName()

            with(holder.itemView) {
                // The tag is reset on every bind because holders are recycled across positions.
                tag = position
                setOnClickListener(mOnClickListener)
            }

            // Default colors and background are restored first, because a recycled holder may
            // still carry a header's styling.
            holder.mTitleView.setTextColor(holder.mDefaultTitleColors)
            // newDrawable gives each row its own drawable from the cached constant state. If the
            // container had no background, null is assigned.
            holder.mDevicesContainer.background = holder.mDefaultBackground?.newDrawable()

            if(item.getType() == DeviceBaseItem.TYPE_HEADER) {
                holder.mTitleView.setTextColor(ContextCompat.getColor(holder.mTitleView.context, R.color.devices_list_title))
                holder.mDevicesContainer.setBackgroundColor(ContextCompat.getColor(holder.mDevicesContainer.context, R.color.devices_list_background))
            }

            if(item.getType() == DeviceBaseItem.TYPE_EMPTY) {
                // For empty rows the "no devices found" string overwrites the name set above, so
                // an EmptyItem's own name is never shown.
                holder.mTitleView.text = holder.mTitleView.context.getText(R.string.device_config_list_no_devices_found)
                holder.mTitleView.setTextColor(ContextCompat.getColor(holder.mTitleView.context, R.color.devices_list_title))
            }
        }

        override fun getItemCount(): Int = mValues.size

        inner class ViewHolder(val mView: FragmentDevicesItemBinding): RecyclerView.ViewHolder(mView.root) {
            val mTitleView: TextView = mView.title
            val mSelectedIcon: View = mView.selectedIcon
            val mDevicesContainer: View = mView.devicesContainer
            /**
             * These defaults are captured at creation, before any bind has changed them.
             */
            val mDefaultTitleColors = mTitleView.textColors
            val mDefaultBackground = mDevicesContainer.background?.constantState
        }
    }

    companion object {
        @JvmStatic
        fun newInstance(): DeviceListFragment = DeviceListFragment()
    }
}
