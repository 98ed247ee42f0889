/*
 * Common contract for list rows, each reporting a name and a view-type code.
 */
package com.veltato.bike.ui.device.adapters

interface DeviceBaseItem {
    fun getName(): String
    fun getType(): Int
    companion object {
        val TYPE_DEVICE = 860
        val TYPE_HEADER = 861
        val TYPE_EMPTY = 862
    }
}
