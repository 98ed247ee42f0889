/*
 * A device row built either from a discovered inquiry entry or from a stored name and table row.
 * Both constructors set TYPE_DEVICE, and the table row alone decides equality.
 */
package com.veltato.bike.ui.device.adapters

import com.dralelix.dquidpmp2.btrouter.event.InquiryEntry

class DeviceItem : DeviceBaseItem {

    /**
     * Status flags default to false and are set by callers after construction.
     */
    var isConnected: Boolean = false
    var isPaired: Boolean = false
    var isOther: Boolean = false

    private val type: Int
    val text: String
    private var inquiryEntry: InquiryEntry? = null
    val tableRow: Int

    fun getInquiryEntry(): InquiryEntry? = inquiryEntry

    override fun getName(): String = text

    override fun getType(): Int = type

    /**
     * Keeps the entry, so getInquiryEntry returns it, and tableRow comes from its entryNumber.
     */
    constructor(entry: InquiryEntry) {
        type = DeviceBaseItem.TYPE_DEVICE
        this.inquiryEntry = entry
        text = entry.friendlyName
        tableRow = entry.entryNumber
    }

    /**
     * No entry is kept, so getInquiryEntry returns null for items made this way.
     */
    constructor(name: String, tableRow: Int) {
        type = DeviceBaseItem.TYPE_DEVICE
        this.text = name
        this.tableRow = tableRow
        inquiryEntry = null
    }

    /**
     * Compares only tableRow, so two items with different names or flags but the same row count as
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is DeviceItem) {
            this.tableRow == other.tableRow
        } else {
            false
        }
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + tableRow
        return result
    }
}
