/*
 * Finds a target device among the phone's already bonded Bluetooth devices. startDiscovering runs
 * initializeBluetooth when needed, then _startDiscovering re-checks the default adapter and hands
 * off to DiscoverPaired, which reports every bonded device named exactly BT-ROUTER through
 * onDeviceDiscovered. A failed check logs its message and sends it to onDiscoveryError instead. No
 * radio scan is started, so only devices paired beforehand can be found.
 */
package com.dralelix.cobolibrary;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dralelix.cobolibrary.interfaces.CoboDiscovererListener;

import java.util.Set;

public class CoboDiscoverer {
    /**
     * The match uses equals, so it is exact and case-sensitive; a device named "bt-router" is
     * ignored.
     */
    private static final String DEVICE_NAME = "BT-ROUTER";
    private static final String TAG = "CoboDiscoverer";
    private Context mContext;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;
    private CoboDiscovererListener mListener;


    public CoboDiscoverer(Context context, CoboDiscovererListener listener) {
        this.mContext = context;
        this.mListener = listener;
    }

    public void startDiscovering(){
        // mBluetoothManager is set only inside initializeBluetooth, so a non-null value means
        // initialization has already run at least up to the manager step.
        if (this.mBluetoothManager == null) {
            if (!this.initializeBluetooth()) {
                return;
            }
        }
        _startDiscovering();
    }

    public void stopDiscovering(){
        if (this.mBluetoothManager == null) {
            if (!this.initializeBluetooth()) {
                return;
            }
        }
        Log.d(TAG,"Cobo Discoverer - stopDiscovery");

    }

    /**
     * Checks run in the order feature, manager, adapter, enabled. The first failure logs, reports
     * its message and returns false, while a null context returns false without reporting
     * anything. The manager is kept even when a later check fails, so the next startDiscovering
     * skips this method.
     */
    private boolean initializeBluetooth() {
        if (this.mContext == null)
            return false;

        if (!this.mContext.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH)) {
            final String errorMessage = "Bluetooth Classic not supported.";
            Log.e(TAG, errorMessage);
            this.mListener.onDiscoveryError(errorMessage);
            return false;
        }

        if (this.mBluetoothManager == null) {
            this.mBluetoothManager = (BluetoothManager) this.mContext.getSystemService(Context.BLUETOOTH_SERVICE);
            if (this.mBluetoothManager == null) {
                final String errorMessage = "Unable to initialize BluetoothManager.";
                Log.e(TAG, errorMessage);
                this.mListener.onDiscoveryError(errorMessage);
                return false;
            }
        }

        this.mBluetoothAdapter = this.mBluetoothManager.getAdapter();
        if (this.mBluetoothAdapter == null) {
            final String errorMessage = "Unable to obtain a BluetoothAdapter.";
            Log.e(TAG, errorMessage);
            this.mListener.onDiscoveryError(errorMessage);
            return false;
        }

        if (!this.mBluetoothAdapter.isEnabled()) {
            final String errorMessage = "Bluetooth not enabled.";
            Log.e(TAG, errorMessage);
            this.mListener.onDiscoveryError(errorMessage);
            return false;
        }

        return true;
    }

    /**
     * Repeats the adapter and enabled checks because initializeBluetooth is skipped once
     * mBluetoothManager is set, even when the earlier run stopped at the enabled check.
     */
    private void _startDiscovering(){
        Log.d(TAG, "_startDiscovering");
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter == null) {
            //Device does not support Bluetooth
            Log.d(TAG, "Bluetooth not supported");
            mListener.onDiscoveryError("Bluetooth Classic not supported.");
            return;
        }
        if (!mBluetoothAdapter.isEnabled()) {
            //Bluetooth is disabled
            Log.d(TAG, "Bluetooth not active");
            mListener.onDiscoveryError("Bluetooth Classic not active.");
            return;
        }
        DiscoverPaired();
    }

    /**
     * Each matching bonded device is reported separately, so two paired devices with the target
     * name give two callbacks. With no match, or no bonded devices, the listener hears nothing,
     * not even an error.
     */
    private void DiscoverPaired(){
        Set<BluetoothDevice> pairedDevices = mBluetoothAdapter.getBondedDevices();

        if (pairedDevices.size() > 0) {
            Log.d(TAG, "Device paired " + pairedDevices.size());
            for (BluetoothDevice device : pairedDevices) {
                String deviceName = device.getName();
                // Devices without a readable name are skipped and never reported.
                if(deviceName==null) continue;
                Log.d(TAG, "Device name " + deviceName);
                if (deviceName != null && deviceName.equals(DEVICE_NAME)) {
                    this.mListener.onDeviceDiscovered(device);
                }
            }
        }
    }


}
