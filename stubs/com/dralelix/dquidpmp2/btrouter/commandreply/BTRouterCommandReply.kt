/*
 * Stand-in for the dralelix dquidpmp2 SDK (the PMP2 bike module library), which no registry serves.
 * Only the members this app calls. The bike module is a device: what it sends (property readings,
 * router replies and events) enters through PMP2.deliver*, the way the SDK hands on what its
 * Bluetooth link receives.
 */
package com.dralelix.dquidpmp2.btrouter.commandreply

/** The router's reply to a command. */
open class BTRouterCommandReply(val commandId: Int, val name: String, val isResultOk: Boolean)

class ReadAssociatedDeviceTableRowReply(name: String, isResultOk: Boolean, val role: Int, val driver: Int) :
    BTRouterCommandReply(0xFE04, name, isResultOk)

/** devices: associated table row to device name. */
class GetDevicesListReply(isResultOk: Boolean, val devices: Map<Int, String>) :
    BTRouterCommandReply(0xFE0A, "GetDevicesList", isResultOk)

class ReadSwVersionReply(isResultOk: Boolean, val version: String) :
    BTRouterCommandReply(0xFF06, "ReadSwVersion", isResultOk)
