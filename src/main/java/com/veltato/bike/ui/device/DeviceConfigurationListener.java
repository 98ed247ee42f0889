/*
 * Callbacks for opening a device, split by whether it is associated or not.
 */
package com.veltato.bike.ui.device;

import com.dralelix.dquidpmp2.btrouter.event.InquiryEntry;

public interface DeviceConfigurationListener {
    void openAssociatedDevice(String macAddress, int serviceLevel);
    void openNotAssociatedDevice(InquiryEntry entry);
}
