package com.veltato.bike.ui.device.adapters

/**
 * Section title row of the device list.
 */
class HeaderItem(private val name: String) : DeviceBaseItem {
    override fun getName(): String = name

    override fun getType(): Int = DeviceBaseItem.TYPE_HEADER
}
