/*
 * Stand-in for the dralelix dquidpmp2 SDK (the PMP2 bike module library), which no registry serves.
 * Only the members this app calls. The bike module is a device: what it sends (property readings,
 * router replies and events) enters through PMP2.deliver*, the way the SDK hands on what its
 * Bluetooth link receives.
 */
package com.dralelix.dquidpmp2.btrouter.command

/** A command sent to the Bluetooth router of the PMP2 module. */
class BTRouterCommand(val commandId: Int, val payload: IntArray = IntArray(0)) {
    companion object {
        const val SET_BLUETOOTH_MODE = 0xFE00
        const val INQUIRY = 0xFE01
        const val ABORT_INQUIRY = 0xFE02
        const val ASSOCIATE_DEVICE = 0xFE03
        const val READ_ASSOCIATED_TABLE_ROW = 0xFE04
        const val MODIFY_ASSOCIATED_DEVICE = 0xFE05
        const val DELETE_ASSOCIATED_DEVICE = 0xFE06
        const val GET_DEVICES_LIST = 0xFE0A
    }
}
