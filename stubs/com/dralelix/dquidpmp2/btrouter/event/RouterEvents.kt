/*
 * Stand-in for the dralelix dquidpmp2 SDK (the PMP2 bike module library), which no registry serves.
 * Only the members this app calls. The bike module is a device: what it sends (property readings,
 * router replies and events) enters through PMP2.deliver*, the way the SDK hands on what its
 * Bluetooth link receives.
 */
package com.dralelix.dquidpmp2.btrouter.event

/** mode 0: operational, 1: configuration. */
class BluetoothStatus(val mode: Int)

class InquiryEntry(val entryNumber: Int, val friendlyName: String) {
    val name: String get() = friendlyName
}

class InquiryEnd(val name: String)

class DeviceConnected(val name: String)

class DeviceDisconnected(val name: String)

class DeviceAssociationEnd(val name: String, val isSuccess: Boolean)
