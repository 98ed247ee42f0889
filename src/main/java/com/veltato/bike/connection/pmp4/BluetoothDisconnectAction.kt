/*
 * Exposes the manager's internal disconnect as a suspending callable action.
 */
package com.veltato.bike.connection.pmp4

class BluetoothDisconnectAction(private val manager: PMP4Manager) {
    suspend operator fun invoke() {
        manager.internalDisconnect()
    }
}
