package com.veltato.bike.ui.device.detail

import android.os.Handler
import android.os.Looper
import android.util.Log
import com.veltato.bike.connection.event.AssociationEvent
import com.veltato.bike.connection.event.ConnectionEvent
import com.veltato.bike.connection.event.ReplyEvent
import com.veltato.bike.data.DataManager
import com.veltato.bike.ui.device.base.BaseConfigurationPresenter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Presenter for configuring devices
 */
class DeviceConfigurationPresenter(private val view: DeviceConfigurationFragment,
                                   private val deviceName: String,
                                   private val notAssociatedEntry: Int,
                                   private val associatedTableRow: Int
): BaseConfigurationPresenter() {
    /**
     * Both stay -1 until initialize sets defaults or a table-row reply arrives.
     */
    private var currentRole: Int = -1
    private var currentDriver: Int = -1
    val TAG = "DeviceConfigurationPresenter"

    /**
     * Milliseconds of delay before sending the command
     */
    private val DELAY = 3000L

    private var isEditing = false
    private var isPairing = false
    private var isReading = false
    private var isUnpairing = false


    internal fun start() {
        view.setupViews(deviceName)
        initialize()
        setToOperationalMode()
    }

    /**
     * Initializes variables given the type of the device
     */
    private fun initialize() {
        // -1 here means the device has no associated table row. The first command then is a row
        // read, not a write.
        if (associatedTableRow != -1) { //device is associated to the dashboard
            //reads associated settings
            isReading = true
        } else {
            //device is yet to be associated
            //default settings are applied
            currentRole = 0
            currentDriver = 0
            view.showUnpaired()
            // The defaults (0, 0) check option1.
            view.setStartingRole(currentRole, currentDriver)
        }
    }

    /**
     * Registers the presenter to event bus
     */
    internal fun registerEvents() {
        EventBus.getDefault().register(this)
    }

    /**
     * Unregisters the presenter from event bus
     */
    internal fun unregisterEvents() {
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called by the view when a config option is changed by the user
     * @param profile a [Pair] object containing the new selected option in terms of role and driver
     */
    internal fun onOptionChanged(profile: Pair<Int, Int>?) {
        Log.d(TAG, "onOptionChanged: $profile")
        // A null profile, from a cleared selection, leaves the previous role and driver in place.
        profile?.let {
            currentRole = it.first
            currentDriver = it.second
        }
    }

    /**
     * Called by the view when menu entry is clicked
     */
    internal fun onEditClick() {
        //sets the mode to editing
        isEditing = true
        setToConfigurationMode()
        view.showWaitDialog()
    }

    /**
     * Called by the view when menu entry is clicked
     */
    internal fun onPairClick() {
        //sets the mode to pairing
        isPairing = true
        setToConfigurationMode()
        view.showWaitDialog()
    }

    /**
     * Called by the view when button is clicked
     */
    internal fun onUnpairClick() {
        //sets the mode to unpairing
        isUnpairing = true
        setToConfigurationMode()
        view.showWaitDialog()
    }

    /**
     * Called after the mode has been changed. [isPairing], [isUnpairing], [isEditing], [isReading]
     * helps differentiate the various commands
     */
    override fun afterChangingMode() {
        // Retries counts up from 0, so MAX_RETRIES = 3 allows four attempts (retries 0 through 3)
        // before giving up.
        if(retries <= MAX_RETRIES) {
            Log.d(TAG, "afterChangingMode: role: $currentRole, driver: $currentDriver isReading: " +
                    "$isReading, isPairing: $isPairing, isUnpairing: $isUnpairing")
            // The flags and role are read when the runnable runs, 3 s later, not when it is
            // posted. Reading is tested first, so it wins over any other set flag.
            Handler(Looper.getMainLooper()).postDelayed({
                        if (isReading) {
                            // With no dashboard connector, nothing is sent and no reply or timeout
                            // arrives from this call.
                            DataManager.dashboardConnector?.readPmp2TableRow(associatedTableRow)
                        } else if (isEditing) {
                            DataManager.dashboardConnector?.editAssociation(associatedTableRow,
                                currentRole, currentDriver)
                        } else if (isPairing) {
                            DataManager.dashboardConnector?.pair(notAssociatedEntry,
                                currentRole, currentDriver)
                        } else if (isUnpairing) {
                            DataManager.dashboardConnector?.unpair(associatedTableRow)
                        }
            }, DELAY)
        } else {
            onRetryFailed()
        }
    }

    override fun onRetryFailed() {
        Log.d(TAG, "onRetryFailed")
        retries = 0
        view.dismissWaitDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisconnection(disconnectionEvent: ConnectionEvent.Pmp2.OnDisconnected) {
        Log.d(TAG, "onDisconnection")
        view.onDisconnection()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onBTRouterCommandTimeoutEvent(event: ConnectionEvent.Pmp2.BtCommandTimeoutEvent) {
        Log.d(TAG, "onBTRouterCommandTimeoutEvent")
        //timeouts of command 0xFE00 are ignored, the others are retried
        if (event.btRouterCommand.commandId != 0xFE00) {
            retries++
            afterChangingMode()
        }
    }

    //event reply receivers


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssociatedTableReading(event: ReplyEvent.ReadAssociatedTableRow) {
        Log.d(TAG, "onAssociatedTableReading")
        // Every reply resets the counter, so the next command gets the full retry budget.
        retries = 0
        view.dismissWaitDialog()
        view.showPaired()
        // Must be cleared before any later edit, pair or unpair. Otherwise afterChangingMode would
        // repeat the read, since reading is tested first.
        isReading = false
        currentRole = event.reply.role
        currentDriver = event.reply.driver
        // The reply's role and driver pick the checked option, and the change listener is attached
        // only here for associated devices.
        view.setStartingRole(currentRole, currentDriver)
        setToOperationalMode()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssociatedModified(event: ReplyEvent.EditAssociatedDevice) {
        Log.d(TAG, "onAssociatedModified")
        retries = 0
        view.dismissWaitDialog()
        if (event.reply.isResultOk) {
            view.onOkEvent()
        } else {
            view.onErrorEvent()
        }
        setToOperationalMode()
        // Both flags are cleared only after the reply. Until then, retries resend the same
        // command.
        isEditing = false
        isPairing = false
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssociatedDelete(event: ReplyEvent.DeleteAssociatedDevice) {
        Log.d(TAG, "onAssociatedDelete")
        retries = 0
        view.dismissWaitDialog()
        if (event.reply.isResultOk) {
            view.onOkEvent()
        } else {
            view.onErrorEvent()
        }
        setToOperationalMode()
        isUnpairing = false
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAssociationEnd(event: AssociationEvent.OnAssociationEnd) {
        Log.d(TAG, "onAssociationEnd")
        retries = 0
        view.dismissWaitDialog()
        if (event.deviceAssociationEnd.isSuccess) {
            view.onOkEvent()
        } else {
            view.onErrorEvent()
        }
        setToOperationalMode()
        isUnpairing = false
        isPairing = false
    }
}
