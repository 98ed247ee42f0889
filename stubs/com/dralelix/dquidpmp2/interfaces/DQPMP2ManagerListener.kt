/*
 * Stand-in for the dralelix dquidpmp2 SDK (the PMP2 bike module library), which no registry serves.
 * Only the members this app calls. The bike module is a device: what it sends (property readings,
 * router replies and events) enters through PMP2.deliver*, the way the SDK hands on what its
 * Bluetooth link receives.
 */
package com.dralelix.dquidpmp2.interfaces

import com.dralelix.dquidpmp2.core.PMP2

interface DQPMP2ManagerListener {
    fun onNewPMP2Discovered(pmp2: PMP2)
    fun onErrorOccurred(error: Error)
}
