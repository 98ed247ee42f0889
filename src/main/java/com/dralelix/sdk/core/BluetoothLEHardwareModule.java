/*
 * Links a DQUnit over Bluetooth LE by binding a local BluetoothLEService, listening for its GATT
 * broadcasts and running a challenge and response handshake before passing data on to the
 * listener. connect() either binds the service, whose onServiceConnected registers the receiver
 * and starts the link, or reuses the running service directly. Discovery enables notifications on
 * the input characteristic and keeps the output one for writes. Incoming bytes are then collected
 * into a challenge, answered, and the next packet is checked for an ack. Both connect() and
 * gattDataReceived are synchronized on the instance, and a ten second timer disconnects if the ack
 * never arrives.
 */
package com.dralelix.sdk.core;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;

import com.dralelix.sdk.utils.ByteUtils;
import com.dralelix.sdk.utils.DQLog;
import com.dralelix.sdk.utils.StringUtils;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

class BluetoothLEHardwareModule extends HardwareModule {

    private static final String TAG = "BluetoothLEHardwareModule";

    /**
     * Static, so every instance of this module sees the same bound-service flag; it is set true
     * only in onServiceConnected and false in onServiceDisconnected.
     */
    private static boolean isBLEServiceRunning = false;

    /**
     * Non-null only between onServiceConnected and onServiceDisconnected, which is why callers
     * check isBLEServiceRunning before using it.
     */
    private BluetoothLEService bleService = null;
    private BluetoothDevice connectingDevice = null;
    private DQUnit connectingUnit = null;
    private DQUnit connectedUnit = null;
    private BluetoothGattCharacteristic writeCharacteristic = null;

    /**
     * With responseSent this gives three stages: both false while the challenge is collected, only
     * responseSent true while waiting for the ack, and isAuthenticated true once data goes
     * straight to the listener.
     */
    private boolean isAuthenticated = false;
    private boolean responseSent = false;

    /**
     * Collects challenge bytes across notifications until at least 128 have arrived; connect() and
     * each handshake outcome replace it with an empty vector.
     */
    Vector<Byte> authBuffer = new Vector<>();

    private DQConnectivityType connectivityType = DQConnectivityType.Bluetooth_LE;

    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            // The binder is the service's LocalBinder, so the cast yields the service object
            // running in this process.
            isBLEServiceRunning = true;
            bleService = ((BluetoothLEService.LocalBinder) service).getService();

            try {
                Context appCtx = SharedObjects.MAIN_INSTANCE.getAppCtx();
                // Android 13 and later take an export flag, and RECEIVER_NOT_EXPORTED keeps the
                // receiver from taking these actions from other apps.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    appCtx.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    appCtx.registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
                }
            } catch (DQNullContextException e) {
                e.printStackTrace();
                // Without a context the receiver is not registered, so this returns before arming
                // the timeout or starting a connection, and no error reaches the listener.
                return;
            }

            // Armed before connecting, so a link that never reaches the auth ack is dropped after
            // 10000 ms through connectionRunnable.
            mConnectionHandler.postDelayed(connectionRunnable, 10000);
            bleService.connect(connectingDevice);
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            try {
                SharedObjects.MAIN_INSTANCE.getAppCtx().unregisterReceiver(mGattUpdateReceiver);
            } catch (DQNullContextException e) {
                e.printStackTrace();
            }
            isBLEServiceRunning = false;
            bleService = null;
        }
    };

    // Handles various events fired by the Service.
    // ACTION_GATT_CONNECTED: connected to a GATT server.
    // ACTION_GATT_DISCONNECTED: disconnected from a GATT server.
    // ACTION_GATT_SERVICES_DISCOVERED: discovered GATT services.
    // ACTION_DATA_AVAILABLE: received data from the device.  This can be a result of read or notification operations.
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if ("com.dralelix.sdk.ACTION_GATT_CONNECTED".equals(action)) {
                gattConnected();
            } else if ("com.dralelix.sdk.ACTION_GATT_DISCONNECTED".equals(action)) {
                gattDisconnected();
            } else if ("com.dralelix.sdk.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                // Registered without a Handler, so onReceive runs on the app's main thread.
                gattServicesDiscovered(bleService.getSupportedGattServices());
            } else if ("com.dralelix.sdk.ACTION_DATA_AVAILABLE".equals(action)) {
                final byte[] data = intent.getByteArrayExtra("com.dralelix.sdk.EXTRA_DATA");
                gattDataReceived(data);
            }
        }
    };

    private Runnable connectionRunnable = new Runnable() {

        public void run() {
            // disconnect() ignores its argument and drops whatever link the service holds.
            disconnect(connectingUnit);
        }
    };

    private HandlerThread mHandlerThread = new HandlerThread("com,dralelix.sdk.core.BluetoothLEHardwareModule.mHandlerThread");
    private Handler mConnectionHandler;

    /**
     * The handler thread is started here so the timeout runs on its own looper rather than the
     * caller's.
     */
    BluetoothLEHardwareModule() {
        mHandlerThread.start();
        mConnectionHandler = new Handler(mHandlerThread.getLooper());
    }

    @Override
    public synchronized boolean connect(DQUnit unit) {

        // Asking for the unit that is already connected is refused without touching the current
        // link.
        if (connectedUnit == unit) {
            return false;
        }
        DQLog.i(TAG, "connect");
        if (isBLEServiceRunning) {
            // Drops any current link first; the resulting disconnect broadcast is handled by
            // gattDisconnected, which reports it for connectedUnit.
            bleService.disconnect();
        }

        authBuffer = new Vector<>(128);

        // Only the first BluetoothLEIdentifier whose device identifier is a BluetoothDevice is
        // used, since both branches below return; if none qualifies the result is false.
        for (HardwareIdentifier hardwareIdentifier : unit.hardwareIdentifiers) {
            if (hardwareIdentifier instanceof BluetoothLEIdentifier) {
                BluetoothLEIdentifier bleIdentifier = (BluetoothLEIdentifier) hardwareIdentifier;

                if (bleIdentifier.getDeviceIdentifier() instanceof BluetoothDevice) {

                    if (!isBLEServiceRunning) {
                        Context appCtx;
                        try {
                            appCtx = SharedObjects.MAIN_INSTANCE.getAppCtx();
                        } catch (DQNullContextException e) {
                            e.printStackTrace();
                            listener.onHardwareError(this, unit, new DQError(Integer.MAX_VALUE, "Context error"));
                            return false;
                        }

                        Intent gattServiceIntent = new Intent(appCtx, BluetoothLEService.class);
                        // A true result means only that binding started; the connection itself
                        // begins later in onServiceConnected, using the connectingDevice and
                        // connectingUnit set next.
                        if (appCtx.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE)) {
                            connectingDevice = (BluetoothDevice) bleIdentifier.getDeviceIdentifier();
                            connectingUnit = unit;
                            return true;
                        } else {
                            DQLog.e(TAG, "Unable to start BLE service");
                            listener.onHardwareError(this, unit, new DQError(Integer.MAX_VALUE, "Unable to start BLE service"));
                            return false;
                        }
                    } else {
                        connectingDevice = (BluetoothDevice) bleIdentifier.getDeviceIdentifier();
                        connectingUnit = unit;

                        // Cancels any pending timeout from an earlier attempt so the new one gets
                        // the full 10000 ms.
                        mConnectionHandler.removeCallbacks(connectionRunnable);
                        mConnectionHandler.postDelayed(connectionRunnable, 10000);
                        return bleService.connect(connectingDevice);
                    }
                }
            }
        }

        return false;
    }

    @Override
    public boolean disconnect(DQUnit unit) {
        synchronized (this) {
            if (!isBLEServiceRunning) {
                return false;
            }

            // Returns true once the request is made; the actual drop arrives later as
            // ACTION_GATT_DISCONNECTED.
            bleService.disconnect();
        }

        return true;
    }

    @Override
    public boolean sendData(DQUnit unit, byte[] data) {
        return sendToDraleLixUnit(data);
    }

    @Override
    public Integer getIdentifier() {
        return 1;
    }

    private static IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dralelix.sdk.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.dralelix.sdk.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.dralelix.sdk.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.dralelix.sdk.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }

    private void gattConnected() {
        DQLog.d(TAG, "gattConnected");
    }

    /**
     * Auth state is reset so the next connection repeats the full handshake. connectedUnit is null
     * here if the link dropped before authentication. Otherwise the dropped link is the connected
     * one, which connect() may have just dropped for another unit, so connectingUnit is kept.
     */
    private void gattDisconnected() {
        DQLog.d(TAG, "gattDisconnected");
        isAuthenticated = false;
        responseSent = false;
        listener.onDisconnection(this, connectedUnit);
        if (connectedUnit == null) {
            connectingUnit = null;
        }
        connectedUnit = null;
    }

    // Enables notifications on the input characteristic and keeps the output characteristic for writing.
    private void gattServicesDiscovered(List<BluetoothGattService> gattServices) {
        DQLog.d(TAG, "gattServicesDiscovered");

        for (BluetoothGattService gattService : gattServices) {
            DQLog.d(TAG, "Service UUID: {}", gattService.getUuid().toString());

            // UUID.toString() gives lowercase text, so case-insensitive matching lets the service
            // constants be written in either case.
            if (gattService.getUuid().toString().equalsIgnoreCase(BluetoothLEService.PROTO_SERVICE)) {
                List<BluetoothGattCharacteristic> gattCharacteristics = gattService.getCharacteristics();

                for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                    DQLog.d(TAG, "Characteristic UUID: {}", gattCharacteristic.getUuid().toString());

                    if (gattCharacteristic.getUuid().toString().equalsIgnoreCase(BluetoothLEService.PROTO_IN_CHAR)) {
                        // A failure is reported, but the loop goes on so the output characteristic
                        // can still be stored.
                        if (!bleService.setCharacteristicNotification(gattCharacteristic, true)) {
                            listener.onHardwareError(this, connectingUnit, new DQError(Integer.MAX_VALUE, "Unable to start notification"));
                        }
                    }

                    if (gattCharacteristic.getUuid().toString().equalsIgnoreCase(BluetoothLEService.PROTO_OUT_CHAR)) {
                        writeCharacteristic = gattCharacteristic;
                    }
                }
            }
        }
    }

    private synchronized void gattDataReceived(final byte[] data) {
        DQLog.d(TAG, "gattDataReceived");

        // Runs under the same lock as connect(), so the handshake state cannot change halfway
        // through a new connect().
        if (!isAuthenticated) {

            if (!responseSent) {

                for (byte b : data) {
                    authBuffer.add(b);
                }

                // The whole buffer is used, so a notification that takes it from 120 to 136 bytes
                // sends all 136 to computePassword.
                if (authBuffer.size() >= 128) {
                    Object[] byteArray = authBuffer.toArray();
                    int size = authBuffer.size();
                    byte[] tmp = new byte[size];
                    for (int i = 0; i < authBuffer.size(); i++) {
                        tmp[i] = (byte) byteArray[i];
                    }
                    Vector<byte[]> vbytes = (Vector<byte[]>) AuthenticationV1.computePassword(tmp);
                    // Exactly three parts are expected: the first is written back as the response
                    // and the other two build the unit's DraleLixBLECrypter, which is later used
                    // to check the ack.
                    if (vbytes != null && vbytes.size() == 3) {
                        byte[] responseBytes = vbytes.elementAt(0);

                        if (responseBytes != null) {

                            authBuffer = new Vector<>();

                            // If the write fails, the attempt is abandoned and responseSent stays
                            // false, so later bytes start a new challenge.
                            if (!sendToDraleLixUnit(responseBytes)) {
                                listener.onHardwareError(this, connectingUnit, new DQError(Integer.MAX_VALUE, "Connection Failed"));
                                connectingUnit = null;
                            } else {
                                responseSent = true;
                                connectingUnit.crypter = new DraleLixBLECrypter(vbytes.elementAt(1), vbytes.elementAt(2));
                            }
                        }
                    } else {
                        DQLog.wtf(TAG, "Authentication - compute password failed! bytes received (size {} ) {}", size, Arrays.toString(tmp));

                        authBuffer = new Vector<>();

                        listener.onHardwareError(this, connectingUnit, new DQError(Integer.MAX_VALUE, "Connection Failed"));
                        connectingUnit = null;
                        return;
                    }
                }
            } else {

                // Packets that arrive before a crypter exists are ignored, as is any packet once
                // connectingUnit has been cleared.
                if (data != null && connectingUnit != null && connectingUnit.crypter != null) {

                    if (AuthenticationV1.isAuthAck(data, connectingUnit.crypter)) {
                        DQLog.d(TAG, "Auth ack received, Connected!");

                        // Stops the timeout only here, so a link that connects but never returns a
                        // valid ack is still dropped after 10000 ms.
                        mConnectionHandler.removeCallbacks(connectionRunnable);

                        isAuthenticated = true;
                        connectedUnit = connectingUnit;
                        connectingUnit = null;
                        listener.onConnection(this, connectedUnit);
                    } else {
                        // A non-ack packet is logged and skipped; the code keeps waiting for the
                        // ack until the timer fires.
                        DQLog.w(TAG, "Expecting auth ack, received \"{}\" instead", StringUtils.bytesToHex(data));
                    }
                }
            }
        } else {
            // After authentication every packet goes to the listener as received, with no
            // decryption done here.
            listener.onDataReceived(this, connectedUnit, data);
        }
    }

    /**
     * Splits the message into writes of at most 16 bytes, returning false on a null message, a
     * missing output characteristic or any failed write. Writes that already succeeded are not
     * undone.
     */
    boolean sendToDraleLixUnit(byte[] msg) {
        DQLog.d(TAG, "sendToDraleLixUnit");

        if (msg != null) {
            int maxBytesPerWrite = 16;
            int bytesToSend = msg.length;
            byte[] what = msg;
            // For 40 bytes: writeCount is 2 and writeRest is 8, so it becomes 3 writes of bytes
            // 0–16, 16–32 and 32–40. For 32 bytes the rest is 0 and is set to 16, giving 2 full
            // writes.
            int writeCount = bytesToSend / maxBytesPerWrite;
            int writeRest = bytesToSend % maxBytesPerWrite;

            if (writeRest != 0) {
                writeCount++;
            } else {
                writeRest = maxBytesPerWrite;
            }

            // An empty message gives writeCount 0, so the method returns true without writing and
            // without checking writeCharacteristic.
            for (int i = 0; i < writeCount; i++) {
                byte[] range;

                if (i == (writeCount - 1)) {
                    range = Arrays.copyOfRange(what, i * maxBytesPerWrite, i * maxBytesPerWrite + writeRest);
                } else {
                    range = Arrays.copyOfRange(what, i * maxBytesPerWrite, i * maxBytesPerWrite + maxBytesPerWrite);
                }

                if (writeCharacteristic == null) {
                    return false;
                }

                // Each chunk, including a short final one, goes through ByteUtils.fillToSize with
                // size 16 and fill byte 0x00 before it is written.
                byte[] buf = ByteUtils.fillToSize(range, 16, (byte) 0x00, false);
                if (!bleService.writeData(writeCharacteristic, buf)) {
                    return false;
                }
            }
        } else {
            return false;
        }
        return true;
    }

    @Override
    public boolean isAvailable() {
        boolean hasBLE;
        try {
            // This checks only that the device declares the BLE feature, not whether Bluetooth is
            // switched on.
            hasBLE = SharedObjects.MAIN_INSTANCE.getAppCtx().getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
        } catch (DQNullContextException e) {
            e.printStackTrace();
            return false;
        }
        if (!hasBLE) {
            return false;
        }

        return true;
    }

    @Override
    public DQConnectivityType getDQConnectivityType() {
        return connectivityType;
    }
}
