package com.veltato.bike.connection.event

import com.dralelix.dquidpmp2.btrouter.event.InquiryEnd
import com.dralelix.dquidpmp2.btrouter.event.InquiryEntry

/**
 * Devices found by the PMP2 Bluetooth router during an inquiry, posted on the EventBus.
 */
class InquiryEvent {
    class Entry(val inquiryEntry: InquiryEntry)
    class End(val inquiryEnd: InquiryEnd)
}
