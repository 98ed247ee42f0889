/*
 * Drives the device list screen by fetching device lists and running a search through the
 * dashboard connector, then passing three grouped lists to the fragment. start() sets the
 * connected-list flag and switches to operational mode. afterChangingMode() then waits three
 * seconds and asks for connected devices (type 1). The reply in onDeviceList() switches the flags
 * and asks for associated devices (type 0). onSearchClick() instead sets isInquiring and enters
 * configuration mode; inquiry entries then arrive until onInquiryEnd(). Events arrive only between
 * registerEvents() and unregisterEvents().
 */
package com.veltato.bike.ui.device.list

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.veltato.bike.R
import com.veltato.bike.connection.event.ConnectionEvent
import com.veltato.bike.connection.event.InquiryEvent
import com.veltato.bike.connection.event.ReplyEvent
import com.veltato.bike.data.DataManager
import com.veltato.bike.ui.device.adapters.DeviceItem
import com.veltato.bike.ui.device.adapters.HeaderItem
import com.veltato.bike.ui.device.base.BaseConfigurationPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class DeviceListPresenter(private val view: DeviceListFragment) : BaseConfigurationPresenter() {
    private val TAG = DeviceListPresenter::class.java.simpleName

    /**
     * Only one request flag is acted on per mode change: afterChangingMode checks connected first,
     * then associated, then inquiring.
     */
    private var isRequestedConnectedDevice = false
    private var isRequestedAssociatedDevice = false
    private var isInquiring = false
    private var isWaitingForAssociatedTableRow = false

    /**
     * Each list is cleared and refilled from its own reply or inquiry, and every list is passed to
     * the view together with its header.
     */
    private val connected: MutableList<DeviceItem> = ArrayList()
    private val paired: MutableList<DeviceItem> = ArrayList()
    private val other: MutableList<DeviceItem> = ArrayList()

    /**
     * Milliseconds to wait before each device-list or inquiry request is sent.
     */
    private val DELAY = 3000.toLong()

    private val expandConnected = HeaderItem(view.getString(R.string.device_config_list_connected_title))
    private val expandPaired = HeaderItem(view.getString(R.string.device_config_list_paired_title))
    private val expandOther = HeaderItem(view.getString(R.string.device_config_list_other_title))

    fun start() {
        isRequestedConnectedDevice = true
        isRequestedAssociatedDevice = false
        isInquiring = false
        setToOperationalMode()
    }

    fun stop() {
        isRequestedConnectedDevice = false
        isRequestedAssociatedDevice = false
        isInquiring = false
        setToOperationalMode()
    }

    fun registerEvents() {
        EventBus.getDefault().register(this)
    }

    fun unregisterEvents() {
        EventBus.getDefault().unregister(this)
    }

    override fun afterChangingMode() {
        // retries is reset to 0 by every reply handled here. Once it passes MAX_RETRIES the
        // request is not sent again and the view is told instead.
        if (retries <= MAX_RETRIES) {
            Log.d(
                TAG,
                "afterChangingMode. isRequestedConnectedDevice = $isRequestedConnectedDevice isRequestedAssociatedDevice: $isRequestedAssociatedDevice, isInquiring = $isInquiring"
            )

            // device list type: 1 = connected devices, 0 = associated devices
            Handler(Looper.getMainLooper()).postDelayed({
                // The flags are read when the callback runs, so a flag cleared during the wait,
                // for example by stop(), cancels that request.
                if (isRequestedConnectedDevice) {
                    view.showProgressbar()
                    DataManager.getDashboardConnector()?.getDevicesList(1)
                } else if (isRequestedAssociatedDevice) {
                    view.showProgressbar()
                    DataManager.getDashboardConnector()?.getDevicesList(0)
                } else if (isInquiring) {
                    // Old search results are dropped so that only devices found by this inquiry
                    // are listed.
                    other.clear()
                    DataManager.getDashboardConnector()?.startInquiry()
                }
            }, DELAY)
        } else {
            onRetryFailed()
        }
    }

    override fun onRetryFailed() {
        Log.d(TAG, "onRetryFailed")
        view.onRetryFailed()
    }

    fun onSearchClick() {
        Log.d(TAG, "onSearchClick")
        view.showInquiringAlert()
        // The flag must be set before the mode change, because afterChangingMode reads it to start
        // the inquiry.
        isInquiring = true
        setToConfigurationMode()
    }

    fun stopSearchingNotAssociated() {
        Log.d(TAG, "stopSearchingNotAssociated")

        // Clearing the flag first keeps a pending delayed callback from starting a new inquiry.
        isInquiring = false
        DataManager.getDashboardConnector()?.stopInquiry()
        setToOperationalMode()

        view.dismissInquiringAlert()
    }

    fun onConnectedDeviceClick(item: DeviceItem) {
        view.openConnectedDevice(item.text, item.tableRow)
    }

    fun onPairedDeviceClick(item: DeviceItem) {
        view.openPairedDevice(item.text, item.tableRow)
    }

    fun onOtherDeviceClick(item: DeviceItem) {
        // Other devices come from an inquiry, so the item is expected to carry an inquiry entry.
        // This throws if it has none.
        view.openOtherDevice(item.getInquiryEntry()!!)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisconnection(disconnectionEvent: ConnectionEvent.Pmp2.OnDisconnected) {
        Log.d(TAG, "onDisconnection")
        view.onDisconnection()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTimeout(event: ConnectionEvent.Pmp2.BtCommandTimeoutEvent) {
        Log.d(TAG, "onTimeout: command " + event.btRouterCommand.commandId)

        // a timeout of command 65024 does not trigger a retry
        if (event.btRouterCommand.commandId != 65024) {
            // Each counted timeout re-sends the request chosen by the current flags, after the
            // usual delay.
            retries++
            retryOperations()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInquiryEntry(entry: InquiryEvent.Entry) {
        Log.d(TAG, "onInquiryEntry: " + entry.inquiryEntry.name)
        retries = 0

        val item = DeviceItem(entry.inquiryEntry)
        item.isOther = true

        // Repeated reports of the same device are skipped, using DeviceItem equality.
        if (item !in other) {
            other.add(item)
        }

        // Only the other section is refreshed for each entry. The full list is redrawn when the
        // inquiry ends.
        view.updateOtherDevices(other)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onInquiryEnd(entry: InquiryEvent.End) {
        Log.d(TAG, "onInquiryEnd: " + entry.inquiryEnd.name)
        retries = 0

        // Cleared before the switch back to operational mode, so afterChangingMode does not start
        // another inquiry.
        isInquiring = false
        view.updateList(expandConnected, connected, expandPaired, paired, expandOther, other)
        view.dismissInquiringAlert()

        setToOperationalMode()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeviceList(event: ReplyEvent.DeviceList) {
        retries = 0

        // A reply counts as the connected list or the associated list, depending on which flag is
        // set. With neither flag set, it is ignored.
        if (isRequestedConnectedDevice) {
            connected.clear()

            val list = event.reply.devices

            Log.d(TAG, "onDeviceList connected: $list")

            list.forEach {
                // The reply maps each device address to its name.
                val address = it.key
                val name = it.value
                val item = DeviceItem(name, address)
                item.isConnected = true
                connected.add(item)
            }

            // Switching the flags here chains the associated request after the connected one. For
            // example, start() leads to a type 1 request, and this reply leads to type 0 three
            // seconds later.
            isRequestedConnectedDevice = false
            isRequestedAssociatedDevice = true

            view.updateList(expandConnected, connected, expandPaired, paired, expandOther, other)

            Handler(Looper.getMainLooper()).postDelayed({
                // Checked again when the callback runs, so stop() during the delay cancels the
                // request.
                if (isRequestedAssociatedDevice) {
                    DataManager.getDashboardConnector()?.getDevicesList(0)
                }
            }, DELAY)
        } else if (isRequestedAssociatedDevice) {
            paired.clear()

            val list = event.reply.devices

            Log.d(TAG, "onDeviceList associated: $list")

            list.forEach {
                val address = it.key
                val name = it.value
                val item = DeviceItem(name, address)
                item.isPaired = true
                // Devices already in the connected list are left out of the paired section, so
                // each device appears once.
                if (item !in connected) {
                    paired.add(item)
                }
            }

            view.updateList(expandConnected, connected, expandPaired, paired, expandOther, other)

            isRequestedAssociatedDevice = false

            // The progress bar shown for the connected request is hidden only after the associated
            // list arrives.
            view.hideProgressbar()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReadAssociatedTableRow(reply: ReplyEvent.ReadAssociatedTableRow) {
        Log.d(TAG, "onReadAssociatedTableRow: " + reply.reply.name)
        // Only resets the retry count; the row data is not used here.
        retries = 0
    }

    /**
     * Repeats the post-mode-change request step without switching mode again.
     */
    private fun retryOperations() {
        Log.d(TAG, "retryOperations")
        afterChangingMode()
    }
}
