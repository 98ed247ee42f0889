/*
 * Stand-in for the dralelix dquidpmp2 SDK (the PMP2 bike module library), which no registry serves.
 * Only the members this app calls. The bike module is a device: what it sends (property readings,
 * router replies and events) enters through PMP2.deliver*, the way the SDK hands on what its
 * Bluetooth link receives.
 */
package com.dralelix.dquidpmp2.interfaces

import com.dralelix.dquidpmp2.btrouter.command.BTRouterCommand
import com.dralelix.dquidpmp2.btrouter.commandreply.BTRouterCommandReply
import com.dralelix.dquidpmp2.btrouter.event.BluetoothStatus
import com.dralelix.dquidpmp2.btrouter.event.DeviceAssociationEnd
import com.dralelix.dquidpmp2.btrouter.event.DeviceConnected
import com.dralelix.dquidpmp2.btrouter.event.DeviceDisconnected
import com.dralelix.dquidpmp2.btrouter.event.InquiryEnd
import com.dralelix.dquidpmp2.btrouter.event.InquiryEntry
import com.dralelix.sdk.core.DQData
import com.dralelix.sdk.core.DQProperty

interface PMP2Listener {
    fun onConnection()
    fun onDisconnection()
    fun onConnectionFailed()
    fun onErrorOccurred(s: String)
    fun onDataReceived(properties: Map<DQProperty, List<DQData>>)
    fun onCommandReplyMessageReceived(btRouterCommandReply: BTRouterCommandReply)
    fun onReplyTimeoutFiredForCommand(btRouterCommand: BTRouterCommand)
    fun onInquiryEntry(inquiryEntry: InquiryEntry)
    fun onInquiryEnd(inquiryEnd: InquiryEnd)
    fun onDeviceConnected(deviceConnected: DeviceConnected)
    fun onDeviceDisconnected(deviceDisconnected: DeviceDisconnected)
    fun onDeviceAssociationEnd(deviceAssociationEnd: DeviceAssociationEnd)
    fun onBluetoothStatus(bluetoothStatus: BluetoothStatus)
}
