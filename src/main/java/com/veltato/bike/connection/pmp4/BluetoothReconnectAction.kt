/*
 * Waits two seconds, then asks the manager to connect again, suspending throughout.
 */
package com.veltato.bike.connection.pmp4

import kotlinx.coroutines.delay

class BluetoothReconnectAction(private val manager: PMP4Manager) {
    suspend operator fun invoke() {
        delay(2000)
        manager.internalConnect()
    }
}
