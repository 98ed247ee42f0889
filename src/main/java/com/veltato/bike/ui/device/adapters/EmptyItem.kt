package com.veltato.bike.ui.device.adapters

/**
 * Row shown in a section that has no devices.
 */
class EmptyItem(private val name: String) : DeviceBaseItem {
    override fun getName(): String = name

    override fun getType(): Int = DeviceBaseItem.TYPE_EMPTY
}
