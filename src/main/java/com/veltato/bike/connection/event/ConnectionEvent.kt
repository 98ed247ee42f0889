package com.veltato.bike.connection.event

import android.bluetooth.le.ScanResult
import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand
import com.dralelix.dquidpmp2.btrouter.event.BluetoothStatus
import com.dralelix.dquidpmp2.core.PMP2

/**
 * Connection events of the dashboard connectors, posted on the EventBus.
 */
class ConnectionEvent {

    class OnConnecting

    class NotFoundError

    class Pmp2 {
        class OnConnected(val pmp2: PMP2)
        class OnDisconnected(val pmp2: PMP2?)
        class OnConnectionError(val pmp2: PMP2?)
        class OnVehicleFound(val pmp2: PMP2)
        class OnDiscoveryError
        class BluetoothStatusEvent(val bluetoothStatus: BluetoothStatus)
        class BtCommandTimeoutEvent(val btRouterCommand: BTRouterCommand)
    }

    class Pmp3 {
        class OnConnected(val vehicleSerial: String)
        class OnDisconnected
        class OnVehicleFound(val vehicleList: List<ScanResult>)
        class OnIgnitionStatusChanged(val on: Boolean)
        class OnExcessiveAuthenticationFailures
    }

    class Pmp4 {
        class OnConnected(val address: String)
        class OnDisconnected
        class OnVehicleFound(val address: String)
        class OnVehicleNotFound(val errorCode: Int)
        class OnConnectionError(val errorCode: Int)
    }
}
