/*
 * Stand-in for the listener interface of the dralelix Cobo library, which no registry serves; written from its
 * caller, CoboDiscoverer.
 */
package com.dralelix.cobolibrary.interfaces;

import android.bluetooth.BluetoothDevice;

public interface CoboDiscovererListener {
    void onDeviceDiscovered(BluetoothDevice device);

    void onDiscoveryError(String errorMessage);
}
