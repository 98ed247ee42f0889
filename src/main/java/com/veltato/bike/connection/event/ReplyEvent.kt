package com.veltato.bike.connection.event

import com.dralelix.dquidpmp2.btrouter.commandreply.BTRouterCommandReply
import com.dralelix.dquidpmp2.btrouter.commandreply.GetDevicesListReply
import com.dralelix.dquidpmp2.btrouter.commandreply.ReadAssociatedDeviceTableRowReply
import com.dralelix.dquidpmp2.btrouter.commandreply.ReadSwVersionReply

/**
 * Replies of the PMP2 Bluetooth router to the commands sent by the app, posted on the EventBus.
 */
class ReplyEvent {
    class Inquiry(val reply: BTRouterCommandReply)
    class AbortInquiry(val reply: BTRouterCommandReply)
    class ReadAssociatedTableRow(val reply: ReadAssociatedDeviceTableRowReply)
    class EditAssociatedDevice(val reply: BTRouterCommandReply)
    class DeleteAssociatedDevice(val reply: BTRouterCommandReply)
    class DeviceList(val reply: GetDevicesListReply)
    class Pmp2NameChanged(val reply: BTRouterCommandReply)
    class DeviceFWVersion(val reply: ReadSwVersionReply)
}
