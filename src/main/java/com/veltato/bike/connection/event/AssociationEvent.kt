package com.veltato.bike.connection.event

import com.dralelix.dquidpmp2.btrouter.event.DeviceAssociationEnd

/**
 * End of a device association on the PMP2 Bluetooth router, posted on the EventBus.
 */
class AssociationEvent {
    class OnAssociationEnd(val deviceAssociationEnd: DeviceAssociationEnd)
}
