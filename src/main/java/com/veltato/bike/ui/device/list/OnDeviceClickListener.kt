/*
 * Callback for a tap on a device row; the item may be null.
 */
package com.veltato.bike.ui.device.list

import com.veltato.bike.ui.device.adapters.DeviceItem

interface OnDeviceClickListener {
    fun onDeviceClick(device: DeviceItem?)
}
