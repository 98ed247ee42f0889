/*
 * Links the phone to one Bluetooth LE peripheral, called the ECU here, through the BLE singleton.
 * The link goes through scanning, a GATT connection with retries and a 15-second timeout, and a
 * handshake of MAC id, random number and enciphered key. A variant, firmware and hardware query
 * chain then ends in sendDeviceReadyTasks. Every incoming notification enters handleEcuData, which
 * checks exact 16-byte frames before header bytes and dispatches to auth, call, music and
 * runtime-data handlers. Outgoing status frames all go through writeToEcu. The nested classes
 * reach the link through the static BLE.instance, so BLE.getInstance must run before any of them.
 */
package com.zenlenex.pmp3lib;

import android.Manifest;
import android.app.Notification;
import android.app.PendingIntent;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Telephony;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.telecom.TelecomManager;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoWcdma;
import android.telephony.CellSignalStrengthLte;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Pattern;

final public class BLE {
    /**
     * Number from the latest phone-state broadcast. Call.onReceive sets it, the off-hook branches
     * may replace it with Call.lastNumber, and callerPayload turns it into the caller text
     * appended to extended-protocol call frames.
     */
    private static String phoneNumber;
    private static boolean outgoingCallPending;
    /**
     * Set when an ignition frame (first byte 0x45) arrives. The next schedulePeriodicSync round
     * then sends music, battery and signal status whatever their pending flags say, and clears it.
     */
    private static boolean ignitionMessageSeen;
    public static boolean isinprocess;
    public String variant;
    private CountDownTimer countdownTimer = null;
    CountDownTimer ackCountdown = null;
    CountDownTimer retryCountdown = null;
    private TimerTask callFeedbackTimer = null;
    private TimerTask idleTimer = null;
    private TimerTask spareTimer = null;
    private Context context;
    private AppSettings settings;
    private VehicleOperations vehicleOps;
    private Interfaces.ConnectionStateCallback connectionCallback;
    private static Interfaces.BLEScanCallback scanCallback;
    private BluetoothDevice device;
    private BluetoothGatt gatt;

    /**
     * serviceUuid, notifyUuid and writeUuid pick the GATT service, the characteristic whose
     * notifications carry frames from the peripheral, and the characteristic that writeToEcu
     * writes. All three are name-based UUIDs built with UUID.nameUUIDFromBytes.
     */
    private UUID serviceUuid = UUID.nameUUIDFromBytes("".getBytes());
    private UUID notifyUuid = UUID.nameUUIDFromBytes("".getBytes());
    private UUID writeUuid = UUID.nameUUIDFromBytes("".getBytes());

    private String logTag = "BLE-Connect";

    /**
     * Counts connection attempts. initiateConnection sets it to 1, and onDisconnected reconnects
     * only while it is below 3.
     */
    private int connectRetries = 0;

    /**
     * Delay in milliseconds before the device-name and encrypted-key replies are posted to the
     * main looper and written.
     */
    private int writeDelayMs = 100;
    /**
     * True from connectPeripheral until onConnected. onDisconnected reconnects only while it is
     * true, so a drop after a completed connection is final.
     */
    private boolean connecting = false;
    /**
     * True from sendDeviceReadyTasks until a final disconnect. schedulePeriodicSync stops
     * rescheduling itself once it is false.
     */
    private boolean deviceReady = false;
    private boolean pollingStarted = false;
    private boolean authResponded = false;
    /**
     * MAC-id sends in the current handshake. initiateConnection resets it to 0, and
     * startAuthentication gives up when it reaches 3.
     */
    private int authAttempt;
    /**
     * Armed by scheduleConnectTimeout for 15 seconds and cancelled by onConnected, onDisconnected
     * and initiateDisconnect.
     */
    private TimerTask connectTimeoutTimer = null;
    private TimerTask nameTimer;
    private TimerTask musicTimer;


    /**
     * The singleton made by getInstance. Nested classes and timer tasks reach the connection
     * through this field, so they fail when getInstance has not run.
     */
    private static BLE instance;
    /**
     * Set in onConnected after notifications are enabled and cleared in onDisconnected. Together
     * with ignitionState and !isBusy it gates the status writes in the nested classes.
     */
    public static boolean isConnected;
    /**
     * Written by 0x45 frames and by runtime acknowledgements in registerAcknowledgement, and
     * cleared on disconnect and after a handshake. Status writers send only while it is true,
     * while sendAlive sends only while it is false.
     */
    public static boolean ignitionState;
    /**
     * Starts true and is set again by initiateConnection. Only sendDeviceReadyTasks or
     * onDisconnected clear it, so status writes and triggerEvent wait until the variant, firmware
     * and hardware chain has finished.
     */
    public static boolean isBusy = true;
    private TimerTask navTimer = null;
    private TimerTask canTimer = null;
    private TimerTask shortTimer = null;
    private TimerTask notifyTimer = null;
    /**
     * Session counters appear only in log lines, numbering each connect and scan attempt.
     */
    private static int connectSession;
    private static int scanSession;
    private TimerTask authTimeoutTimer = null;
    private TimerTask imAliveTimer;
    /**
     * One callback is shared by every scan. Results go to scanCallback, which registerScanCallback
     * must have set before a scan starts, and a failed scan clears scanning so scanLeDevice can
     * start again.
     */
    private static ScanCallback leScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            Log.v("Scan: ", ">>> onScanResult: " + result.toString());
            scanCallback.onScanResult(result);
        }

        @Override
        public void onScanFailed(int errorCode) {
            BLE.scanning = false;
            Log.w("Scan: ", ">>> onScanFailed()  Error: " + errorCode);
            Log.w("Scan: ", "< End > SCAN SESSION: " + BLE.scanSession + "");
            Log.w("Scan: ", "         ");
        }
    };
    /**
     * Set once startScan has been called on the AsyncTask thread, and cleared by stopLeScanning or
     * a scan failure. scanLeDevice returns early while it is true.
     */
    private static boolean scanning;
    private BLE(Context context) {
        this.context = context;
    }

    public byte musicState;
    /**
     * Ticks of the 1 ms timer in NotificationManagement.scheduleMusicText. It is reset when that
     * timer is cancelled.
     */
    private int musicTicks = 0;
    /**
     * Runs of the short timer since it started. cancelShortTimer sets it back to 0.
     */
    public int shortTicks = 0;
    public int canSent = 0;
    /**
     * A value of 2 lets sendCanDatawithnavdata build a new navigation frame. It sets 0 once a
     * frame is built, and the short timer sets 2 again after writing navFull.
     */
    public int navCountdown = 2;
    /**
     * Runs of the name timer since cancelNameTimer last reset it, and, in the next field, runs of
     * the music timer. Each timer stops itself on its third run.
     */
    private int nameRetries = 0;
    private int musicRetries = 0;
    /**
     * Status writers set this to 2, and periodictimerforcan sets it to 3. handleRuntimeData lowers
     * it by one per pair of end-of-data runtime frames, and the short timer writes navigation data
     * only at 0, which keeps navigation writes back after other traffic.
     */
    public int sendHoldoff = 0;
    /**
     * Runs of the CAN resend timer. It sends on the run after reaching 100 and resets to 0.
     */
    public int canTicks = 0;
    public boolean musicPlaying = false;
    /**
     * Set when handleRuntimeData starts the short timer for navigation data. The short timer acts
     * only if it is still set, and clears it.
     */
    public boolean navSent = false;
    /**
     * Set when navigation data is supplied and cleared after it is written. Call.onReceive clears
     * it while a phone-state broadcast is handled and restores it through resumeSend.
     */
    public boolean issendallowed = false;
    /**
     * Remembers that Call.onReceive cleared issendallowed, so the end of the same broadcast sets
     * it again.
     */
    public boolean resumeSend = false;
    public boolean sendingdata = false;
    public boolean navFlag = false;
    public boolean unusedFlag1 = false;
    public boolean unusedFlag2 = false;
    public boolean unusedFlag3 = false;
    public boolean unusedFlag4 = false;
    public boolean unusedFlag5 = false;
    /**
     * Chosen from the variant id in VehicleOperations.receivedResponse. When true, call, music and
     * notification frames carry text after their header bytes.
     */
    public boolean extendedProtocol = false;
    /**
     * Set when the reported firmware version is 308 or lower. It makes music and call status
     * frames go out as repeated bare frames.
     */
    public boolean oldFirmware = false;
    /**
     * Set by every phone-state broadcast. CallManager.tryPlaceCall dials only once it is set.
     */
    public boolean callEventSeen;
    /**
     * Counts runtime frames whose third byte is 0. It wraps at 2.
     */
    public int navCounter = 0;
    public int idleCounter = 0;
    public byte[] navPart1;
    public byte[] navPart2;
    /**
     * Ticker text last seen for the one package whose ticker onNotificationPosted checks. An
     * identical ticker makes that handler return early.
     */
    public String previousTicker = "";
    public String lastTicker = "";
    /**
     * Title of the last media-style notification forwarded. It is compared case-insensitively, so
     * repeats of the same track are not sent again.
     */
    public String lastMediaTitle = "";
    /**
     * Number from the latest ringing, off-hook or idle broadcast. CallManager.tryPlaceCall dials
     * it.
     */
    public String incomingNumber;
    public byte[] ackBuffer = new byte[2];
    public byte[] musicPacket;

    /**
     * Time in milliseconds of the last writeToEcu that reached writeCharacteristic.
     */
    long lastWriteTime;

    /**
     * Navigation frame built by sendCanDatawithnavdata: three header bytes followed by all the
     * data. The short timer writes it.
     */
    public byte[] navFull;
    /**
     * Cleared for 1.5 seconds after pollMusicState reports a change, so quick flips inside that
     * window are not reported one by one.
     */
    private boolean musicPollReady = true;
    public int unusedCount = 0;
    int pollIntervalMs = 100;

    /**
     * Connection and service events drive the connect sequence, and every characteristic change is
     * handed to handleEcuData.
     */
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.i("Connect: ", "onConnectionStateChange : status:" + status + ", newState: " + newState + ", gatt :" + gatt);
            // The link is not counted as connected here. That waits until services are found and
            // notifications are enabled.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                gatt.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                gatt.close();
                Log.i("Connect: ", "gatt.close called");
                onDisconnected();
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // onConnected runs only when enableNotifications succeeds. Otherwise the connect
            // timeout from scheduleConnectTimeout stays armed and disconnects 15 seconds after the
            // attempt began.
            BLE.this.gatt = gatt;
            if (enableNotifications()) {
                onConnected();
            }
        }

        // Enables notifications on the notify characteristic of the service. It returns false when
        // the service or characteristic is missing.
        private boolean enableNotifications() {
            boolean successful = false;
            BluetoothGattService mCarService = gatt.getService(BLE.this.serviceUuid);
            if (mCarService != null) {
                for (BluetoothGattCharacteristic characteristic : mCarService.getCharacteristics()) {
                    Log.v(BLE.this.logTag, "NotifyCharacteristic : " + characteristic.getUuid().toString() + " " + characteristic.getWriteType());
                    if (characteristic.getUuid().equals(BLE.this.notifyUuid)) {
                        // The enable value goes to every descriptor of that characteristic without
                        // waiting for each write. The result comes from
                        // setCharacteristicNotification on the last matching characteristic.
                        for (BluetoothGattDescriptor descriptor : characteristic.getDescriptors()) {
                            Log.v("descriptor", descriptor.getUuid() + "");
                            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                            gatt.writeDescriptor(descriptor);
                        }
                        successful =
                                gatt.setCharacteristicNotification(characteristic, true);
                    }
                }
            }
            return successful;
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            Log.i("", "value : " + characteristic.getValue());
            // Every notification is handled on the GATT callback thread. The handlers post their
            // delayed writes to the main looper themselves.
            BLE.this.handleEcuData(characteristic.getValue());
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            Log.i("BLE_Write: ", "onCharacteristicWrite:" + characteristic.getUuid().toString() + " " + characteristic.getValue() + " " + status);
        }
    };

    /**
     * Looks the number up in the contacts provider and returns the first display name, or an empty
     * string when there is no match or no cursor.
     */
    private static String lookupContactName(Context context, String phoneNumber) {
        Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
        String[] projection = new String[]{"display_name"};
        String contactName = "";
        Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactName = cursor.getString(0);
            }
            cursor.close();
        }
        return contactName;
    }

    private void handleAuthResponse(byte[] bytes) {
        // The 5-second auth retry is cancelled first, so a late retry cannot send the MAC id again
        // after the peripheral has answered.
        if (authTimeoutTimer != null) {
            authTimeoutTimer.cancel();
            authTimeoutTimer = null;
        }
        authResponded = true;
        // Success as soon as any byte after the two header bytes is non-zero
        boolean ok = false;
        if (bytes.length > 2) {
            for (int i = 2; i < bytes.length; i++) {
                if (bytes[i] != 0) {
                    ok = true;
                    break;
                }
            }
        }
        // On success notifyAuthState stores the device address and reports the text "Connected",
        // equal to ConnectionStateCallback.Connected. On failure only AuthenticationFail is
        // reported, and the link stays up.
        if (ok) {
            Log.i("Auth: ", "> 3. Authentication Successful");
            notifyAuthState("Connected");
        } else {
            Log.e("Auth: ", "3. Authentication Failed!!!");
            if (connectionCallback == null) {
                Log.w("Auth: ", ">>> mBleAuthenticationCallbacks is null so not sending \"Authentication Fail\" status msg  ");
            } else {
                connectionCallback.notifyState(Interfaces.ConnectionStateCallback.AuthenticationFail);
            }
        }
    }

    /**
     * Returns true in every case, so sendAlive writes whenever ignition is off.
     */
    private boolean canSend() {
        return true;
    }

    /**
     * Hands the singleton or its context to a Bindable. Only a VehicleOperations target counts as
     * bound: type 0 passes instance, type 2 passes instance.context, and any other type returns
     * true without calling bind. Any other Bindable gets bind(false, null), and the result is
     * false. getInstance must have run first, since types 0 and 2 read instance.
     */
    static boolean bindTarget(Object target, int type) {
        boolean bound = false;
        if (target instanceof Interfaces.Bindable) {
            Interfaces.Bindable bindable = (Interfaces.Bindable) target;
            Object touched;
            if (target instanceof VehicleOperations) {
                bound = true;
                switch (type) {
                    case 0:
                        touched = instance;
                        break;
                    case 2:
                        touched = instance.context;
                        break;
                    default:
                        return bound;
                }
            } else {
                touched = null;
            }
            bindable.bind(bound, touched);
        }
        return bound;
    }

    /**
     * Matches a frame against the media command frames and runs the action through the
     * MusicControl singleton. The return value tells handleEcuData whether the frame was used.
     */
    private boolean handleMusicCommand(byte[] bytesQuery) {
        Log.d("", "checkResponseIfMusicActionRequired");
        boolean found = false;
        if (Arrays.equals(bytesQuery, Commands.volumeIncreaseRequest())) {
            found = true;
            Log.d("", "Response.getVolumeIncreaseRequest()");
            Toast.makeText(context, "Response.getVolumeIncreaseRequest()", Toast.LENGTH_SHORT).show();
            MusicControl.getInstance(context).volumeUp();
        } else if (Arrays.equals(bytesQuery, Commands.volumeDecreaseRequest())) {
            found = true;
            Log.d("", "Response.getVolumeDecreaseRequest()");
            Toast.makeText(context, "Response.getVolumeDecreaseRequest()", Toast.LENGTH_SHORT).show();
            MusicControl.getInstance(context).volumeDown();
        } else if (Arrays.equals(bytesQuery, Commands.nextTrackRequest())) {
            found = true;
            System.out.println("next track called");
            // The track change is skipped only when the ringing and off-hook flags are both set.
            // Either flag alone still lets the command through.
            boolean isCallRinging = settings.isRingingDefault();
            boolean isCallOffHook = settings.isOffhookDefault();
            if (!(isCallRinging && isCallOffHook)) {
                MusicControl.getInstance(context).next();
            }
        } else if (Arrays.equals(bytesQuery, Commands.musicNameFeedback())) {
            found = true;
            System.out.println("got feedback for music name");
            cancelMusicTimer();

        } else if (Arrays.equals(bytesQuery, Commands.musicStatusFeedback())) {
            System.out.println("got feedback for music status");
            cancelNameTimer();

        }
        // The previous-track frame has the same call guard as next track.
        if (Arrays.equals(bytesQuery, Commands.previousTrackRequest())) {
            found = true;
            boolean isCallRinging = settings.isRingingDefault();
            boolean isCallOffHook = settings.isOffhookDefault();
            if (!(isCallRinging && isCallOffHook)) {
                MusicControl.getInstance(context).previous();
            }
        }
        return found;
    }

    /**
     * Returns a new array holding first followed by second, leaving both inputs unchanged. For
     * example, [1, 2] and [3] give [1, 2, 3].
     */
    public static byte[] concat(byte[] first, byte[] second) {
        byte[] result = Arrays.copyOf(first, first.length + second.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    /**
     * Ends the handshake for both outcomes that reach it. It cancels the auth retry, records the
     * device address, reports state, marks pairing in AppSettings when state is Paired, and tells
     * vehicleOps that ignition is off.
     */
    private void notifyAuthState(String state) {
        if (authTimeoutTimer != null) {
            Log.d("Auth: ", "authTimeoutTimer != null");
            authTimeoutTimer.cancel();
            authTimeoutTimer = null;
        }
        // PairedDeviceID goes to the default shared preferences, a different store from the
        // default_settings file that AppSettings uses.
        PreferenceManager.getDefaultSharedPreferences(context)
                .edit()
                .putString("PairedDeviceID", device.getAddress())
                .apply();
        if (connectionCallback == null) {
            Log.w("Auth: ", ">>> mBleAuthenticationCallbacks is null so not sending " + state + " status msg  ");
        } else {
            connectionCallback.notifyState(state);
        }
        // The equals check relies on callers passing the Interfaces texts. "Connected" from
        // handleAuthResponse takes the else path, which clears ignitionState when vehicleOps is
        // set.
        if (state.equals(Interfaces.ConnectionStateCallback.Paired)) {
            settings.setPaired(true);
        } else if (vehicleOps != null) {
            ignitionState = false;
        }
        Log.d("Auth: ", "=================================== Pair/Auth Completed ====================================== ");
        // Every completed handshake reports ignition off. Listeners start from off until a 0x45
        // frame reports the real state.
        if (vehicleOps != null)
            vehicleOps.receivedResponse(Interfaces.BLEOperationCallback.EVENT_ID_IGNITION_STATE, new byte[]{0});
    }

    /**
     * Answers the peripheral's challenge. Bytes 2 to 5 of its frame become the four cipher key
     * words, the stored random number becomes the data, and the enciphered result goes back
     * prefixed with 0001. It reads settings.getRandomNumber, so it needs sendRandomNumber to have
     * stored a value during pairing. The frame needs at least six bytes.
     */
    private void sendEncryptedKey(byte[] data) {
        Log.i("Auth: ", "> 2. Read passed number from ECU and send encrypted key to ECU");
        int[] theirInt = new int[]{data[2] & 0xFF, data[3] & 0xFF, data[4] & 0xFF, data[5] & 0xFF};
        // Numbers from Codec.generateRandomNumber are sixteen hex digits starting with 0001.
        // Dropping those four leaves twelve digits, which parseKeyWords turns into six byte values
        // in an eight-slot array whose last two slots stay 0.
        String myKey = settings.getRandomNumber().substring(4);
        TeaCipher teaCipher = new TeaCipher();
        int[] keyWords = Codec.parseKeyWords(myKey);
        // readBlocks packs the eight values into two 32-bit blocks, and encipher mixes them with
        // theirInt as the key. writeBlocks then unpacks the blocks back into keyWords, so ar is
        // keyWords again and holds eight values from 0 to 255.
        int[] ar = teaCipher.writeBlocks(keyWords,
                teaCipher.encipher(theirInt,
                        teaCipher.readBlocks(keyWords)
                )
        );
        // Each value is written as two hex digits, with a single digit padded by a leading zero:
        // 10 becomes 0a and 171 becomes ab. Eight values give sixteen digits after 0001, so
        // cryptedBytes is ten bytes long.
        String crypted = "0001";
        for (int i = 0; i < ar.length; i++) {
            String x = Integer.toHexString(ar[i]);
            if (x.length() != 2) {
                x = '0' + x;
            }
            crypted = crypted + x;
        }
        final byte[] cryptedBytes = Codec.hexToBytes(crypted);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                BLE.this.writeToEcu(cryptedBytes);
            }
        }, (long) this.writeDelayMs);
    }

    /**
     * Runs call and playback actions for call-related frames and returns true when it uses the
     * frame, which stops handleEcuData there. Report frames for incoming-with-zero-seconds,
     * rejected and missed calls only record callStatus and set callEventHandled, which
     * scheduleActivateCall polls. The fallback part reads the first three bytes, so the frame must
     * be at least three bytes long.
     */
    private boolean handleCallCommand(byte[] bytesQuery) {
        if (Arrays.equals(bytesQuery, Commands.incomingZeroSecRequest())) {
            Log.v("Call: ", "Callback on last Incoming call with zero duration request received from ECU");
            CallManager.getInstance(context).callStatus = "IncomingWithZeroSec";
            CallManager.getInstance(context).callEventHandled = true;
            return true;
        } else if (Arrays.equals(bytesQuery, Commands.rejectedCallRequest())) {
            Log.d("Call: ", "Callback on last Rejected call request received from ECU");
            CallManager.getInstance(context).callStatus = "Rejected";
            CallManager.getInstance(context).callEventHandled = true;
            return true;
        } else if (Arrays.equals(bytesQuery, Commands.missedCallRequest())) {
            Log.d("Call: ", "Callback on last Missed call request received from ECU");
            CallManager.getInstance(context).callStatus = "Missed";
            CallManager.getInstance(context).callEventHandled = true;
            return true;
        } else if (Arrays.equals(bytesQuery, Commands.callAcceptPlayPauseRequest())) {
            Log.d("Call: ", "Arrays.equals(bytesQuery, getCallAcceptPlayPauseRequest())");
            boolean isCallRinging = settings.isRingingDefault();
            if (isCallRinging) {
                Log.d("Call: ", "if (isCallRinging)");
                CallManager.getInstance(context).answerCall();
            } else {
                Log.d("Call: ", "else (isCallRinging)");
                MusicControl.getInstance(context).play();
            }
            return true;
        } else if (Arrays.equals(bytesQuery, Commands.callEndStopRequest())) {
            boolean isCallRinging = settings.isRingingDefault();
            boolean isCallOffHook = settings.isOffhookDefault();
            if (isCallRinging || isCallOffHook) {
                if (isCallRinging) {
                    CallManager.getInstance(context).rejectCall();
                }
                if (isCallOffHook) {
                    CallManager.getInstance(context).endCall();
                } else {
                    MusicControl.getInstance(context).stop();
                }
                return true;
            }
            MusicControl.getInstance(context).stop();
            return true;
        } else {
            // The first three bytes are compared with the dial prefix.
            byte[] checkCalLintent = new byte[3];
            int m = 0;
            while (m < 3) {
                checkCalLintent[m] = bytesQuery[m];
                m++;
            }
            if (Arrays.equals(checkCalLintent, Commands.dialNumberPrefix())) {
                String number = "";
                int index = 3;
                // Bytes after the prefix, up to the first zero byte, are read one character each
                // and dialled. A frame holding the prefix, the bytes of the text 123 and then 0
                // places a call to 123.
                while (index < bytesQuery.length) {
                    if (Integer.valueOf(bytesQuery[index]) == 0) {
                        break;
                    }
                    number = number + ((char) bytesQuery[index]);
                    System.out.println("number " + index + "=" + number);
                    index++;
                }
                System.out.println("number i got is = " + number);
                CallManager.getInstance(context).placeCall(number);
                return true;
            } else if (Arrays.equals(bytesQuery, Commands.cancelCallFeedbackRequest())) {
                cancelCallFeedback();
                return true;
            } else if (Arrays.equals(bytesQuery, Commands.noActionRequest())) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Returns the string's bytes in the platform default charset followed by one byte 13. For
     * example, "ab" gives [97, 98, 13].
     */
    private static byte[] toCrString(String message) {
        System.out.println("notification str is = " + message);
        byte[] strBytes = message.getBytes();
        byte[] finalBytes = new byte[(strBytes.length + 1)];
        for (int i = 0; i < strBytes.length; i++) {
            finalBytes[i] = strBytes[i];
        }
        finalBytes[finalBytes.length - 1] = 13;
        return finalBytes;
    }

    /**
     * Builds the caller text appended to call status frames, always ending with byte 13. A number
     * the contacts provider knows gives number;name, an unknown one gives number;unknown, both
     * with a trailing space, and no number gives a lone ;. For example, 123 with no contact gives
     * the bytes of "123;unknown " and then 13.
     */
    private static byte[] callerPayload(String number, Context context) {
        String callerText = ";";
        if (number != null && !number.isEmpty()) {
            String name = lookupContactName(context, number);
            callerText = (name == null || name.isEmpty()) ? number + ";unknown " : number + ";" + name + " ";
        }
        System.out.println("final str is = " + callerText);
        byte[] strBytes = callerText.getBytes();
        byte[] finalBytes = new byte[(strBytes.length + 1)];
        for (int i = 0; i < strBytes.length; i++) {
            finalBytes[i] = strBytes[i];
        }
        finalBytes[finalBytes.length - 1] = 13;
        return finalBytes;
    }

    /**
     * Writes one frame to the write characteristic without waiting for onCharacteristicWrite and
     * without checking the result of writeCharacteristic. Nothing here queues frames, so callers
     * that send several frames space them with Handler or Timer delays. The service and
     * characteristic are looked up on every call.
     */
    private void writeToEcu(byte[] data) {
        try {
            Log.d("BLE_Write: ", "operation-write " + Arrays.toString(data));
            BluetoothGattService myService = gatt.getService(serviceUuid);
            final BluetoothGattCharacteristic characteristic = myService.getCharacteristic(writeUuid);
            characteristic.setValue(data);
            gatt.writeCharacteristic(characteristic);
            System.out.println("mbluetooth=" + characteristic.getUuid().toString());
            lastWriteTime = new Date().getTime();
        }  catch (NullPointerException ex)
        {
            System.out.println("nullpointer exception for ble write");
        }
    }

    /**
     * Dispatches one notification from the peripheral. The exact 16-byte handshake frames come
     * first, then the header-byte checks for auth response, OS type, variant, version and
     * ignition, each ending the method. An acknowledgement frame [0, 0x20] goes to vehicleOps and
     * falls through. The rest runs only once AppSettings records pairing: challenge frames, then
     * the call, music and runtime handlers in order, where the first to claim a frame wins.
     */
    private void handleEcuData(byte[] bytesQuery) {
        Log.d("", "operation-read " + Arrays.toString(bytesQuery));
        // Answers with [0, 14] followed by the adapter name's bytes, cut to 20. An 8-byte name
        // gives a 10-byte frame, and a 30-byte name gives 22 bytes holding only its first 20.
        if (Arrays.equals(Commands.deviceNameRequest(), bytesQuery)) {
            Log.i("Auth: ", "> 2. DeviceNameRequest received from ECU");
            BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            if (bluetoothAdapter != null && bluetoothAdapter.getName() != null) {
                byte[] nameBytes = bluetoothAdapter.getName().getBytes();
                Log.i("Auth: ", ">full device name = " + bluetoothAdapter.getName());
                StringBuilder sb = new StringBuilder();
                sb.append("> sending device name = ");
                sb.append(bluetoothAdapter.getName().length() > 20 ? bluetoothAdapter.getName().substring(0, 20) : bluetoothAdapter.getName());
                Log.i("Auth: ", sb.toString());
                final byte[] nameToBeSent = nameBytes.length > 20 ? new byte[22] : new byte[(nameBytes.length + 2)];
                for (int i = 0; i < nameToBeSent.length; i++) {
                    if (i == 0) {
                        nameToBeSent[i] = 0;
                    } else if (i == 1) {
                        nameToBeSent[i] = 14;
                    } else {
                        nameToBeSent[i] = nameBytes[i - 2];
                    }
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        BLE.this.writeToEcu(nameToBeSent);
                    }
                }, (long) this.writeDelayMs);


            } else {
                Log.e("Auth: ", ">## Device Name not available.");
            }
            return;
        }
        // Each pairing request creates and stores a fresh random number for sendEncryptedKey, so a
        // repeated request replaces the earlier value.
        if (Arrays.equals(Commands.pairingRequest(), bytesQuery)) {
            Log.i("Auth: ", "> 3. Pairing Request Received from ECU");
            Log.d("", "bytesQuery" + Arrays.toString(bytesQuery));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    BLE.this.sendRandomNumber();
                }
            }, (long) this.writeDelayMs);
            return;
        }
        if (Arrays.equals(Commands.pairingSuccessful(), bytesQuery)) {
            Log.i("Auth: ", "> 4. Pairing Successful");
            notifyAuthState(Interfaces.ConnectionStateCallback.Paired);
            return;
        }
        // Auth responses are handled even before pairing is recorded, since the paired check only
        // comes further down.
        if (bytesQuery[0] == 0 && bytesQuery[1] == 1) {
            handleAuthResponse(bytesQuery);
            return;
        }
        // The OS type frame is written at once, without the handshake delay.
        if (bytesQuery[0] == 0 && bytesQuery[1] == 3) {
            Log.d("", ">>> ECU Requested for Phone OS Type");
            writeToEcu(Commands.phoneOsType());
            return;
        }
        // This request starts the chain in handleVariantPacket: variant, then firmware, then
        // hardware, each request sent 100 ms after the previous reply.
        if (bytesQuery[0] == 0x40 && bytesQuery[1] == 0x41) {
            Log.i("", "ECU requested for Variant ID ");
            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            writeToEcu(Commands.variantIdRequest());
                        }
                    },
                    100);
            return;
        }
        if (bytesQuery[0] == 0x44) {
            handleVariantPacket(bytesQuery);
            return;
        }
        // Byte 4 equal to 1 means ignition on and anything else off, so the frame must be at least
        // five bytes long.
        if (bytesQuery[0] == 0x45) {
            ignitionMessageSeen = true;
            ignitionState = bytesQuery[4] == 1;
            if (vehicleOps != null) {
                vehicleOps.receivedResponse(Interfaces.BLEOperationCallback.EVENT_ID_IGNITION_STATE,
                        ignitionState ? new byte[]{(byte) 1} : new byte[]{(byte) 0});
            }
            Log.i("", "IgnitionStatus: " + ignitionState);
            return;
        }
        // There is no return here, so the acknowledgement also goes through the checks below.
        // vehicleOps must be set before such frames arrive.
        if (bytesQuery[0] == 0 && bytesQuery[1] == 0x20) {
            this.vehicleOps.registerAcknowledgement(bytesQuery);
        }
        // Until AppSettings records pairing, which notifyAuthState does for Paired, every
        // remaining frame type is dropped.
        if (settings == null || !settings.isPaired()) {
            Log.w("", "Not Paired so returning");
        } else if (bytesQuery[0] == 0 && bytesQuery[1] == 0 && bytesQuery[2] != 0 && bytesQuery[3] != 0x0F) {
            sendEncryptedKey(bytesQuery);
        } else if (handleCallCommand(bytesQuery)) {

        } else if (handleMusicCommand(bytesQuery)) {

        } else if (vehicleOps != null) {
            handleRuntimeData(bytesQuery);
        }
    }

    /**
     * Handles the replies to variantIdRequest, firmwareVersionRequest and hardwareVersionRequest.
     * Their second bytes 0x34, 0x38 and 0x39 equal the second bytes 52, 56 and 57 of those
     * requests. Each reply goes to vehicleOps and triggers the next request 100 ms later, and the
     * hardware reply ends in sendDeviceReadyTasks. With vehicleOps unset the chain stops and
     * isBusy stays true, so VehicleOperations.registerCallBack must run before connecting.
     */
    private void handleVariantPacket(byte[] bytesQuery) {
        if (vehicleOps == null) return;
        byte type = bytesQuery[1];
        if (type == 0x34) {
            Log.d("Events: ", "> Variant ID received");
            vehicleOps.receivedResponse(Interfaces.BLEOperationCallback.EVENT_ID_VARIANT_ID, bytesQuery);
            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            writeToEcu(Commands.firmwareVersionRequest());
                        }
                    },
                    100);
        } else if (type == 0x38) {
            Log.d("Events: ", "> FW version received");
            vehicleOps.receivedResponse(Interfaces.BLEOperationCallback.EVENT_ID_FIRMWARE_VERSION, bytesQuery);
            new Handler(Looper.getMainLooper()).postDelayed(
                    new Runnable() {
                        @Override
                        public void run() {
                            writeToEcu(Commands.hardwareVersionRequest());
                        }
                    },
                    100);
        } else if (type == 0x39) {
            Log.d("Events: ", "> HW version received");
            vehicleOps.receivedResponse(Interfaces.BLEOperationCallback.EVENT_ID_HARDWARE_VERSION, bytesQuery);
            sendDeviceReadyTasks();
        }
    }

    /**
     * imAliveTimer calls this every 3 seconds after device ready. It writes only while ignition is
     * off.
     */
    private void sendAlive() {
        Log.v("I'm Alive: ", "");
        if (ignitionState) {
            Log.w("I'm Alive: ", "Not Sending! Ignition On.");
            return;
        }
        if (canSend()) writeToEcu(new byte[]{});
    }

    /**
     * Forwards data frames once pairing is recorded and vehicleOps is set. Runtime [0, 2], debug
     * [0, 5] and polling [16, 74] frames lose their two header bytes before going to vehicleOps.
     * The find-me and follow-me responses become events, and runtime and debug frames also pace
     * navigation writes.
     */
    private void handleRuntimeData(byte[] bytesQuery) {
        if ((bytesQuery[0] == 0 && bytesQuery[1] == 2) || (bytesQuery[0] == 0 && bytesQuery[1] == 5)) {
            // Frames whose third byte is 0 are counted, and every second one lowers sendHoldoff by
            // one and raises navFlag. With sendHoldoff at 2, the second counted frame brings it to
            // 1 and the fourth to 0, and only then may the short timer write. A frame with a
            // non-zero third byte clears navFlag but keeps the count.
            if (bytesQuery[2] == 0) {
                this.navCounter++;
                System.out.println("end of runtime data navsentflag is true now");
                if (this.navCounter == 2) {
                    if (this.sendHoldoff != 0) {
                        this.sendHoldoff--;
                    }
                    navCounter = 0;
                    navFlag = true;

                }
            } else
                navFlag = false;
            // A frame of exactly two bytes forwards an empty array.
            byte[] dataQuery = new byte[(bytesQuery.length - 2)];
            System.arraycopy(bytesQuery, 2, dataQuery, 0, bytesQuery.length - 2);
            if (bytesQuery[1] == (byte) 2) {
                Log.d("Events: ", "> RuntimeDataReceived" + Arrays.toString(bytesQuery));
                vehicleOps.receivedResponse(Interfaces.BLEOperationCallback.PARAM_DATA_TYPE_RUNTIME, dataQuery);
            } else if (bytesQuery[1] == (byte) 5) {
                Log.d("Events: ", "> DebugDataReceived" + Arrays.toString(bytesQuery));
                vehicleOps.receivedResponse(Interfaces.BLEOperationCallback.PARAM_DATA_TYPE_DEBUG, dataQuery);
            }
            // Starts the short timer with a 1 ms period. It writes navFull about 17 ms later if
            // the conditions still hold then.
            if (this.issendallowed && navFlag) {
                navSent = true;
                instance.startShortTimer(String.valueOf(1));
                System.out.println("sending nav data navsentflag is false now");
                navFlag = false;
            }
        } else if (bytesQuery[0] == (byte) 16 && bytesQuery[1] == (byte) 74) {
            Log.d("Events: ", "PolingDataReceived" + Arrays.toString(bytesQuery));
            System.out.println("length of poling data=" + String.valueOf(bytesQuery.length));
            byte[] dataQuery = new byte[(bytesQuery.length - 2)];
            System.arraycopy(bytesQuery, 2, dataQuery, 0, bytesQuery.length - 2);
            vehicleOps.receivedResponse(Interfaces.BLEOperationCallback.PARAM_DATA_TYPE_POLING, dataQuery);
        } else if (Arrays.equals(bytesQuery, Commands.findMeResponse())) {
            vehicleOps.receivedResponse(Interfaces.BLEOperationCallback.EVENT_ID_FIND_ME, null);
        } else if (Arrays.equals(bytesQuery, Commands.followMeResponse())) {
            vehicleOps.receivedResponse(Interfaces.BLEOperationCallback.EVENT_ID_FOLLOW_ME, null);
        }
    }

    /**
     * Runs every 2 seconds while deviceReady is true and gives each pending status its own 200 ms
     * slot: music, battery, signal, then notifications. With all four pending they go at 200, 400,
     * 600 and 800 ms, and with only signal pending it goes at 200 ms. Each notifier still checks
     * the link itself. The chain ends at the first run after deviceReady turns false.
     */
    private void schedulePeriodicSync() {
        if (!deviceReady) return;
        int delay = 200;
        if (MusicControl.notifyAllowed || ignitionMessageSeen) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MusicControl.syncMusicStatus();
                }
            }, 200);
            delay = 200 + 200;
        }
        final int finalDelay = delay;
        if (BatteryMonitor.notifyPending || ignitionMessageSeen) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    BatteryMonitor.writeLevelToFw();
                }
            }, (long) finalDelay);
            delay += 200;
        }
        final int finalDelay2 = delay;
        if (SignalMonitor.notifyPending || ignitionMessageSeen) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    SignalMonitor.writeSignalToECU();
                }
            }, (long) finalDelay2);
            delay += 200;
        }
        // smsPackage is refreshed from the default SMS app on every run, so the notification
        // handlers follow a change of default app.
        NotificationManagement.smsPackage = Telephony.Sms.getDefaultSmsPackage(instance.context);
        final int finalDelay3 = delay;
        if (NotificationManagement.dataPending) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    NotificationManagement.notifyEcu();
                }
            }, (long) finalDelay3);
        }
        // The ignition flag forces a single full round and is cleared once that round is
        // scheduled.
        ignitionMessageSeen = false;
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                BLE.this.schedulePeriodicSync();
            }
        }, 2000);
    }

    /**
     * Creates the singleton on the first call and keeps that first context; later contexts are
     * ignored. Synchronization stops two first callers from each creating an instance.
     */
    public static synchronized BLE getInstance(Context context) {
        if (instance == null) {
            instance = new BLE(context);
        }
        return instance;
    }

    /**
     * Starts one connection attempt with autoConnect false, and transport 2 requests an LE link.
     * gatt is stored at once so writeToEcu and onConnectionTimeout can use it, and a fresh
     * 15-second timeout is armed.
     */
    private void connectPeripheral() {
        Log.i("Connect: ", ">>> connectPeripheral()");
        connectSession++;
        Log.w("Scan: ", "         ");
        Log.w("Connect: ", "< Start > CONNECTION SESSION: " + connectSession + "");
        Log.i("Connect: ", "Connecting to: " + device.getName());
        gatt = device.connectGatt(context, false, gattCallback, 2);
        connecting = true;
        scheduleConnectTimeout();
    }

    /**
     * Replaces any earlier timeout task, so each retry gets a full 15 seconds. Every call starts
     * its own Timer thread.
     */
    private void scheduleConnectTimeout() {
        try {
            if (connectTimeoutTimer != null) {
                connectTimeoutTimer.cancel();
                connectTimeoutTimer = null;
            }

            BLE self = this;
            connectTimeoutTimer = new TimerTask() {
                @Override
                public void run() {
                    self.onConnectionTimeout();
                }
            };
            new Timer().schedule(connectTimeoutTimer, 15000);
        } catch (NullPointerException ex)
        {
            System.out.println("null pointer exception found");
        }
    }

    /**
     * Runs only after notifications are enabled. It stops the connect timeout, leaves the
     * connecting state so later drops are not retried, and starts the handshake.
     */
    private void onConnected() {
        Log.i("Connect: ", ">>> onConnected()");
        isConnected = true;
        if (connectTimeoutTimer != null) {
            connectTimeoutTimer.cancel();
            connectTimeoutTimer = null;
        }
        Log.w("Scan: ", "         ");
        Log.w("Connect: ", "< Connected > CONNECTION SESSION: " + connectSession + "");
        Log.w("Scan: ", "         ");
        BLE.this.connecting = false;
        BLE.this.startAuthentication();
    }

    /**
     * A drop while still connecting is retried. initiateConnection sets connectRetries to 1: the
     * first drop raises it to 2 and reconnects, the second raises it to 3 and reconnects, and the
     * third is final, three attempts in all. A final drop stops the alive timer, reports
     * Disconnected, clears ignition and the notification counts, and clears deviceReady. isBusy is
     * cleared in both cases.
     */
    private void onDisconnected() {
        Log.i("Connect: ", ">>> onDisconnected()");
        isConnected = false;
        isBusy = false;
        if (connectTimeoutTimer != null) {
            connectTimeoutTimer.cancel();
            connectTimeoutTimer = null;
        }
        if (connecting && connectRetries < 3) {
            Log.i("Connect: ", "Disconnected directly from Connecting state. And retryConnectAttempt is less than 3. So trying again.");
            connectRetries++;
            connectPeripheral();
        } else {
            BLE.this.connecting = false;
            if (imAliveTimer != null) {
                imAliveTimer.cancel();
                imAliveTimer = null;
                Log.d("I'm Alive: ", "imAliveTimer cancelled & set to null");
            }
            if (connectionCallback == null) {
                Log.w("Connect: ", ">>> mBleAuthenticationCallbacks is null so not sending \"Disconnected\" status msg  ");
            } else {
                connectionCallback.notifyState(Interfaces.ConnectionStateCallback.Disconnected);
            }
            Log.w("Connect: ", "Disconnected Successfully. Was last state Connecting: " + connecting);
            Log.w("Connect: ", "< End > CONNECTION SESSION: " + connectSession + "");
            Log.w("Scan: ", "         ");
            ignitionState = false;
            NotificationManagement.socialCount = 0;
            NotificationManagement.emailCount = 0;
            NotificationManagement.smsCount = 0;
            deviceReady = false;
        }
    }

    /**
     * Runs on the timeout Timer thread and only asks gatt to disconnect. The resulting disconnect
     * event reaches onDisconnected, which still sees connecting set and may start another attempt.
     */
    private void onConnectionTimeout() {
        Log.e("Connect: ", ">>> Connection Timeout");
        gatt.disconnect();
        if (connectionCallback == null) {
            Log.w("Connect: ", ">>> mBleAuthenticationCallbacks is null so not sending \"Connection Timeout\" status msg  ");
        } else {
            connectionCallback.notifyState(Interfaces.ConnectionStateCallback.ConnectionTimeout);
        }
    }

    /**
     * Sends the MAC id and arms a 5-second task that calls this method again, which only
     * handleAuthResponse and notifyAuthState cancel. Sends go out at 0, 5 and 10 seconds. The call
     * at 15 seconds reports AuthenticationTimeout and disconnects, both only when a connection
     * callback is registered.
     */
    private void startAuthentication() {
        Log.i("Auth: ", ">>> startAuthentication() : Attempt " + authAttempt);
        authResponded = false;
        if (authAttempt == 3) {
            if (connectionCallback == null) {
                Log.w("Auth: ", ">>> mBleAuthenticationCallbacks is null so not sending \"Authentication Timeout\" status msg  ");
            } else {
                connectionCallback.notifyState(Interfaces.ConnectionStateCallback.AuthenticationTimeout);
                initiateDisconnect();
            }
            return;
        }
        if (authTimeoutTimer != null) {
            authTimeoutTimer.cancel();
            authTimeoutTimer = null;
        }
        authTimeoutTimer = new TimerTask() {
            @Override
            public void run() {
                BLE.instance.startAuthentication();
            }
        };
        new Timer().schedule(authTimeoutTimer, 5000);
        if (connectionCallback == null) {
            Log.w("Auth: ", ">>> mBleAuthenticationCallbacks is null so not sending \"Authenticating\" status msg  ");
        } else {
            Log.i("Auth: ", "> Authenticating...");
            connectionCallback.notifyState(Interfaces.ConnectionStateCallback.Authenticating);
        }
        instance.sendMacId();
        authAttempt++;
    }

    /**
     * DEFAULT_MACID is what AppSettings returns when no id is stored, so the first handshake
     * generates an id from the current time and saves it, and later handshakes resend it. The
     * write goes out 300 ms later on the main looper.
     */
    private void sendMacId() {
        String macId = settings.getMacId();
        if (macId.equals("DEFAULT_MACID")) {
            macId = Codec.generateMacId();
            settings.setMacId(macId);
            Log.w("Auth: ", "> 0. New Mac ID generated MacID!!!");
        }
        Log.i("Auth: ", "> 1. Sending macId: " + macId);
        final byte[] macIdBytes = Codec.hexToBytes(macId);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                BLE.this.writeToEcu(macIdBytes);
            }
        }, 300);
    }

    /**
     * The number is saved before it is written, so sendEncryptedKey can read it back from
     * AppSettings when the challenge arrives.
     */
    private void sendRandomNumber() {
        String newNumber = Codec.generateRandomNumber();
        settings.setRandomNumber(newNumber);
        Log.i("Auth: ", ">sending random number hex string");
        final byte[] newRandomNumberBytes = Codec.hexToBytes(newNumber);
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                BLE.this.writeToEcu(newRandomNumberBytes);
            }
        }, 100);
    }

    /**
     * Finishes setup once the hardware version arrives. It clears isBusy so status writers and
     * triggerEvent may send, reports DeviceReady, resends a pending call status, sets deviceReady,
     * starts the polls and the periodic sync, and starts the alive timer.
     */
    private void sendDeviceReadyTasks() {
        Log.d("Auth: ", ">>> deviceReady()");
        isBusy = false;
        if (connectionCallback == null) {
            Log.w("Connect: ", ">>> mBleAuthenticationCallbacks is null so not sending \"Device Ready\" status msg  ");
        } else {
            connectionCallback.notifyState(Interfaces.ConnectionStateCallback.DeviceReady);
        }
        // isBusy was just cleared, so this turns on ignition and connection. A call status stored
        // in Call.pendingPayload while the link was not ready goes out now with its caller text,
        // and the call activation poll starts.
        if (ignitionState && isConnected && !isBusy) {
            CallManager.getInstance(context).scheduleActivateCall();
            writeToEcu(BLE.concat(Call.pendingPayload, callerPayload(phoneNumber, context)));

        }
        deviceReady = true;

        // The three polls reschedule themselves for good, so only the first ready starts them.
        if (!pollingStarted) {
            pollingStarted = true;
            new MusicControl(context).pollMusicState();
            new BatteryMonitor().sample();
            new SignalMonitor().sample();
        }
        schedulePeriodicSync();
        // The alive timer fires at once and then every 3 seconds until onDisconnected cancels it.
        imAliveTimer = new TimerTask() {
            @Override
            public void run() {
                BLE.this.sendAlive();
            }
        };
        new Timer().schedule(imAliveTimer, 0, 3000);
        Log.v("I'm Alive: ", "imAliveTimer activated");
    }

    /**
     * Starts an unfiltered scan on an AsyncTask thread, and results reach scanCallback through
     * leScanCallback. The session counter rises even when a scan is already running and the call
     * returns early.
     */
    public static void scanLeDevice() {
        scanSession++;
        Log.w("Scan: ", "         ");
        Log.w("Scan: ", "< Start > SCAN SESSION: " + scanSession + "");
        if (scanning) {
            Log.w("Scan: ", "#Attention: Since scanning was already in progress returning from method.");
            return;
        }
        // Mode 2 is ScanSettings.SCAN_MODE_LOW_LATENCY.
        final ScanSettings settings = new ScanSettings.Builder().setScanMode(2).build();
        AsyncTask.execute(new Runnable() {
            @Override
            public void run() {
                BluetoothLeScanner mBluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
                if (mBluetoothLeScanner == null) {
                    Log.e("Scan: ", "mBluetoothLeScanner==null (Couldn't start scan)");
                    return;
                }
                mBluetoothLeScanner.startScan(null, settings, BLE.leScanCallback);
                scanning = true;
                Log.i("Scan: ", "Scanning started successfully");
            }
        });
    }

    /**
     * Clears scanning before stopping and then tells scanCallback, which must be registered.
     */
    public static void stopLeScanning() {
        Log.i("Scan: ", ">>> stopLeScanning()");
        scanning = false;
        BluetoothLeScanner mBluetoothLeScanner = BluetoothAdapter.getDefaultAdapter().getBluetoothLeScanner();
        if (mBluetoothLeScanner == null) {
            Log.e("Scan: ", "mBluetoothLeScanner==null (Couldn't stop scan)");
            return;
        }
        mBluetoothLeScanner.stopScan(leScanCallback);
        scanCallback.onScanStop();
        Log.w("Scan: ", "< End > SCAN SESSION: " + scanSession + "");
        Log.w("Scan: ", "         ");
    }

    /**
     * Resets shortTicks even when no timer was running, so the next startShortTimer counts from 0.
     */
    public void cancelShortTimer() {
        if (shortTimer != null) {
            shortTimer.cancel();
            shortTimer = null;
            System.out.println("short timer is cancled");
        }
        shortTicks = 0;
    }

    /**
     * Resends the playback status every 500 ms after a first wait of 500 ms. Runs one and two set
     * sendHoldoff to 2 and call MusicControl.notifyEcu, which is skipped on old firmware, and run
     * three cancels the timer. A status feedback frame from the peripheral cancels it sooner.
     * syncMusicStatus cancels the previous name timer before calling this, so each start makes a
     * new task.
     */
    public void startNameTimer(final byte id) {
        if (nameTimer == null) {
            nameTimer = new TimerTask() {
                @Override
                public void run() {
                    BLE.instance.nameRetries++;
                    if (BLE.instance.nameRetries < 3) {
                        if (!oldFirmware) {
                            BLE.instance.sendHoldoff = 2;
                            MusicControl.notifyEcu(id);
                        }
                    } else {
                        System.out.println("nunber of times overflow canceling name timer timer");
                        cancelNameTimer();
                    }
                }
            };
        }
        new Timer().schedule(nameTimer, 500, 500);
    }

    /**
     * For the extended protocol only, resends [74, 48, id] with the name text every 500 ms after a
     * first wait of 500 ms. While the link is ready, runs one and two send and run three cancels.
     * A name feedback frame cancels it sooner, and notifyMusicInfo cancels any earlier music timer
     * before starting this one.
     */
    public void startMusicTimer(final byte id, final String name) {
        if (musicTimer == null) {
            musicTimer = new TimerTask() {
                @Override
                public void run() {
                    BLE.instance.musicRetries++;
                    if (BLE.instance.extendedProtocol) {
                        if (isConnected && ignitionState && !isBusy) {
                            if (BLE.instance.musicRetries < 3) {
                                BLE.instance.sendHoldoff = 2;
                                BLE.instance.writeToEcu(BLE.concat(new byte[]{(byte) 74, (byte) 48, id}, BLE.toCrString(name)));
                                BLE.instance.musicPacket = BLE.concat(new byte[]{(byte) 74, (byte) 48, id}, BLE.toCrString(name));
                                MusicControl.notifyAllowed = false;
                            } else {
                                System.out.println("nunber of times overflow canceling name timer timer");
                                cancelMusicTimer();
                            }
                        } else {
                            Log.w("Music: ", "Not sending Music status to ECU");
                        }
                    }
                }
            };
        }
        new Timer().schedule(musicTimer, 500, 500);
    }

    public void setVehicleOperations(VehicleOperations vehicleOperations) {
        this.vehicleOps = vehicleOperations;
    }

    /**
     * Starts a timer whose period in milliseconds is given as text. It counts 16 runs, and on the
     * 17th it writes navFull if navSent is set, issendallowed is set, sendHoldoff is 0, the link
     * is ready and navCountdown is 0, then cancels itself. With "1" that is about 17 ms after the
     * start. A call while the timer is running is ignored.
     */
    public void startShortTimer(String duration) {
        if (shortTimer == null) {
            shortTimer = new TimerTask() {
                @Override
                public void run() {
                    if (BLE.this.shortTicks > 15) {
                        if (BLE.this.navSent) {
                            BLE.this.navSent = false;
                            System.out.println("inside shorttimer true");
                            if (BLE.this.navTimer != null) {
                                BLE.this.navTimer.cancel();
                                BLE.this.navTimer = null;
                            }
                            if (BLE.this.issendallowed && BLE.this.sendHoldoff == 0) {
                                if (isConnected && ignitionState && !isBusy) {
                                    if (navCountdown == 0) {
                                        issendallowed = false;
                                        writeToEcu(navFull);
                                        // Setting navCountdown back to 2 lets the next
                                        // sendCanDatawithnavdata build a new frame.
                                        navCountdown = 2;
                                    }
                                } else {
                                    Log.w("Call: ", "Not sending nav  status.");
                                }
                            }
                        }
                        cancelShortTimer();
                    } else {
                        BLE.this.shortTicks++;
                    }
                }
            };
            new Timer().schedule(shortTimer, (long) 1, (long) Integer.valueOf(duration).intValue());
        }
    }

    /**
     * Resends Call.pendingPayload every 500 ms, with caller text on the extended protocol, until
     * the peripheral's cancel frame runs cancelCallFeedback. A second start while one runs is
     * ignored. Runs while the link is not ready send nothing but keep the timer alive.
     */
    public void startCallFeedback() {
        if (callFeedbackTimer == null) {
            callFeedbackTimer = new TimerTask() {
                @Override
                public void run() {
                    Log.v("Can: ", ">>> finished call feedback called");
                    if (isConnected && ignitionState && !isBusy) {
                        if (instance.extendedProtocol) {
                            writeToEcu(BLE.concat(Call.pendingPayload, callerPayload(phoneNumber, context)));
                        } else if (!instance.extendedProtocol) {
                            instance.writeToEcu(Call.pendingPayload);
                        }
                    } else {
                        System.out.println("not sending call feedback");
                    }
                }
            };
            new Timer().schedule(callFeedbackTimer, 500, 500);
        }
    }

    /**
     * nameRetries is reset only when a timer was running.
     */
    public void cancelNameTimer() {
        if (nameTimer != null) {
            nameTimer.cancel();
            nameTimer = null;
            instance.nameRetries = 0;
        }
    }

    public void cancel_periodic_timer() {
        if (navTimer != null) {
            navTimer.cancel();
            navTimer = null;
        }
    }

    public void cancel_periodic_timer_can() {
        if (canTimer != null) {
            canTimer.cancel();
            canTimer = null;
        }
    }

    /**
     * musicRetries is reset only when a timer was running.
     */
    public void cancelMusicTimer() {
        if (musicTimer != null) {
            musicTimer.cancel();
            musicTimer = null;
            instance.musicRetries = 0;
        }
    }

    public void cancelCallFeedback() {
        Log.v("Can: ", ">>> cancel call feedback called");
        if (callFeedbackTimer != null) {
            callFeedbackTimer.cancel();
            callFeedbackTimer = null;
        }
    }

    /**
     * Entry point for connecting to a scanned device. When already connected it reports
     * AlreadyConnected and disconnects, both only with a registered callback. Otherwise it sets
     * isBusy, resets the retry and handshake counters, and loads AppSettings, which handleEcuData
     * needs for its paired check. Then it starts the first attempt.
     */
    public void initiateConnection(BluetoothDevice device) {
        Log.i("Connect: ", ">>> initiateConnection()");
        if (isConnected) {
            Log.i("Connect: ", "BLE already connected!!! So returning.");
            if (connectionCallback == null) {
                Log.w("Connect: ", ">>> mBleAuthenticationCallbacks is null so not sending \"already connected\" status msg  ");
            } else {
                connectionCallback.notifyState(Interfaces.ConnectionStateCallback.AlreadyConnected);
                initiateDisconnect();
            }
        } else {
            isBusy = true;
            connectRetries = 1;
            authAttempt = 0;
            this.device = device;
            if (connectionCallback == null) {
                Log.w("Connect: ", ">>> mBleAuthenticationCallbacks is null so not sending \"Connecting\" status msg  ");
            } else {
                connectionCallback.notifyState(Interfaces.ConnectionStateCallback.Connecting);
            }
            settings = AppSettings.getInstance(this.context);
            connectPeripheral();
        }
    }

    /**
     * Cancels the connect timeout and asks gatt to disconnect, and the cleanup follows in
     * onDisconnected. While connecting is still set, the disconnect counts as a drop and
     * onDisconnected may reconnect.
     */
    public void initiateDisconnect() {
        if (connectTimeoutTimer != null) {
            connectTimeoutTimer.cancel();
            connectTimeoutTimer = null;
        }
        if (gatt == null) return;
        gatt.disconnect();
        Log.w("Connect: ", "Disconnected " + device.getName());
    }

    /**
     * Last frame built by sendCanData, kept for the delayed resend in periodictimerforcan.
     */
    public byte[] canPacket;

    /**
     * Schedules one delayed resend of canPacket. A 1 ms timer counts 100 runs, and on the 101st,
     * about 100 ms later, it writes canPacket if the link is ready and cancels itself. sendHoldoff
     * is set to 3, so navigation writes wait for three more pairs of end-of-data runtime frames.
     */
    public void periodictimerforcan(int speed) {
        sendHoldoff = 3;
        canTimer = new TimerTask() {
            @Override
            public void run() {
                if (canTicks > 99) {
                    canSent++;
                    if (canPacket != null && isConnected && ignitionState && !isBusy)
                        writeToEcu(canPacket);

                    canTicks = 0;
                    cancel_periodic_timer_can();
                } else {
                    canTicks++;
                }
            }
        };
        new Timer().schedule(canTimer, 0, 1);
    }

    public void registerConnectionCallback(Interfaces.ConnectionStateCallback callback) {
        connectionCallback = callback;
    }

    public void registerScanCallback(Interfaces.BLEScanCallback callback) {
        scanCallback = callback;
    }

    /**
     * Builds the 13-byte frame [85, canID, modeID, offset0, offset1, eight data bytes], writes it
     * at once and keeps it in canPacket. offsetBytes needs at least two bytes and data at least
     * eight, and extra data bytes are ignored.
     */
    public void sendCanData(byte canID, byte modeID, byte[] offsetBytes, byte[] data) {
        Log.v("Can: ", ">>> sendCanData()");
        byte[] finalPacket = new byte[13];
        finalPacket[0] = Codec.intToBytes(85, 1)[0];
        finalPacket[1] = canID;
        finalPacket[2] = modeID;
        finalPacket[3] = offsetBytes[0];
        finalPacket[4] = offsetBytes[1];
        System.arraycopy(data, 0, finalPacket, 5, 8);
        writeToEcu(finalPacket);
        canPacket = finalPacket;
    }

    /**
     * Prepares navigation frames without writing them. When navCountdown is 2 it builds navFull as
     * [85, 1, modeID] plus all data, navPart1 as [85, 1, modeID] plus the first half, and navPart2
     * as [85, 2, modeID] plus the rest, then sets navCountdown to 0. For 7 data bytes the halves
     * get 3 and 4 bytes. While navCountdown is 0 a call only sets issendallowed.
     */
    public void sendCanDatawithnavdata(byte canID, byte modeID, byte[] data, boolean dataPending) {
        issendallowed = true;
        Log.v("Can: ", ">>> sendCanDatawithnav()");
        byte[] canFrame;
        if (navCountdown == 2) {
            canFrame = new byte[3];
            byte[] canFrameNavPart2;
            byte[] navPart = new byte[(data.length / 2)];

            byte[] navPart2PayLoad = new byte[(data.length - navPart.length)];
            for (int j = 0; j < data.length / 2; j++) {
                navPart[j] = data[j];
            }
            navPart2PayLoad = new byte[(data.length - data.length / 2)];
            int half = (data.length / 2 ) ;
            int i = 0;
            while (half < data.length) {
                navPart2PayLoad[i] = data[half];
                half++;
                i++;
            }
            canFrame[0] = Codec.intToBytes(85, 1)[0];
            canFrame[1] = Codec.intToBytes(1, 1)[0];
            canFrame[2] = modeID;
            canFrameNavPart2 = new byte[3];  //canFrame for Second part
            canFrameNavPart2[0] = Codec.intToBytes(85, 1)[0];
            canFrameNavPart2[1] = Codec.intToBytes(2, 1)[0]; //byte 2 for Second part
            canFrameNavPart2[2] = modeID;

            System.out.println("send data now");
            navFull = BLE.concat(canFrame, data);
            navPart1 = BLE.concat(canFrame, navPart);
            navPart2 = BLE.concat(canFrameNavPart2, navPart2PayLoad);

            navCountdown = 0;
        }
    }

    /**
     * Joins name and artist as name;artist for writeMusicStatus. A name longer than 50 characters
     * keeps its first 49, and an artist longer than 25 keeps its first 25.
     */
    public void sendmucisdata(String name, String artist) {
        if (name.length() > 50)
            name = name.substring(0, 49);
        if (artist.length() > 25)
            artist = artist.substring(0, 25);
        name += ";" + artist;
        MusicControl.writeMusicStatus(name);
    }

    public void unregisterConnectionCallback() {
        connectionCallback = null;
    }

    /**
     * Reads a signal description asset into a MessageBus. load splits the text into blocks at
     * lines starting with a keyword, and parseIfMatch passes matching blocks to parseMessage.
     * parseMessage builds one Message from the header and hands each further line to parseLine and
     * createSignal. The bus is static, so each load replaces what bus() returns to every caller.
     */
    static class DbcParser {
        private final static String[] keywords = {
                "", "", "", "", "", "", "",
                "", "", "", "", "", "",
                "", "", "", "", "", "", "",
                "", ""
        };
        private static MessageBus bus;
        /**
         * Multiplexed signals grouped by their multiplexor value, filled by parseLine. They are
         * kept per parser instance and are not added to any message.
         */
        private Map<Long, Set<Signal>> multiplexed = new TreeMap<Long, Set<Signal>>();
        enum SignalKind {
            MULTIPLEXOR, MULTIPLEX, PLAIN
        }

        /**
         * Keeps the low 29 bits of the decimal id, so 2147483650 (0x80000002) becomes 2. A
         * non-numeric id throws NumberFormatException.
         */
        public static int parseId(String idString) {
            return (int) (Long.valueOf(idString) & 0x1FFFFFFF);
        }

        public static MessageBus bus() {
            return bus;
        }

        /**
         * Builds a signal from its definition: token 0 is the id, and token 1 is the offset, kept
         * only when at least 1, so 0 leaves the default 0. It returns null for a multiplexor and a
         * copy of the signal otherwise. Only PLAIN signals join message; multiplexed ones go back
         * to parseLine to be stored. Tokens 0 and 1 must be integers.
         */
        private Signal createSignal(Message message, String name, SignalKind kind, String definition) {
            Signal signal = new Signal();
            signal.setName(name);
            String[] definitionTokens = tokenize(definition);
            String[] valueDescriptions = Arrays.copyOfRange(definitionTokens,9,definitionTokens.length);
            if (definitionTokens != null) {
                signal.setId(Integer.parseInt(definitionTokens[0]));
                int byteOffset = Integer.parseInt(definitionTokens[1]);
                boolean bigEndian = "0".equals(definitionTokens[2]);
                if (byteOffset >= 1) {
                    signal.setOffset(byteOffset);
                }
            }
            Signal result = null;
            if (SignalKind.MULTIPLEXOR != kind) {
                result = new Signal();
                result.setName(signal.getName());
                result.setId(signal.getId());
                result.setOffset(signal.getOffset());
                if (SignalKind.PLAIN == kind) {
                    message.getSignals().add(result);
                }
            }
            return result;
        }

        /**
         * Drops the first four characters of the block and splits the rest. Header tokens give the
         * id (masked by parseId), the name without colons and the transmitter, and every later
         * piece goes to parseLine.
         */
        private void parseMessage(StringBuilder builder) {
            Map<Integer, Signal> multiplexors = new TreeMap<>();
            builder.replace(0, 4, "");
            builder.trimToSize();
            String[] lines = builder.toString().split("");
            Message message = null;
            String[] headerTokens = lines[0].split("");
            message = new Message();
            message.setId(parseId(headerTokens[0]) + "");
            message.setName(headerTokens[1].replace(":", ""));
            message.setTransmitter(headerTokens[2]);
            for (int i = 1; i < lines.length; i++) {
                parseLine(message, lines[i]);
            }
            // Messages whose name contains VECTOR__INDEPENDENT_SIG_MSG are parsed but not added to
            // the bus.
            if (!message.getName().contains("VECTOR__INDEPENDENT_SIG_MSG")) {
                bus.getMessages().add(message);
            }
        }

        private static boolean isDelimiter(char c) {
            return (c == '[' || c == ']' || c == '(' || c == ')' || c == '|' || c == ',' || c == '@' || c == ' ' || c == ';');
        }

        private static boolean startsWithKeyword(String line) {
            for (String keyword : keywords) {
                if (line.startsWith(keyword))
                    return true;
            }
            return false;
        }

        /**
         * Splits on the delimiter characters and keeps a quoted text, quotes included, as one
         * token. A new token starts at a sign that comes two characters after an @. For example,
         * 0|8@1+ (1,0) gives 0, 8, 1, +, 1 and 0. Empty tokens are dropped except where a sign
         * after @ closes an empty one.
         */
        protected static String[] tokenize(String s) {
            List<String> tokens = new ArrayList<String>(10);
            String workingString = "";
            final int NORMAL = 0;
            final int QUOTED = 1;
            int state = NORMAL;
            int i;
            for (i = 0; i < s.length(); i++) {
                if (state == NORMAL && isDelimiter(s.charAt(i))) {
                    if (!"".equals(workingString))
                        tokens.add(workingString);
                    workingString = "";
                } else if (state == NORMAL && isSign(s.charAt(i))) {
                    if (s.charAt(i - 2) == '@') {
                        tokens.add(workingString);
                        workingString = "" + s.charAt(i);
                    } else {
                        workingString = workingString + s.charAt(i);
                    }
                } else if (isQuote(s.charAt(i))) {
                    workingString = workingString + s.charAt(i);
                    if (state != NORMAL) {
                        tokens.add(workingString);
                        workingString = "";
                        state = NORMAL;
                    } else {
                        state = QUOTED;
                    }
                } else {
                    workingString = workingString + s.charAt(i);
                }
            }
            if (!"".equals(workingString))
                tokens.add(workingString);
            return tokens.toArray(new String[tokens.size()]);
        }

        /**
         * Pattern.matches needs the whole block to match before it reaches parseMessage.
         */
        private void parseIfMatch(StringBuilder builder) {
            if (Pattern.matches("", builder)) {
                parseMessage(builder);
            }
        }

        private static boolean isSign(char c) {
            return (c == '+' || c == '-');
        }

        private static boolean isQuote(char c) {
            return c == '"';
        }

        /**
         * Splits the line at colons: the part before the first colon names the signal, the next
         * part is its definition. When multiplexRegex finds a match, a name ending in the checked
         * suffix becomes a MULTIPLEXOR minus its last two characters. Any other match is a
         * MULTIPLEX signal whose value is the text after the last m, so SIG m3 gives 3, stored in
         * multiplexed under that value. Otherwise the signal is PLAIN. A line without a colon
         * throws.
         */
        protected void parseLine(Message message, String line) {
            String[] tokens = line.split(":");
            String nameToken = tokens[0].trim();
            Pattern multiplexRegex = Pattern.compile("");
            if (multiplexRegex.matcher(tokens[0]).find()) {
                Signal signal = null;
                if (nameToken.endsWith("")) {
                    signal = createSignal(message, nameToken.substring(0, nameToken.length() - 2), SignalKind.MULTIPLEXOR, tokens[1]);
                } else {
                    String multiplexNameTemp = tokens[0].trim();
                    for (int i = multiplexNameTemp.length()-1;i>0;i--)
                    {
                        if (multiplexNameTemp.charAt(i)=='m')
                        {
                            multiplexNameTemp= multiplexNameTemp.substring(i+1);
                            break;
                        }
                    }
                    long multiplexor = Long.parseLong(multiplexNameTemp);
                    signal = createSignal(message, tokens[0].split(" ")[0], SignalKind.MULTIPLEX, tokens[1]);
                    Set<Signal> children = multiplexed.get(multiplexor);
                    if (children == null) {
                        multiplexed.put(multiplexor, children = new HashSet<Signal>());
                    }
                    children.add(signal);
                }
            } else {
                createSignal(message, nameToken, SignalKind.PLAIN, tokens[1].trim());
            }
        }

        /**
         * Reads the asset line by line into builder. A line that starts with a keyword, other than
         * the first line, closes the current block, which goes to parseIfMatch before builder is
         * emptied, and the last block is parsed after the loop. Lines are joined without
         * separators. The method returns true whether or not the asset could be opened.
         */
        public boolean load(String file, Context context) {
            bus = new MessageBus();
            InputStream inputStream;
            BufferedReader bufferedReader = null;
            StringBuilder builder = new StringBuilder();
            try {
                inputStream = context.getAssets().open(file);
                boolean firstline = true;
                String line;
                bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
                while ((line = bufferedReader.readLine()) != null) {
                    if (startsWithKeyword(line) && !firstline) {
                        parseIfMatch(builder);
                        builder.delete(0, builder.length());
                    }
                    builder.append(line);
                    firstline = false;
                }
                parseIfMatch(builder);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                try {
                    if (bufferedReader != null)
                        bufferedReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    /**
     * Holds the parsed messages. VehicleOperations removes the head of this list as each message
     * is acknowledged.
     */
    static class MessageBus {
        private List<Message> messages = new ArrayList<Message>();

        public List<Message> getMessages() {
            return messages;
        }

        public void setMessages(List<Message> messages) {
            this.messages = messages;
        }
    }

    static class MessageEncoder {

        private List<Object> items = new ArrayList<Object>();


        /**
         * Lays out one message as a 2-byte big-endian id, followed by an id byte and an offset
         * byte per signal. For example, id 291 with signals (5, 1) and (6, 2) gives [1, 35, 5, 1,
         * 6, 2]. Only the low byte of each signal id and offset is kept.
         */
        public byte[] encode(Message message) {
            byte[] buffer = new byte[(message.getSignals().size() * 2) + 2];

            byte[] idBytes = Codec.intToBytes(Integer.parseInt(message.getId()), 2);
            buffer[0] = idBytes[0];
            buffer[1] = idBytes[1];

            for (int i = 0; i < message.getSignals().size(); i++) {
                int offset = 2 + (i * 2);
                Signal signal = message.getSignals().get(i);
                buffer[offset] = Codec.intToBytes(signal.getId(), 1)[0];
                buffer[offset + 1] = Codec.intToBytes(signal.getOffset(), 1)[0];
            }
            return buffer;
        }
    }

    /**
     * Parsed message whose id is kept as decimal text; encode and encodeMessages parse it back
     * with Integer.parseInt.
     */
    static class Message {
        private String id;
        private String name;
        private String transmitter;
        private List<Signal> signals = new ArrayList<Signal>();

        public String getId() {
            return id;
        }

        public List<Signal> getSignals() {
            return signals;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setTransmitter(String transmitter) {
            this.transmitter = transmitter;
        }
    }

    /**
     * Parsed signal. Only id and offset go into the registration frames.
     */
    static class Signal {
        private int id;
        private String name;
        private int offset;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getOffset() {
            return offset;
        }

        public void setOffset(int offset) {
            this.offset = offset;
        }
    }

    /**
     * Carries app requests to the peripheral and its data back to the app through one
     * BLEOperationCallback. Runtime registration goes from registerForRuntimeData to per-message
     * frames in sendNextRuntimeMessage, driven by acknowledgements in registerAcknowledgement, and
     * ends with a frequency frame holding a CRC of the list. Incoming multi-packet streams are
     * rebuilt in StreamBuffer on AsyncTask threads and delivered on the main looper.
     */
    public static final class VehicleOperations implements Interfaces.Bindable {
        /**
         * Created when the class loads; getInstance returns this one object.
         */
        private static VehicleOperations instance = new VehicleOperations();
        private Interfaces.BLEOperationCallback callback;
        private long runtimeFrequency;
        private BLE ble;
        private MessageBus runtimeBus;
        /**
         * The buffers are non-null only while a multi-packet stream is being collected. A null
         * buffer makes the next packet the first of a new stream.
         */
        private StreamBuffer runtimeBuffer;
        private StreamBuffer pollingBuffer;
        TimerTask retryTimer = null;
        /**
         * Runs of scheduleRetry so far; it goes back to 0 after the sixth resend.
         */
        public int retryCount = 0;

        private VehicleOperations() {
        }

        /**
         * Concatenates the MessageEncoder layout of every message on the bus, 2 id bytes and then
         * 2 bytes per signal, and returns its crc16. One message with two signals gives 6 bytes of
         * input. registerRuntimeFrequency sends the result.
         */
        private int encodeMessages(MessageBus bus) {
            int length = 0;
            for (Message message : bus.getMessages()) {
                length += 2;
                length += 2 * message.getSignals().size();
            }
            byte[] buffer = new byte[length];

            int i = 0;
            for (Message message : bus.getMessages()) {
                byte[] idBytes = Codec.intToBytes(Integer.parseInt(message.getId()), 2);
                int i2 = i + 1;
                buffer[i] = idBytes[0];
                i = i2 + 1;
                buffer[i2] = idBytes[1];
                for (Signal signal : message.getSignals()) {
                    int i3 = i + 1;
                    buffer[i] = Codec.intToBytes(signal.getId(), 1)[0];
                    i = i3 + 1;
                    buffer[i3] = Codec.intToBytes(signal.getOffset(), 1)[0];
                }
            }
            return Codec.crc16(buffer);
        }

        public static VehicleOperations getInstance() {
            return instance;
        }

        /**
         * Binds to the BLE singleton through bindTarget. Type 0 sets ble, and when that succeeds
         * types 2, 1 and 3 follow, none of which changes ble. Then this object becomes BLE's
         * vehicleOps, which the variant chain needs to reach device ready. BLE.getInstance must
         * have run first, or ble stays null.
         */
        public void registerCallBack(Interfaces.BLEOperationCallback callback) {
            this.callback = callback;
            if (BLE.bindTarget(this, 0)) {
                BLE.bindTarget(this, 2);
                BLE.bindTarget(this, 1);
                BLE.bindTarget(this, 3);
                this.ble.setVehicleOperations(this);
            }
        }

        /**
         * Turns data from BLE into callback updates. Nothing is delivered until registerCallBack
         * has set callback, and a null data array is dropped. The bytes are first formatted into
         * text one by one with String.format, and stream types are parsed from that text by
         * character position.
         */
        void receivedResponse(int type, byte[] data) {
            Log.i("Operation: ", ">>> receivedResponse()");
            if (this.callback == null) {
                Log.w("Operation: ", "_callback == null so returning");
            } else if (data == null) {
                Log.w("Operation: ", ">># Data not received");
            } else {
                StringBuilder stringBuffer = new StringBuilder();
                for (byte b : data) {
                    stringBuffer.append(String.format("", new Object[]{Byte.valueOf(b)}));
                }
                final String dataString = stringBuffer.toString();
                if (type == Interfaces.BLEOperationCallback.PARAM_DATA_TYPE_RUNTIME) {
                    Log.v("Operation: ", "BufferReader- runtime received: " + dataString);
                    processRuntimeData(dataString);
                } else if (type == Interfaces.BLEOperationCallback.PARAM_DATA_TYPE_DEBUG) {
                    Log.v("Operation: ", "BufferReader- debug received: " + dataString);
                    processDebugData(dataString);
                } else if (type == Interfaces.BLEOperationCallback.PARAM_DATA_TYPE_POLING) {
                    Log.i("Operation: ", ">>> BufferReader- poling received: " + dataString);
                    // Characters 0 and 1 equal to 00 mark the last packet, and characters 2 and 3
                    // are the sequence number in base 16. On the first packet of a stream,
                    // characters 4 to 7 give the stream length in base 16 before the payload.
                    // AsyncTask.execute runs these tasks one at a time in submission order, which
                    // keeps a stream's packets in arrival order.
                    AsyncTask.execute(new Runnable() {
                        @Override
                        public void run() {
                            boolean newStream = VehicleOperations.this.pollingBuffer == null;
                            boolean lastPacket = dataString.substring(0, 2).equals("00");
                            int sequence = Integer.parseInt(dataString.substring(2, 4), 16);
                            String streamData = dataString.substring(newStream ? 8 : 4, dataString.length());
                            if (newStream) {
                                int streamLength = Integer.parseInt(dataString.substring(4, 8), 16);
                                VehicleOperations.this.pollingBuffer = new StreamBuffer(streamLength);
                            }
                            final String finalStream = VehicleOperations.this.pollingBuffer.append(new StreamChunk(streamData, sequence), lastPacket);
                            if (lastPacket) {
                                VehicleOperations.this.pollingBuffer = null;
                                Log.v("Operation: ", ">>> BufferReader - poling- Stream: " + finalStream);
                                new Handler(Looper.getMainLooper()).post(new Runnable() {
                                    @Override
                                    public void run() {
                                        VehicleOperations.this.callback.paramUpdate(Interfaces.BLEOperationCallback.PARAM_DATA_TYPE_POLING, 0, finalStream);
                                    }
                                });
                            }
                        }
                    });
                } else if (type == Interfaces.BLEOperationCallback.EVENT_ID_FIND_ME) {
                    this.callback.eventUpdate(type, true, null);
                } else if (type == Interfaces.BLEOperationCallback.EVENT_ID_FOLLOW_ME) {
                    this.callback.eventUpdate(type, true, null);
                } else if (type == Interfaces.BLEOperationCallback.EVENT_ID_IGNITION_STATE) {
                    this.callback.eventUpdate(type, data[0] == (byte) 1, null);
                } else if (type == Interfaces.BLEOperationCallback.EVENT_ID_FIRMWARE_VERSION || type == Interfaces.BLEOperationCallback.EVENT_ID_HARDWARE_VERSION) {
                    byte[] versionBytes = new byte[]{data[2], data[3]};
                    if (type == Interfaces.BLEOperationCallback.EVENT_ID_FIRMWARE_VERSION) {
                        System.out.println(130);
                        // Bytes 2 and 3 read as one number: bytes 1 and 52 give 256 + 52 = 308,
                        // which marks old firmware, and 309 and above clear it.
                        int firmwareversion = ((data[2] & 0xFFFF) << 8) | (data[3] & 0xFF);
                        System.out.println("firmware version second=" + String.valueOf(((data[2] & 0xFFFF) << 8) | (data[3] & 0xFF)));
                        System.out.println("firmware version number=" + String.valueOf(firmwareversion));
                        if (firmwareversion <= 308)
                            BLE.instance.oldFirmware = true;
                        else
                            BLE.instance.oldFirmware = false;
                    }
                    this.callback.eventUpdate(type, true, Codec.toHex(versionBytes));
                } else if (type == Interfaces.BLEOperationCallback.EVENT_ID_VARIANT_ID) {
                    // The variant is byte 2 of the reply. A value in the list below turns
                    // extendedProtocol on and anything else turns it off, which changes the call,
                    // music and notification frames from then on.
                    String variant = Codec.toHex(new byte[]{data[2]});
                    BLE.instance.variant = variant;
                    this.callback.eventUpdate(type, true, variant);

                    Log.d("Operation: ", "Variant Received: " + variant);

                    String curr_variant = variant.toUpperCase();
                    if (curr_variant.equals("93")
                            || curr_variant.equals("94")
                            || curr_variant.equals("97")
                            || curr_variant.equals("98")
                            || curr_variant.equals("99")
                            || curr_variant.equals("")
                            || curr_variant.equals("")
                            || curr_variant.equals("")
                            || curr_variant.equals("")
                            || curr_variant.equals("")
                            || curr_variant.equals("")
                            || curr_variant.equals("64")
                            || curr_variant.equals("65")
                            || curr_variant.equals("")
                            || curr_variant.equals("")
                            || curr_variant.equals("")
                            || curr_variant.equals("38")
                            || curr_variant.equals("37")
                            || curr_variant.equals("41")
                            || curr_variant.equals("40")
                            || curr_variant.equals("27")
                            || curr_variant.equals("28")) {
                        BLE.instance.extendedProtocol = true;
                    } else {
                        BLE.instance.extendedProtocol = false;
                    }
                }
            }
        }


        /**
         * Uses the same packet layout as the polling stream. Packets collect in runtimeBuffer
         * until one is marked last, and then the stream goes to paramUpdate on the main looper. A
         * sequence mismatch in StreamBuffer yields null and the stream is dropped, but the buffer
         * is still cleared, so the next packet starts fresh.
         */
        private void processRuntimeData(final String data) {
            Log.v("Operation: ", ">>> processRuntimeData() data: " + data);
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    boolean firstChunk = VehicleOperations.this.runtimeBuffer == null;
                    boolean lastPacket = data.substring(0, 2).equals("00");
                    int sequence = Integer.parseInt(data.substring(2, 4), 16);
                    String streamData = data.substring(firstChunk ? 8 : 4, data.length());
                    if (firstChunk) {
                        int streamLength = Integer.parseInt(data.substring(4, 8), 16);
                        VehicleOperations.this.runtimeBuffer = new StreamBuffer(streamLength);
                    }
                    final String finalStream = VehicleOperations.this.runtimeBuffer.append(new StreamChunk(streamData, sequence), lastPacket);
                    if (lastPacket) {
                        VehicleOperations.this.runtimeBuffer = null;
                        if (finalStream != null) {
                            Log.v("Operation: ", "BufferReader - runtime- Stream: " + finalStream);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    VehicleOperations.this.callback.paramUpdate(Interfaces.BLEOperationCallback.PARAM_DATA_TYPE_RUNTIME, 0,
                                            finalStream + "00000000000000000000000000000000");
                                }
                            });
                        }
                    }
                }
            });
        }

        /**
         * One packet's payload text with the sequence number it carried.
         */
        class StreamChunk {
            String data;
            int sequence;

            StreamChunk(String data, int sequence) {
                this.sequence = sequence;
                this.data = data;
            }
        }

        /**
         * Resends the frequency frame every 200 ms six times and resets retryCount on the seventh
         * run. With the immediate send in registerAcknowledgement, that makes seven frequency
         * frames over about 1.2 seconds.
         */
        private void scheduleRetry() {
            final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (VehicleOperations.this.retryCount < 6) {
                        VehicleOperations.this.registerRuntimeFrequency();
                        VehicleOperations.this.retryCount++;
                        VehicleOperations.this.scheduleRetry();
                        return;
                    }
                    VehicleOperations.this.retryCount = 0;
                }
            }, 200);
        }

        /**
         * Starts runtime registration: cancels the navigation timer, stores the frequency, parses
         * dbcFile from the app assets into runtimeBus and writes an opening frame. Messages then
         * go out one by one as registerAcknowledgement receives acknowledgements. It returns false
         * in every case.
         */
        public boolean registerForRuntimeData(String dbcFile, long frequency, Context context) {
            BLE.instance.cancel_periodic_timer();
            Log.v("Operation: ", ">>> RuntimeData request: " + frequency);
            this.runtimeFrequency = frequency;
            new DbcParser().load(dbcFile, context);
            this.runtimeBus = DbcParser.bus();
            this.ble.writeToEcu(new byte[]{});
            return false;
        }

        /**
         * Writes one package every 200 ms, starting 200 ms after the call, by posting the next
         * step from each step.
         */
        private void writeSequence(final ArrayList<byte[]> packages, final int sequence) {
            Log.v("Operation: ", ">>> writeToBLE_async() sequence: " + sequence);
            if (sequence < packages.size()) {
                Log.v("Operation: ", "sequence < packets.size()");
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        VehicleOperations.this.ble.writeToEcu(packages.get(sequence));
                        VehicleOperations.instance.writeSequence(packages, sequence + 1);
                    }
                }, 200);
            }
        }

        /**
         * Sends only the head message of runtimeBus. Its encoding is split into 18-byte chunks,
         * and each is wrapped as a 20-byte [0, 16, chunk] frame written 200 ms apart. The message
         * stays on the bus until an acknowledgement with command 2 removes it. With an empty bus
         * the frequency frame goes out instead.
         */
        private void sendNextRuntimeMessage() {
            Log.v("Operation: ", ">>> registerNextRuntimeMessage()");
            if (this.runtimeBus.getMessages().size() > 0) {
                Log.v("Operation: ", "registerNextRuntimeMessage() _bus_runtimeData.getMessage().size() > 0");
                MessageEncoder messageEncoder = new MessageEncoder();
                List<Message> messages = this.runtimeBus.getMessages();
                Message msg = messages.get(0);
                byte[] raw = messageEncoder.encode(msg);
                final ArrayList<byte[]> input = splitPackets(raw);
                ArrayList<byte[]> output = new ArrayList<>();
                for (byte[] packet : input) {
                    byte[] registerCommand = new byte[(packet.length + 2)];
                    registerCommand[0] = (byte) 0;
                    registerCommand[1] = (byte) 16;
                    System.arraycopy(packet, 0, registerCommand, 2, packet.length);
                    Log.v("Operation: ", ">>> RuntimeData msg: " + Codec.toHex(registerCommand) + ", Left: " + this.runtimeBus.getMessages().size());
                    output.add(registerCommand);
                }
                writeSequence(output, 0);
                return;
            }
            Log.v("Operation: ", "registerNextRuntimeMessage() else");
            registerRuntimeFrequency();
        }

        /**
         * Runs an app request when the link is connected and not busy, returning true for a known
         * event id. While disconnected or busy it logs and returns false. Events that parse value
         * need an integer there. Version and variant replies go through the start-up chain in
         * handleVariantPacket, so a firmware request is followed by a hardware request and then
         * sendDeviceReadyTasks again.
         */
        public boolean triggerEvent(int event, String value) {
            Log.v("Operation: ", ">>> triggerEvent() eventID" + event + " info:" + value);
            String error = null;
            if (!BLE.isConnected) {
                error = "Disconnected so Triggered Event failed, returning...";
            } else if (!BLE.isBusy) {
                byte[] freqCommand;
                switch (event) {
                    case Interfaces.BLEOperationCallback.EVENT_ID_FIND_ME:
                        this.ble.writeToEcu(Commands.findMeCommand());
                        BLE.instance.sendingdata = false;
                        return true;
                    case Interfaces.BLEOperationCallback.EVENT_ID_FOLLOW_ME:
                        sendRuntimeInterval(Integer.parseInt(value));
                        BLE.instance.sendingdata = false;
                        return true;
                    // Bytes 2 and 3 are set to 0 and 1, and bytes 4 and 5 carry value as a
                    // big-endian 16-bit number, so 600 gives 2 and 88. The next three cases set
                    // byte 3 to 2, 3 and 4 and leave bytes 4 and 5 as the frame has them.
                    case Interfaces.BLEOperationCallback.EVENT_ID_TRIP_DATA_30:
                        freqCommand = Commands.tripDataCommand();
                        freqCommand[2] = (byte) 0;
                        freqCommand[3] = (byte) 1;
                        byte[] payload = Codec.intToBytes(Integer.parseInt(value), 2);
                        freqCommand[4] = payload[0];
                        freqCommand[5] = payload[1];
                        this.ble.writeToEcu(freqCommand);
                        BLE.instance.sendingdata = false;
                        return true;
                    case Interfaces.BLEOperationCallback.EVENT_ID_TRIP_DATA_B2:
                        freqCommand = Commands.tripDataCommand();
                        freqCommand[2] = (byte) 0;
                        freqCommand[3] = (byte) 2;
                        this.ble.writeToEcu(freqCommand);
                        BLE.instance.sendingdata = false;
                        return true;
                    case Interfaces.BLEOperationCallback.EVENT_ID_TRIP_DATA_B3:
                        freqCommand = Commands.tripDataCommand();
                        freqCommand[2] = (byte) 0;
                        freqCommand[3] = (byte) 3;
                        this.ble.writeToEcu(freqCommand);
                        BLE.instance.sendingdata = false;
                        return true;
                    case Interfaces.BLEOperationCallback.EVENT_ID_TRIP_DATA_B4:
                        freqCommand = Commands.tripDataCommand();
                        freqCommand[2] = (byte) 0;
                        freqCommand[3] = (byte) 4;
                        this.ble.writeToEcu(freqCommand);
                        BLE.instance.sendingdata = false;
                        return true;
                    case Interfaces.BLEOperationCallback.EVENT_ID_IGNITION_STATE:
                        if (this.ble.vehicleOps != null) {
                            this.ble.vehicleOps.receivedResponse(Interfaces.BLEOperationCallback.EVENT_ID_IGNITION_STATE,
                                    BLE.ignitionState ? new byte[]{1} : new byte[]{0});
                        }
                        return true;
                    case Interfaces.BLEOperationCallback.EVENT_ID_FIRMWARE_VERSION:
                        this.ble.writeToEcu(Commands.firmwareVersionRequest());
                        return true;
                    case Interfaces.BLEOperationCallback.EVENT_ID_HARDWARE_VERSION:
                        this.ble.writeToEcu(Commands.hardwareVersionRequest());
                        return true;
                    case Interfaces.BLEOperationCallback.EVENT_ID_VARIANT_ID:
                        this.ble.writeToEcu(Commands.variantIdRequest());
                        return true;
                    case Interfaces.BLEOperationCallback.EVENT_ID_SEAT_OPEN:
                        sendDebugInterval(Integer.parseInt(value));
                        return true;
                    default:
                        return false;
                }
            } else {
                error = "BLE isBusy so Triggered Event failed, returning...";
            }
            Log.w("Operation: ", error);
            return false;
        }

        /**
         * Handles [0, 0x20, command, status] frames. Command 2 drops the acknowledged head
         * message, while command 1 keeps it so it is sent again. While messages remain the next
         * head goes out, and once the bus is empty the frequency frame is sent at once and through
         * scheduleRetry. Command 3 is ignored. Any other command reports EVENT_ID_RUNTIME_DATA and
         * copies status into ignitionState, only when callback is set. runtimeBus must already be
         * set.
         */
        void registerAcknowledgement(byte[] data) {
            Log.v("Operation: ", ">>> registerAcknowledgement()");
            byte command = data[2];
            boolean status = data[3] == (byte) 1;
            Log.v("Operation: ", ">>> Acknowledge- RTData registered: " + Codec.toHex(data));
            if (1 == command || 2 == command) {
                Log.v("Operation: ", "0x01 == command || 0x02 == command");
                if (1 != command && this.runtimeBus.getMessages().size() > 0) {
                    Log.v("Operation: ", "0x01 != command && _bus_runtimeData.getMessage().size() > 0");
                    List<Message> messages = this.runtimeBus.getMessages();
                    messages.remove(0);
                    this.runtimeBus.setMessages(messages);
                }
                if (this.runtimeBus.getMessages().size() > 0) {
                    Log.v("Operation: ", "_bus_runtimeData.getMessage().size() > 0");
                    sendNextRuntimeMessage();
                    return;
                }
                Log.v("Operation: ", "else of (_bus_runtimeData.getMessage().size() > 0)");
                scheduleRetry();
                registerRuntimeFrequency();
            } else if (3 != command) {
                Log.v("Operation: ", "0x03 != command");
                if (this.callback != null) {
                    Log.v("Operation: ", "_callback != null");
                    this.callback.eventUpdate(Interfaces.BLEOperationCallback.EVENT_ID_RUNTIME_DATA, status, null);
                    BLE.ignitionState = status;
                }
            }
        }

        /**
         * Writes [0, 2, frequency high, frequency low, CRC high, CRC low], so a frequency of 1000
         * gives bytes 3 and 232. The CRC covers whatever messages remain on runtimeBus when this
         * runs.
         */
        private void registerRuntimeFrequency() {
            Log.v("Operation: ", ">>> registerRuntimeFrequency()");
            byte[] regCommand = new byte[6];
            byte[] freqBytes = Codec.intToBytes((int) this.runtimeFrequency, 2);
            byte[] crcBytes = Codec.intToBytes(encodeMessages(this.runtimeBus), 2);
            regCommand[0] = (byte) 0;
            regCommand[1] = (byte) 2;
            regCommand[2] = freqBytes[0];
            regCommand[3] = freqBytes[1];
            regCommand[4] = crcBytes[0];
            regCommand[5] = crcBytes[1];
            Log.v("Operation: ", ">>> RuntimeData registering: " + Codec.toHex(regCommand));
            this.ble.writeToEcu(regCommand);
        }

        /**
         * Puts seconds × 100 into bytes 2 and 3, so 5 seconds gives 500, sent as 1 and 244.
         */
        private void sendDebugInterval(int seconds) {
            byte[] command = Commands.debugIntervalCommand();
            byte[] secByte = Codec.intToBytes(seconds * 100, 2);
            command[2] = secByte[0];
            command[3] = secByte[1];
            this.ble.writeToEcu(command);
        }

        /**
         * Uses the same layout as sendDebugInterval, on the runtime interval frame.
         */
        private void sendRuntimeInterval(int seconds) {
            byte[] command = Commands.runtimeIntervalCommand();
            byte[] secByte = Codec.intToBytes(seconds * 100, 2);
            command[2] = secByte[0];
            command[3] = secByte[1];
            this.ble.writeToEcu(command);
        }

        /**
         * Rebuilds debug streams exactly as processRuntimeData does and reports them as
         * PARAM_DATA_TYPE_DEBUG. It uses the same runtimeBuffer field, so a debug stream and a
         * runtime stream must not interleave.
         */
        private void processDebugData(final String data) {
            Log.v("Operation: ", ">>> processDebugData() data: " + data);
            AsyncTask.execute(new Runnable() {
                @Override
                public void run() {
                    boolean firstChunk = VehicleOperations.this.runtimeBuffer == null;
                    boolean lastPacket = data.substring(0, 2).equals("00");
                    int sequence = Integer.parseInt(data.substring(2, 4), 16);
                    String streamData = data.substring(firstChunk ? 8 : 4, data.length());
                    if (firstChunk) {
                        int streamLength = Integer.parseInt(data.substring(4, 8), 16);
                        VehicleOperations.this.runtimeBuffer = new StreamBuffer(streamLength);
                    }
                    final String finalStream = VehicleOperations.this.runtimeBuffer.append(new StreamChunk(streamData, sequence), lastPacket);
                    if (lastPacket) {
                        VehicleOperations.this.runtimeBuffer = null;
                        if (finalStream != null) {
                            Log.v("Operation: ", "BufferReader - runtime- Stream: " + finalStream);
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    VehicleOperations.this.callback.paramUpdate(Interfaces.BLEOperationCallback.PARAM_DATA_TYPE_DEBUG, 0,
                                            finalStream + "00000000000000000000000000000000");
                                }
                            });
                        }
                    }
                }
            });
        }

        /**
         * Accepts only a BLE instance with isBounded true. Any other call leaves ble unchanged.
         */
        @Override
        public void bind(boolean isBounded, Object instance) {
            if (isBounded && (instance instanceof BLE)) {
                this.ble = (BLE) instance;
            }
        }

        /**
         * Splits data into 18-byte chunks: byte 0 is the more-chunks flag and byte 1 a sequence
         * number from 1. The first chunk then holds the 2-byte total length and 14 data bytes,
         * later chunks hold 16, and unused tail bytes stay 0. For 20 bytes, chunk one gets flag 1,
         * sequence 1, length 0 20 and bytes 0 to 13, and chunk two gets flag 0, sequence 2 and the
         * last 6.
         */
        private ArrayList<byte[]> splitPackets(byte[] data) {
            ArrayList<byte[]> finalChunks = new ArrayList<>();
            int offset = 0;
            int sequenceCounter = 0;
            while (offset < data.length) {
                boolean isFirstChuck;
                byte[] chunk = new byte[18];
                if (sequenceCounter == 0) {
                    isFirstChuck = true;
                } else {
                    isFirstChuck = false;
                }
                // 1 while more chunks follow, 0 for the last one
                chunk[0] = Codec.intToBytes((18 - ((isFirstChuck ? 2 : 0) + 2) + offset >= data.length ? 1 : 0) ^ 1, 1)[0];
                sequenceCounter++;
                chunk[1] = Codec.intToBytes(sequenceCounter, 1)[0];
                int i = 2;
                while (i < chunk.length && offset < data.length) {
                    if (isFirstChuck && i == 2) {
                        byte[] fullLength = Codec.intToBytes(data.length, 2);
                        chunk[i] = fullLength[0];
                        chunk[i + 1] = fullLength[1];
                        i++;
                    } else {
                        chunk[i] = data[offset];
                        offset++;
                    }
                    i++;
                }
                finalChunks.add(chunk);
            }
            return finalChunks;
        }

        /**
         * Collects the packets of one stream together with its declared length in bytes.
         */
        class StreamBuffer {
            ArrayList<StreamChunk> chunks;
            int expectedLength;
            long startTime;

            StreamBuffer(int expectedLength) {
                this.expectedLength = expectedLength;
                this.startTime = System.currentTimeMillis();
            }

            /**
             * Returns null until the last packet arrives, then joins the chunks in arrival order.
             * Each chunk must carry its index plus 1, or the result is null. The joined text is
             * cut to twice expectedLength characters, so with expectedLength 3, abcdefghij becomes
             * abcdef.
             */
            String append(StreamChunk chunk, boolean isLast) {
                if (this.chunks == null) {
                    this.chunks = new ArrayList<>();
                }
                this.chunks.add(chunk);
                if (!isLast) {
                    return null;
                }
                Log.v("Operation: ", ">>> BufferReader- time: " + (System.currentTimeMillis() - this.startTime));
                int sequence = 0;
                String stream = "";
                while (sequence < this.chunks.size()) {
                    StreamChunk packet = this.chunks.get(sequence);
                    if (packet.sequence != sequence + 1) {
                        Log.w("Operation: ", ">># BufferReader- sequence mismatch: " + packet.sequence + " with " + sequence + "1, " + packet.data);
                        return null;
                    }
                    stream = stream.concat(packet.data);
                    sequence++;
                }
                if (stream != null && stream.length() > this.expectedLength * 2) {
                    Log.v("Operation: ", ">>> BufferReader- length trimming to: " + this.expectedLength);
                    stream = stream.substring(0, this.expectedLength * 2);
                }
                return stream;
            }
        }
    }

    /**
     * Callback contracts between this library and the app that uses it.
     */
    public static class Interfaces {

        public interface BLEOperationCallback {
            /**
             * Find-me, follow-me and trip data event ids count up from 101, and status events from
             * 201. triggerEvent and receivedResponse branch on these values, so event ids must
             * stay distinct from each other.
             */
            public static final int EVENT_OFFSET = 100;
            public static final int EVENT_ID_FIND_ME = 101;
            public static final int EVENT_ID_FOLLOW_ME = 102;
            public static final int EVENT_ID_TRIP_DATA_30 = 101 + 2;
            public static final int EVENT_ID_TRIP_DATA_B2 = 101 + 3;
            public static final int EVENT_ID_TRIP_DATA_B3 = 101 + 4;
            public static final int EVENT_ID_TRIP_DATA_B4 = 101 + 5;
            public static final int EVENT_ID_VARIANT_ID = 205;
            public static final int EVENT_ID_SEAT_OPEN = 206;
            public static final int EVENT_ID_IGNITION_STATE = 201;
            public static final int EVENT_ID_RUNTIME_DATA = 202;
            public static final int EVENT_ID_FIRMWARE_VERSION = 203;
            public static final int EVENT_ID_HARDWARE_VERSION = 204;
            public static final int PARAM_UNKNOWN = 0;
            public static final int PARAM_ID_GAS = 1;
            public static final int PARAM_ID_COUNTER = 2;
            /**
             * Data types for the first argument of paramUpdate. PARAM_DATA_TYPE_RUNTIME shares the
             * value 1 with PARAM_ID_GAS, which belongs to the paramId argument.
             */
            public static final int PARAM_DATA_TYPE_RUNTIME = 1;
            public static final int PARAM_DATA_TYPE_POLING = 2;
            public static final int PARAM_DATA_TYPE_DEBUG = 155;


            void eventUpdate(int eventId, boolean success, String data);

            void paramUpdate(int paramDataType, int paramId, String data);
        }

        public interface BLEScanCallback {
            void onScanResult(ScanResult scanResult);

            void onScanStop();
        }

        /**
         * State texts passed to notifyState. notifyAuthState compares them with equals, so
         * handlers should compare the text, not the reference.
         */
        public interface ConnectionStateCallback {
            String Paired = "Paired";
            String Connected = "Connected";
            String Connecting = "Connecting...";
            String Authenticating = "Authenticating...";
            String AuthenticationFail = "Authentication Fail";
            String AuthenticationTimeout = "Authentication Timeout";
            String Disconnected = "Disconnected";
            String DeviceReady = "Device Ready";
            String AlreadyConnected = "Already Connected";
            String ConnectionTimeout = "Connection Timeout";


            public void notifyState(String state);
        }

        /**
         * Lets bindTarget pass the BLE singleton or its context to a helper without a public
         * setter.
         */
        interface Bindable {
            void bind(boolean isBounded, Object instance);
        }
    }

    /**
     * Sends playback status and track text to the peripheral and runs media commands from it.
     * Commands go out as the music service command broadcast, and status comes from
     * AudioManager.isMusicActive. The static helpers work through BLE.instance, while
     * pollMusicState runs on its own instance made in sendDeviceReadyTasks, separate from the
     * getInstance singleton.
     */
    static class MusicControl {
        /**
         * Last playback state seen by pollMusicState. It starts false, so music already playing at
         * the first poll counts as a change.
         */
        static boolean lastMusicActive = false;
        /**
         * Cleared after each music write and set by play, pause and stop. While it is set, the
         * next schedulePeriodicSync round sends the playback status.
         */
        static boolean notifyAllowed = true;
        private static MusicControl instance;
        private Context context;

        private MusicControl(Context context) {
            this.context = context;
        }

        public static MusicControl getInstance(Context context) {
            if (instance == null) {
                instance = new MusicControl(context);
            }
            return instance;
        }

        /**
         * Works on the extended protocol only. It writes [74, 48, status] plus the text ending in
         * byte 13, keeps the frame in musicPacket and restarts the music timer for two resends. On
         * the basic protocol nothing is sent.
         */
        private static void notifyMusicInfo(byte status, String msgBuilder) {
            Log.i("Music: ", ">>> notifyECU() from notification");
            if (BLE.instance.extendedProtocol) {
                if (isConnected && ignitionState && !isBusy) {
                    BLE.instance.cancelMusicTimer();
                    BLE.instance.writeToEcu(BLE.concat(new byte[]{(byte) 74, (byte) 48, status}, BLE.toCrString(msgBuilder)));
                    BLE.instance.musicPacket = BLE.concat(new byte[]{(byte) 74, (byte) 48, status}, BLE.toCrString(msgBuilder));
                    BLE.instance.startMusicTimer(status, msgBuilder);
                    notifyAllowed = false;
                    return;
                }
                Log.w("Music: ", "Not sending Music status to ECU");
            }
        }

        /**
         * Sends the track text with status 1 when the phone reports music playing and 0 otherwise,
         * after setting sendHoldoff to 2. A missing BLE.instance or context makes it return
         * silently.
         */
        static void writeMusicStatus(String msgBuilder) {
            Log.v("Music: ", ">>> writeMusicStatusToFW()");
            try {
                BLE.instance.sendHoldoff = 2;
                notifyMusicInfo((byte) (((AudioManager) BLE.instance.context.getSystemService(Context.AUDIO_SERVICE)).isMusicActive() ? 1 : 0), msgBuilder);
            } catch (NullPointerException e) {
            }
        }

        /**
         * Sends the playback status alone, only while the link is ready. Old firmware gets [74,
         * 48, status] three times in a row, and newer firmware [74, 49, status] once.
         */
        private static void notifyEcu(byte status) {
            Log.i("Music: ", ">>> notifyECU()");
            if (BLE.isConnected && BLE.ignitionState && !BLE.isBusy) {
                System.out.println("sending music staus only");
                if (BLE.instance.oldFirmware) {
                    BLE.instance.writeToEcu(new byte[]{74, (byte) 48, status});
                    BLE.instance.writeToEcu(new byte[]{74, (byte) 48, status});
                    BLE.instance.writeToEcu(new byte[]{74, (byte) 48, status});
                } else {
                    BLE.instance.writeToEcu(new byte[]{74, (byte) 49, status});
                }
                notifyAllowed = false;
                return;
            }
            Log.w("Music: ", "Not sending Music status to ECU");
        }

        /**
         * Reads the playback state, records it in BLE, sends it and restarts the name timer for
         * two resends. When music is not playing the send waits 50 ms.
         */
        static void syncMusicStatus() {
            Log.v("Music: ", ">>> writeMusicStatusToFW()");
            BLE.instance.sendHoldoff = 2;
            System.out.println("music changed from scheduler");
            AudioManager audioManager = (AudioManager) BLE.instance.context.getSystemService(Context.AUDIO_SERVICE);
            final byte state = (byte) (audioManager.isMusicActive() ? 1 : 0);
            BLE.instance.musicPlaying = audioManager.isMusicActive();
            BLE.instance.musicState = state;
            if (BLE.instance.musicPlaying) {
                BLE.instance.cancelNameTimer();
                notifyEcu(state);
                BLE.instance.startNameTimer(state);
                return;
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    BLE.instance.cancelNameTimer();
                    notifyEcu(state);
                    BLE.instance.startNameTimer(state);
                }
            }, 50);
        }

        /**
         * adjustVolume(1) is ADJUST_RAISE on the stream the system picks, and FLAG_PLAY_SOUND
         * plays the volume sound.
         */
        public void volumeUp() {
            Log.d("Music: ", "onVolumeIncrease");
            Toast.makeText(this.context, "onVolumeIncrease", Toast.LENGTH_SHORT).show();
            AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
            audioManager.adjustVolume(1,AudioManager.FLAG_PLAY_SOUND);
            audioManager.getActivePlaybackConfigurations().toString();
        }

        /**
         * -1 is ADJUST_LOWER.
         */
        public void volumeDown() {
            Log.d("Music: ", "onVolumeDecrease");
            Toast.makeText(this.context, "onVolumeDecrease", Toast.LENGTH_SHORT).show();
            ((AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE)).adjustVolume(-1,AudioManager.FLAG_PLAY_SOUND);
        }

        /**
         * Broadcasts the play command to media apps listening for the music service command
         * action, then lets the next periodic sync report the status. pause and stop work the same
         * way.
         */
        public void play() {
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "play");
            this.context.sendBroadcast(i);
            notifyAllowed = true;
        }

        public void pause() {
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "pause");
            this.context.sendBroadcast(i);
            notifyAllowed = true;
        }

        public void stop() {
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "stop");
            this.context.sendBroadcast(i);
            notifyAllowed = true;
        }

        /**
         * Unlike play, pause and stop, next and previous leave notifyAllowed unchanged.
         */
        public void next() {
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "next");
            this.context.sendBroadcast(i);
        }

        public void previous() {
            Intent i = new Intent("com.android.music.musicservicecommand");
            i.putExtra("command", "previous");
            this.context.sendBroadcast(i);
        }

        /**
         * Checks playback every 50 ms. A change sends the status at once and pauses detection for
         * 1.5 seconds, and lastMusicActive is not updated during the pause, so afterwards the
         * state is compared with the one at the change. Music that stops and restarts within the
         * pause therefore produces no further report.
         */
        public void pollMusicState() {
            if (BLE.instance.musicPollReady) {
                AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
                boolean currentMusicActive = lastMusicActive;
                lastMusicActive = audioManager.isMusicActive();
                if (currentMusicActive != lastMusicActive) {
                    syncMusicStatus();
                    BLE.instance.musicPollReady = false;
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            BLE.instance.musicPollReady = true;
                        }
                    }, 1500);
                }
            }
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    MusicControl.this.pollMusicState();
                }
            }, 50);
        }
    }

    /**
     * Logs the phone state of each broadcast it receives and does nothing else.
     */
    public static class mycallManagement extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            System.out.println("extra state is " + state);
        }

    }

    /**
     * Turns posted and removed notifications into [77, source, count] frames, with text appended
     * on the extended protocol. Per-kind counts for SMS, email and social apps rise on each post
     * and fall on removal, and media-style notifications become track text instead. notifyPayload
     * and dataPending hold the latest frame until notifyEcu sends it, either at once or on the
     * next periodic sync.
     */
    public static class NotificationManagement extends NotificationListenerService {
        public static int emailCount;
        public static int smsCount;
        public static int socialCount;
        /**
         * Package name treated as the SMS app. schedulePeriodicSync overwrites the first value
         * with the phone's default SMS package.
         */
        public static String smsPackage = "gtra";
        private static byte[] notifyPayload = new byte[0];
        static boolean dataPending = false;

        public NotificationManagement() {
            Log.v("Notification: ", ">>> NotificationService init()");

        }

        /**
         * Writes the latest frame when the link is ready and clears dataPending; otherwise the
         * frame waits for schedulePeriodicSync. Only one frame is held, so a newer notification
         * replaces an unsent one.
         */
        static void notifyEcu() {
            Log.i("Notification: ", ">>> notifyECU() : Data " + Arrays.toString(notifyPayload));
            if (isConnected && ignitionState && !isBusy) {
                instance.writeToEcu(notifyPayload);
                dataPending = false;
                return;
            }
            Log.w("Notification: ", "Not sending Notification to ECU");
        }

        /**
         * Builds the count-only frame, which waits for schedulePeriodicSync. The count keeps only
         * its low byte, so 256 is sent as 0.
         */
        private void createNotificationData(byte sourceId, int count) {
            Log.v("Notification: ", ">>> createNotificationData()");
            byte[] dataCountBytes = Codec.intToBytes(count, 1);
            notifyPayload = new byte[]{(byte) 77, sourceId, dataCountBytes[0]};
            dataPending = true;
        }

        /**
         * Builds the frame with content and tries to send it at once.
         */
        private void createNotificationData(byte sourceId, int count, byte[] content) {
            byte[] dataCountBytes;
            Log.v("Notification: ", ">>> createNotificationData()");
            dataCountBytes = Codec.intToBytes(count, 1);
            byte[] prefix = new byte[]{(byte) 77, sourceId, dataCountBytes[0]};
            notifyPayload = BLE.concat(prefix, content);
            System.out.println(notifyPayload);
            dataPending = true;
            notifyEcu();
        }

        /**
         * Debounces track text. A 1 ms timer counts 501 runs, and on the next one, about half a
         * second later, it sends the text and cancels itself. onNotificationPosted cancels a
         * pending timer before starting another, so only the last title within that window is
         * sent. The timer and its tick count live on BLE.instance.
         */
        private void scheduleMusicText(final String text) {
            if (instance.notifyTimer == null) {
                instance.notifyTimer = new TimerTask() {
                    @Override
                    public void run() {
                        if (instance.musicTicks > 500) {
                            System.out.println("500 ms cleared now seding music data");
                            MusicControl.writeMusicStatus(text);
                            cancelMusicText();
                            instance.musicTicks = 0;
                            return;
                        }
                        instance.musicTicks++;
                    }
                };
                new Timer().schedule(instance.notifyTimer, 1, 1);
            }
        }

        private void cancelMusicText() {
            if (instance.notifyTimer != null) {
                instance.notifyTimer.cancel();
                instance.notifyTimer = null;
                instance.musicTicks = 0;
            }
        }

        @Override
        public void onCreate() {
            super.onCreate();
            Log.v("Notification: ", ">>> onCreate()");

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Log.w("Notification: ", ">>> onDestroy()");

        }

        @Override
        public void onListenerConnected() {
            super.onListenerConnected();
            Log.i("Notification: ", ">>> onListenerConnected()");

        }

        @Override
        public void onListenerDisconnected() {
            super.onListenerDisconnected();
            Log.w("Notification: ", ">>> onListenerDisconnected()");

        }

        /**
         * Sorts each posted notification. While the link is up and not busy, a media-style
         * template becomes track text and ends the method, sent only when the title differs from
         * the last. Otherwise the package name picks social, SMS or email handling, which raises
         * that count, cuts the text and builds a frame. A missing text throws
         * NullPointerException, which skips that notification's frame.
         */
        @Override
        public void onNotificationPosted(StatusBarNotification sbn) {
            try {
                System.out.println("getting notification");
                Bundle extras = sbn.getNotification().extras;
                if (BLE.isConnected && !BLE.isBusy) {
                    String notificationText = extras.get(Notification.EXTRA_TEMPLATE) != null ? extras.get(Notification.EXTRA_TEMPLATE).toString() : "";
                    if (notificationText.contains("MediaStyle")) {
                        String noftitle = extras.get(Notification.EXTRA_TITLE) != null ? extras.get(Notification.EXTRA_TITLE).toString() : "";
                        String nofartist = extras.get(Notification.EXTRA_TEXT) != null ? extras.get(Notification.EXTRA_TEXT).toString() : "";
                        Log.d("String: TITLE", noftitle);
                        Log.d("String: ARTIST", nofartist);
                        if (!noftitle.toUpperCase().equals(instance.lastMediaTitle.toUpperCase())) {
                            instance.lastMediaTitle = noftitle;
                            // The title is cut to 50 characters and the artist to 25 before they
                            // are joined as title;artist.
                            if (noftitle.length() > 50)
                                noftitle = noftitle.substring(0, 50);
                            if (nofartist.length() > 25)
                                nofartist = nofartist.substring(0, 25);
                            noftitle += ";" + nofartist;
                            if (instance.notifyTimer != null)
                                cancelMusicText();
                            scheduleMusicText(noftitle);
                            return;
                        }
                        return;
                    }
                }

                String pkg = sbn.getPackageName();
                Log.v("Notification: ", ">>> onNotificationPosted(): " + sbn.getId() + ", text: " + sbn.getNotification().tickerText + ", package: " + sbn.getPackageName());
                System.out.println("" + sbn.getId() + " keygroup=" + sbn.getGroupKey().toString() + " getkey=" + sbn.getKey().toString() + " getnoficication=" + sbn.getNotification() + " getnext=" + sbn.getTag() + " getuser=" + sbn.getUser() + " getnotification.text=");
                String myticker;
                // For one fixed package, an unchanged ticker text ends the method. A notification
                // without tickerText throws inside, and this inner catch absorbs it.
                if (sbn.getPackageName().equals("com.spotify.music")) {
                    System.out.println("inside my if loop");

                    String songname;
                    String artistname;
                    String names[] = new String[0];
                    try {
                        instance.lastTicker = sbn.getNotification().tickerText.toString();
                        if (!instance.lastTicker.equals(instance.previousTicker)) {
                            instance.previousTicker = sbn.getNotification().tickerText.toString();
                        } else {
                            return;
                        }

                        if (sbn.getNotification().tickerText.toString().contains("")) {
                            String mylist[] = sbn.getNotification().tickerText.toString().split("");
                            for (int i = 0; i <= mylist.length - 1; i++) {
                                System.out.println("mylist2 " + mylist[i]);
                            }
                            songname = mylist[0];
                            artistname = mylist[1];
                            System.out.println("songname=" + songname + " artist name=" + artistname);
                            if (songname.length() > 55)
                                songname = songname.substring(0, 50);
                            if (artistname.length() > 55)
                                artistname = artistname.substring(0, 50);
                            myticker = songname + ";" + artistname;
                        }
                    } catch (NullPointerException ex) {
                        System.out.println("null pointer exception");
                    }
                    System.out.println(Arrays.toString(names));
                }
                if (pkg == null) {
                    Log.w("Notification: ", "PackageName == null so returning from method");
                    return;
                }
                // Social packages are recognised by name fragments. The branches below are tried
                // in order, so the first fragment that matches decides the source byte.
                if (pkg.contains(".facebook") || pkg.contains(".snapchat") || pkg.contains(".line") || pkg.contains(".instagram") || pkg.contains(".snapchat") || pkg.contains(".whatsapp") || pkg.contains(".viber") || pkg.contains(".skype") || pkg.contains(".telegram") || pkg.contains(".toyopagroup.picaboo") || pkg.contains(".toyopagroup.Snapchat") || pkg.contains(".toyopagroup.Snapchat")) {
                    try {
                        byte source = (byte) 0;
                        Bundle bundle1;

                        bundle1 = sbn.getNotification().extras;
                        String notificationTitle = bundle1.getString(Notification.EXTRA_TITLE);
                        String notificationText = bundle1.getCharSequence(Notification.EXTRA_TEXT).toString();
                        System.out.println("title and message are =" + notificationTitle + " , " + notificationText);
                        if (pkg.contains(".whatsapp")) {
                            source = (byte) 16;
                        } else if (pkg.contains(".telegram")) {
                            source = (byte) 17;
                        } else if (pkg.contains(".snapchat") || pkg.contains(".toyopagroup.Snapchat")) {
                            source = (byte) 18;
                        } else if (pkg.contains(".instagram")) {
                            source = (byte) 19;
                        } else if (pkg.contains(".viber")) {
                            source = (byte) 20;
                        } else if (pkg.contains(".skype")) {
                            source = (byte) 21;
                        } else if (pkg.contains(".toyopagroup.picaboo")) {
                            source = (byte) 22;
                        } else if (pkg.contains(".line")) {
                            source = (byte) 23;
                        } else if (pkg.contains(".facebook")) {
                            source = (byte) 24;
                        }
                        Log.v("Notification: ", "packageName.contains some social media package name");
                        Log.v("Notification: ", "packageName.contains some social media package name and names" + notificationTitle + " , " + notificationText);
                        socialCount++;
                        // Texts longer than 118 characters keep their first 117.
                        if (notificationText.length() > 118) {
                            notificationText = notificationText.substring(0, 117);
                        }
                        instance.sendHoldoff = 2;
                        // The extended protocol sends the source byte, count and text at once.
                        // Otherwise every social app uses source byte 3, and the count-only frame
                        // waits for the periodic sync.
                        if (instance.extendedProtocol)
                            createNotificationData(source, socialCount, BLE.toCrString(notificationText));
                        else
                            createNotificationData((byte) 3, socialCount);
                    } catch (NullPointerException e) {
                        return;
                    }
                }
                // SMS is handled the same way, with source byte 1 on both protocols.
                if (pkg.contains("apps.messaging") || pkg.contains("truecaller") || pkg.contains(smsPackage)) {
                    Log.v("Notification: ", "packageName.contains messaging");
                    try {
                        Bundle bundle2 = sbn.getNotification().extras;
                        String sms_title = bundle2.getString(Notification.EXTRA_TITLE);
                        String sms_text = bundle2.getCharSequence(Notification.EXTRA_TEXT).toString();
                        System.out.println("title and message are =" + sms_title + " , " + sms_text);
                        Log.v("Notification: ", "packageName.contains some sms package name");
                        Log.v("Notification: ", "packageName.contains some smspackage name and names" + sms_title + " , " + sms_text);
                        smsCount++;
                        if (sms_text.length() > 118) {
                            sms_text = sms_text.substring(0, 117);
                        }
                        instance.sendHoldoff = 2;
                        if (instance.extendedProtocol)
                            createNotificationData((byte) 1, smsCount, BLE.toCrString(sms_text));
                        else
                            createNotificationData((byte) 1, smsCount);
                    } catch (NullPointerException e2) {

                    }
                } else if (pkg.contains("android.gm") || pkg.contains(".gmail") || pkg.contains(".outlook")) {
                    Log.v("Notification: ", "packageName.contains email");
                    try {
                        Bundle bundle3 = sbn.getNotification().extras;
                        String email_title = bundle3.getString(Notification.EXTRA_TITLE);
                        String email_text = Objects.requireNonNull(bundle3.getCharSequence(Notification.EXTRA_BIG_TEXT)).toString();
                        System.out.println("title and message are =" + email_title + " , " + email_text);
                        if (email_text.length() > 180) {
                            email_text = email_text.substring(0, 117);
                        }
                        Log.v("Notification: ", "packageName.contains some email package name");
                        Log.v("Notification: ", "packageName.contains email media package name and names and conectn" + email_title + "," + email_text);
                        emailCount++;
                        instance.sendHoldoff = 2;
                        if (instance.extendedProtocol)
                            createNotificationData((byte) 2, emailCount, BLE.toCrString(email_text));
                        else
                            createNotificationData((byte) 2, emailCount);
                    } catch (NullPointerException e2) {

                    }
                }
                return;
            } catch (NullPointerException e3) {
                System.out.println("null pointer execption" + e3.toString());
            }
        }

        /**
         * Lowers the count for the removed notification's kind, never below 0, or resets it when
         * the removal carries flag 512, FLAG_GROUP_SUMMARY. Then it builds a count-only frame that
         * waits for the periodic sync. Social removals use source byte 3 even on the extended
         * protocol.
         */
        @Override
        public void onNotificationRemoved(StatusBarNotification sbn) {

            try {
                String pkg;
                Log.v("Notification: ", ">>> onNotificationRemoved ");
                boolean isGroupAction = (sbn.getNotification().flags & 512) != 0;
                if (isGroupAction) {
                    Log.v("Notification: ", ">>> isGroupAction = true ");
                }
                Log.v("Notification: ", "Notification Removed: " + sbn.getId() + ", text: " + sbn.getNotification().tickerText + ", package: " + sbn.getPackageName());
                pkg = sbn.getPackageName();
                if (pkg == null) {
                    Log.w("Notification: ", "packageName == null so returning from method ");
                } else {
                    if (pkg.contains("apps.messaging") || pkg.contains(smsPackage)) {
                        Log.v("Notification: ", "packageName.contains SMS");
                        if (isGroupAction) {
                            Log.v("Notification: ", "isGroupAction == true ");
                            smsCount = 0;
                        } else {
                            Log.v("Notification: ", "isGroupAction == false ");
                            if (smsCount > 0) smsCount--;
                        }
                        createNotificationData((byte) 1, smsCount);
                    }

                    if (pkg.contains("android.gm") || pkg.contains(".gmail") || pkg.contains(".outlook")) {
                        Log.v("Notification: ", "packageName.contains(\"android.gm\") || packageName.contains(\".gmail\") || packageName.contains(\".outlook\") ");
                        if (isGroupAction) {
                            emailCount = 0;
                            Log.v("Notification: ", "isGroupAction == true ");
                        } else {
                            Log.v("Notification: ", "isGroupAction == false ");
                            if (emailCount > 0) emailCount--;
                        }
                        createNotificationData((byte) 2, emailCount);
                    }

                    if (pkg.contains(".facebook") || pkg.contains(".snapchat") || pkg.contains(".line") || pkg.contains(".instagram") || pkg.contains(".snapchat") || pkg.contains(".whatsapp") || pkg.contains(".viber") || pkg.contains(".skype") || pkg.contains(".telegram") || pkg.contains(".toyopagroup.picaboo") || pkg.contains(".toyopagroup.Snapchat")) {
                        Log.v("Notification: ", "packageName.contains some social media package name");
                        if (isGroupAction) {
                            socialCount = 0;
                            Log.v("Notification: ", "Tag.NotificationisGroupAction == true");
                        } else {
                            Log.v("Notification: ", "isGroupAction == false");
                            if (socialCount > 0) socialCount--;
                        }
                        createNotificationData((byte) 3, socialCount);
                    }
                }
            } catch (NullPointerException e) {
                System.out.println("null pointer exception " + e.toString());
            }
        }
    }


    /**
     * Phone-state receiver that reports ringing, answered, outgoing, missed and ended calls to the
     * peripheral. It tracks up to two calls with AppSettings flags shared with CallManager: first
     * and second ringing are set here, first and second call by answering. Each state goes out as
     * one of the payload frames through notifyEcu, with caller text on the extended protocol.
     */
    public static class Call extends BroadcastReceiver {
        /**
         * Number of the first ringing call. The off-hook branches for the first call restore
         * phoneNumber from it.
         */
        public static String lastNumber;
        /**
         * Last call frame chosen by notifyEcu, kept even when it could not be sent.
         * startCallFeedback and sendDeviceReadyTasks resend it.
         */
        public static byte[] pendingPayload = {};
        public static byte[] idlePayload = {};
        public static byte[] offhookPayload = {};
        public static byte[] ringStartPayload = {};
        public static byte[] missedPayload = {};
        public static byte[] outgoingPayload = {};
        public static byte[] unusedPayload1 = {};
        public static byte[] unusedPayload2 = {};
        /**
         * Ringing calls counted since the last idle broadcast, from 0 to 2. It decides between
         * first and second ringing.
         */
        public static int callCount = 0;
        /**
         * Set by a ringing broadcast and cleared by answering, rejecting or going off-hook. The
         * next idle broadcast sends missedPayload while it is set and idlePayload otherwise.
         */
        public static boolean missedCallPending = false;
        private AppSettings settings;

        /**
         * Picks the missed or idle frame by missedCallPending, then clears it.
         */
        private void checkMissedCall(Context context) {
            Log.v("Call: ", ">>> checkIfThisIsMissedCall()");
            if (missedCallPending) {
                notifyEcu(missedPayload, context);
                Log.i("Call: ", "This was missed call");
            } else {
                notifyEcu(idlePayload, context);
            }
            missedCallPending = false;
        }

        /**
         * Stores payload as pendingPayload, then sends it only when the link is ready, with caller
         * text on the extended protocol. Old firmware gets three more copies of the bare payload
         * right away. Newer firmware gets the 500 ms feedback timer, which resends until the
         * peripheral cancels it.
         */
        private void notifyEcu(byte[] payload,Context context) {
            Log.v("Call: ", ">>> notifyECU()");
            pendingPayload = payload;
            if (isConnected && ignitionState && !isBusy) {
                if (instance.extendedProtocol)
                    instance.writeToEcu(BLE.concat(pendingPayload, callerPayload(phoneNumber, context)));
                else {
                    instance.writeToEcu(pendingPayload);
                }
                if (instance.oldFirmware) {
                    instance.writeToEcu(pendingPayload);
                    instance.writeToEcu(pendingPayload);
                    instance.writeToEcu(pendingPayload);
                    return;
                } else if (!instance.oldFirmware) {
                    instance.startCallFeedback();
                    return;
                } else {
                    return;
                }
            }
            Log.w("Call: ", "Not sending call status.");
        }

        /**
         * Each broadcast reads the state and number, keeps the number in phoneNumber, and updates
         * the call flags for ringing, off-hook or idle. A broadcast without a state is ignored,
         * and ringing, off-hook or idle broadcasts without a number change nothing. Any exception
         * is printed and swallowed.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            settings = AppSettings.getInstance(context);
            try {
                // Navigation writes are held back while the broadcast is handled and released at
                // the end.
                if (instance.issendallowed) {
                    instance.issendallowed = false;
                    instance.resumeSend = true;
                }

                instance.callEventSeen = true;
                System.out.println("Receiver start");
                String stateStr = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                String number = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                phoneNumber = number;
                System.out.println(" number is " + number);
                System.out.println(" staet is " + stateStr);
                System.out.println("connection state=telecom");
                if (stateStr == null) {
                    Log.e("Call: ", "state == null so returning from onReceive method");
                    return;
                }
                // Pauses playback, sets the ringing flag and counts the call. The first ringing
                // call stores lastNumber and sets first ringing, and a second one sets second
                // ringing; a third leaves callCount at 2. ringStartPayload is then sent, and the
                // call counts as missed until it is answered.
                if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    Log.d("Call: ", "EXTRA_STATE_RINGING");
                    if (number == null) {
                        return;
                    }
                    MusicControl.getInstance(context).pause();
                    settings.setRingingDefault(true);
                    System.out.println("incoming number is " + number);
                    instance.incomingNumber = number;
                    if (callCount == 0) {
                        Log.d("Call: ", "firstcall ringing true");
                        lastNumber = number;
                        settings.setFirstRinging(true);
                        settings.setSecondRinging(false);
                        callCount++;
                    } else if (callCount == 1) {
                        Log.d("Call: ", "second call ringing true");
                        settings.setSecondRinging(true);
                        callCount++;
                    }
                    notifyEcu(ringStartPayload, context);
                    settings.setCallInstanceNumber(callCount);
                    missedCallPending = true;
                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK) && number != null) {
                    instance.incomingNumber = number;
                    boolean isFirstCall = settings.isFirstCall();
                    boolean isSecondCall = settings.isSecondCall();
                    Log.d("Call: ", "EXTRA_STATE_OFFHOOK");
                    settings.setOffhookDefault(true);
                    missedCallPending = false;
                    if (isFirstCall && !isSecondCall) {
                        if (settings.isSecondRinging()) {
                            System.out.println("rejecting second call");
                            if (instance.extendedProtocol)
                                notifyEcu(missedPayload, context);
                            else {
                                missedCallPending = true;
                                notifyEcu(offhookPayload, context);
                            }
                            settings.setSecondRinging(false);
                            callCount = 1;
                        } else {
                            Log.d("Call: ", "inside first calll active");
                            phoneNumber = lastNumber;
                            notifyEcu(offhookPayload, context);
                        }

                    } else if (isFirstCall && isSecondCall) {
                        Log.d("Call: ", "inside second calll active");
                        notifyEcu(offhookPayload, context);
                    } else if (settings.isFirstRinging() && !settings.isSecondRinging()) {
                        Log.d("Call: ", "inside first call active through phone");
                        settings.setFirstCall(true);
                        phoneNumber = lastNumber;
                        notifyEcu(offhookPayload, context);
                    } else if (settings.isSecondRinging() && settings.isFirstCall()) {
                        Log.d("Call: ", "inside second call active through phone");
                        if (phoneNumber.equals(lastNumber)) {
                            System.out.println("second call was not picked up");
                        } else
                            System.out.println("second call was picked up");
                        settings.setSecondCall(true);
                        notifyEcu(offhookPayload, context);
                    } else {
                        System.out.println("outgoing number is " + number);
                        notifyEcu(outgoingPayload, context);
                        outgoingCallPending = true;
                        Log.d("Call: ", "Writing Outgoing Call on ECU");
                    }
                    settings.setRingingDefault(false);
                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                    Log.d("Call: ", "EXTRA_STATE_IDLE");
                    if (number == null) return;
                    settings.setFirstCall(false);
                    settings.setFirstRinging(false);
                    settings.setSecondRinging(false);
                    settings.setSecondCall(false);
                    if (settings.isFirstCall() && !settings.isSecondCall()) {
                        settings.setFirstCall(false);
                        settings.setFirstRinging(false);
                    }
                    if (!settings.isFirstCall())
                        callCount = 0;
                    System.out.println("missed call number is " + number);
                    instance.incomingNumber = number;
                    settings.setRingingDefault(false);
                    settings.setOffhookDefault(false);
                    settings.setCallInstanceNumber(0);
                    checkMissedCall(context);
                }
                if (instance.resumeSend) {
                    instance.issendallowed = true;
                    instance.resumeSend = false;
                }

            } catch (Exception ex) {

                ex.printStackTrace();

            }
        }
    }

    /**
     * Protocol frames. Each method returns a new array, so triggerEvent and the interval senders
     * can write into the copy they get. Incoming frames are compared with Arrays.equals, so a
     * frame from the peripheral must match length and zero padding exactly.
     */
    static class Commands {
        /**
         * Byte 3 stays 0 unless Build.MANUFACTURER, in lower case, contains one fixed manufacturer
         * name, in which case it is 0x53.
         */
        public static byte[] phoneOsType() {
            byte[] osType = new byte[]{(byte) 0, (byte) 3, (byte) 65, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
            if (Build.MANUFACTURER.toLowerCase().contains("samsung")) {
                osType[3] = 0x53;
            }
            return osType;
        }

        /**
         * Pairing request, device name request and pairing success differ only in byte 3: 15, 14
         * and 79. handleEcuData checks all three before its header-byte checks.
         */
        public static byte[] pairingRequest() {
            byte[] pairingFrame = new byte[16];
            pairingFrame[0] = (byte) 0;
            pairingFrame[1] = (byte) 0;
            pairingFrame[2] = (byte) 0;
            pairingFrame[3] = (byte) 15;
            return pairingFrame;
        }

        public static byte[] deviceNameRequest() {
            byte[] requestDeviceNameBytesQuery = new byte[16];
            requestDeviceNameBytesQuery[0] = (byte) 0;
            requestDeviceNameBytesQuery[1] = (byte) 0;
            requestDeviceNameBytesQuery[2] = (byte) 0;
            requestDeviceNameBytesQuery[3] = (byte) 14;
            return requestDeviceNameBytesQuery;
        }

        public static byte[] pairingSuccessful() {
            byte[] successfulBytesQuery = new byte[16];
            successfulBytesQuery[0] = (byte) 0;
            successfulBytesQuery[1] = (byte) 0;
            successfulBytesQuery[2] = (byte) 0;
            successfulBytesQuery[3] = (byte) 79;
            return successfulBytesQuery;
        }

        public static byte[] incomingZeroSecRequest() {
            return new byte[]{(byte) 75, (byte) 83, (byte) 6, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] rejectedCallRequest() {
            return new byte[]{(byte) 75, (byte) 83, (byte) 5, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] missedCallRequest() {
            return new byte[]{(byte) 75, (byte) 83, (byte) 4, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] callAcceptPlayPauseRequest() {
            return new byte[]{(byte) 75, (byte) 83, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] dialNumberPrefix() {
            return new byte[]{};
        }

        public static byte[] musicNameFeedback() {
            return new byte[]{};
        }

        public static byte[] musicStatusFeedback() {
            return new byte[]{};
        }

        public static byte[] cancelCallFeedbackRequest() {
            return new byte[]{};
        }

        public static byte[] noActionRequest() {
            return new byte[]{};
        }

        public static byte[] callEndStopRequest() {
            return new byte[]{(byte) 75, (byte) 76, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] previousTrackRequest() {
            return new byte[]{(byte) 75, (byte) 83, (byte) 3, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] nextTrackRequest() {
            return new byte[]{(byte) 75, (byte) 83, (byte) 2, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] volumeIncreaseRequest() {
            return new byte[]{(byte) 75, (byte) 83, (byte) 7, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] volumeDecreaseRequest() {
            return new byte[]{(byte) 75, (byte) 83, (byte) 8, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] findMeCommand() {
            return new byte[]{(byte) 65, (byte) 2, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] firmwareVersionRequest() {
            return new byte[]{(byte) 68, (byte) 56, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] hardwareVersionRequest() {
            return new byte[]{(byte) 68, (byte) 57, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] variantIdRequest() {
            return new byte[]{(byte) 68, (byte) 52, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] findMeResponse() {
            return new byte[]{(byte) 65, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] runtimeIntervalCommand() {
            return new byte[]{(byte) 66, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] debugIntervalCommand() {
            return new byte[]{(byte) 70, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] tripDataCommand() {
            return new byte[]{(byte) 16, (byte) 10, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }

        public static byte[] followMeResponse() {
            return new byte[]{(byte) 66, (byte) 1, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0};
        }
    }

    /**
     * Byte, hex and id helpers shared by the handshake and runtime registration.
     */
    static class Codec {
        /**
         * Starts at 65535, and for each byte swaps the high and low bytes of the running value and
         * xors in the byte. It then folds the value with shifts by 4, 12 and 5, keeping 16 bits
         * each time. An empty array returns 65535. registerRuntimeFrequency sends this value, so
         * any change here changes the checksum the peripheral receives.
         */
        public static int crc16(byte[] payload) {
            int crc = 65535;
            for (byte valueBytes : payload) {
                int queryByte = valueBytes & 255;
                int xorShiftedBytes = (((crc << 8) | (crc >>> 8)) & 65535) ^ queryByte;
                xorShiftedBytes ^= (xorShiftedBytes & 255) >> 4;
                xorShiftedBytes ^= (xorShiftedBytes << 12) & 65535;
                crc = xorShiftedBytes ^ (((xorShiftedBytes & 255) << 5) & 65535);
            }
            return crc & 65535;
        }

        public static String generateMacId() {
            return timeHexString();
        }

        public static String toHex(byte[] bytes) {
            StringBuffer stringBuffer = new StringBuffer();
            for (byte b : bytes) {
                stringBuffer.append(String.format("", new Object[]{Byte.valueOf(b)}));
            }
            return stringBuffer.toString();
        }

        /**
         * Writes the low len bytes of toBytes, most significant first. intToBytes(300, 2) gives
         * [1, 44], and intToBytes(300, 1) gives [44].
         */
        public static byte[] intToBytes(int toBytes, int len) {
            byte[] toBytesResult = new byte[len];
            for (int i = 0; i < len; i++) {
                toBytesResult[i] = (byte) ((toBytes >> (((len - i) - 1) * 8)) & 255);
            }
            return toBytesResult;
        }

        /*converts a hex string into a byte array*/
        public static byte[] hexToBytes(String s) {
            // Expects an even number of hex digits, so 0a1f gives [10, 31]. A character that is
            // not a hex digit counts as -1 through Character.digit.
            int len = s.length();
            byte[] data = new byte[(len / 2)];
            for (int i = 0; i < len; i += 2) {
                data[i / 2] = (byte) ((Character.digit(s.charAt(i), 16) << 4) + Character.digit(s.charAt(i + 1), 16));
            }
            return data;
        }

        /**
         * Reads two hex digits at a time into an eight-slot array, leaving unused slots 0: 0a1b2c
         * gives [10, 27, 44, 0, 0, 0, 0, 0]. The key may have at most 16 digits.
         */
        public static int[] parseKeyWords(String key) {
            int[] keywords = new int[8];
            int i = 0;
            int pos = 0;
            int len = 2;
            while (i < key.length() / 2) {
                String part = key.substring(pos, len);
                keywords[i] = Integer.parseInt(part, 16);
                i++;
                pos = len;
                len += 2;
            }
            return keywords;
        }

        public static String generateRandomNumber() {
            return randomHexString();
        }

        /**
         * Puts 0000 before the current time in hex, and when the length is odd inserts a 0 before
         * the last digit so the text splits into whole bytes. For example, 0000abc becomes
         * 0000ab0c.
         */
        private static String timeHexString() {
            String prvhex = "0000" + Long.toHexString(System.currentTimeMillis());
            if (prvhex.length() % 2 == 1) {
                StringBuilder stringBuilder = new StringBuilder(prvhex);
                stringBuilder.insert(prvhex.length() - 1, '0');
                prvhex = stringBuilder.toString();
            }
            Log.v("Util: ", prvhex);
            return prvhex;
        }

        private static String randomHexString() {
            // six random bytes, written as twelve hex digits with their leading zeros
            long id = new SecureRandom().nextLong() & 0xFFFFFFFFFFFFL;
            // Setting bit 48 before converting always gives thirteen digits starting with 1, and
            // dropping that 1 keeps exactly twelve, so the result is always sixteen characters.
            // For id 171 it is 00010000000000ab.
            String cryptedProcess = "0001" + Long.toHexString(id | 0x1000000000000L).substring(1);
            if (cryptedProcess.length() % 2 == 1) {
                StringBuilder stringBuilder = new StringBuilder(cryptedProcess);
                stringBuilder.insert(cryptedProcess.length() - 1, '0');
                cryptedProcess = stringBuilder.toString();
            }
            return cryptedProcess;
        }

        private static String dateStamp() {
            Date date = new Date();
            return new SimpleDateFormat("").format(date);
        }
    }

    /**
     * Samples the battery level every 20 seconds and marks it pending when it changes.
     * schedulePeriodicSync then calls writeLevelToFw, which sends [74, 64, level] when the link is
     * ready.
     */
    static class BatteryMonitor {
        static int level = 0;
        /**
         * Starts true, so the first round after device ready sends the level.
         */
        static boolean notifyPending = true;
        static int lastLevel = -1;

        private static void notifyEcu(byte b) {
            Log.i("Battery: ", ">>> notifyECU()");
            instance.sendHoldoff = 2;
            if (BLE.isConnected && BLE.ignitionState && !BLE.isBusy) {
                instance.writeToEcu(new byte[]{74, 64, b});
                notifyPending = false;
                return;
            }
            Log.w("Battery: ", "Not sending Battery level to ECU");
        }

        static void writeLevelToFw() {
            Log.d("Battery: ", "writeBatteryLevelToFW() Level: " + level);
            notifyEcu(Codec.intToBytes(level, 1)[0]);
        }

        /**
         * registerReceiver with a null receiver only returns the last battery broadcast and
         * registers nothing. A level of -1 means the extra was missing and leaves the pending flag
         * as it was.
         */
        void sample() {
            level = instance.context.registerReceiver(null, new IntentFilter("android.intent.action.BATTERY_CHANGED")).getIntExtra("level", -1);
            if (!(level == -1 || level == lastLevel)) {
                lastLevel = level;
                notifyPending = true;
            }
            Log.d("Battery: ", "Battery Level: " + level);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    BatteryMonitor.this.sample();
                }
            }, 20000);
        }
    }

    /**
     * Samples the LTE signal level every 5 seconds and marks it pending on change.
     * writeSignalToECU sends [74, 65, level] when the link is ready.
     */
    static class SignalMonitor {
        static int lastSignal = 2;
        static boolean notifyPending = true;
        static int previousSignal = -1;

        /**
         * Returns getLevel, 0 to 4, of the last registered LTE cell in the list, or 2 when there
         * is none. Registered cells of other kinds are read but do not change the result.
         */
        private int readSignalLevel() {
            List<CellInfo> cellInfoList = ((TelephonyManager) instance.context.getSystemService(Context.TELEPHONY_SERVICE)).getAllCellInfo();
            CellSignalStrengthLte cellSignalStrengthLte = null;
            if (cellInfoList != null) {
                for (int i = 0; i < cellInfoList.size(); i++) {
                    if (cellInfoList.get(i).isRegistered()) {
                        if (cellInfoList.get(i) instanceof CellInfoWcdma) {
                            ((CellInfoWcdma) cellInfoList.get(i)).getCellSignalStrength();
                        } else if (cellInfoList.get(i) instanceof CellInfoGsm) {
                            ((CellInfoGsm) cellInfoList.get(i)).getCellSignalStrength();
                        } else if (cellInfoList.get(i) instanceof CellInfoLte) {
                            cellSignalStrengthLte = ((CellInfoLte) cellInfoList.get(i)).getCellSignalStrength();
                        } else if (cellInfoList.get(i) instanceof CellInfoCdma) {
                            ((CellInfoCdma) cellInfoList.get(i)).getCellSignalStrength();
                        }
                    }
                }
            }
            Log.v("", "> Network cellSignalStrengthLte: " + cellSignalStrengthLte);
            if (cellSignalStrengthLte == null) {
                return 2;
            }
            return cellSignalStrengthLte.getLevel();
        }

        private static void notifyEcu(byte b) {
            Log.i("", ">>> notifyECU()");
            instance.sendHoldoff = 2;
            if (BLE.isConnected && BLE.ignitionState && !BLE.isBusy) {
                instance.writeToEcu(new byte[]{74, 65, b});
                notifyPending = false;
                return;
            }
            Log.w("Notification: ", "Not sending GSM Signal to ECU");
        }

        public static void writeSignalToECU() {
            Log.i("", ">>> writeSignalToECU() signalStrength level: " + lastSignal);
            notifyEcu(Codec.intToBytes(lastSignal, 1)[0]);
        }

        /**
         * previousSignal starts at -1, so the first reading always marks the level pending.
         */
        void sample() {
            lastSignal = readSignalLevel();
            if (lastSignal != previousSignal) {
                previousSignal = lastSignal;
                notifyPending = true;
            }
            Log.v("", "Network Level: " + lastSignal);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

                @Override
                public void run() {
                    SignalMonitor.this.sample();
                }
            }, 5000);
        }
    }

    /**
     * Key mixing for the handshake reply. readBlocks packs eight byte values into two 32-bit
     * blocks, encipher mixes the blocks with a four-word key, and writeBlocks unpacks them again.
     */
    static class TeaCipher {
        long mask32 = 4294967295L;
        int blocks = 2;
        int shift = 8;
        int shift32 = 16;
        int elements = 4;
        int shift8 = 24;

        /**
         * Writes each block big-endian into four slots of data and returns data itself. Block
         * 0x12345678 gives 18, 52, 86 and 120.
         */
        public int[] writeBlocks(int[] data, long[] blocks) {
            for (int i = 0; i < this.blocks; i++) {
                data[i * this.elements] = (int) (blocks[i] >> this.shift8);
                data[(this.elements * i) + 1] = (int) ((blocks[i] >> this.shift32) & 255);
                data[(this.elements * i) + 2] = (int) ((blocks[i] >> this.shift) & 255);
                data[(this.elements * i) + 3] = (int) (blocks[i] & 255);
            }
            return data;
        }

        /**
         * Slots 0 to 3 form block 0 and slots 4 to 7 block 1, most significant first. Slot values
         * must lie from 0 to 255, or they spill into the neighbouring byte.
         */
        public long[] readBlocks(int[] data) {
            long[] blocks = new long[this.blocks];
            for (int i = 0; i < this.blocks; i = (byte) (i + 1)) {
                blocks[i] = (long) data[this.elements * i];
                blocks[i] = blocks[i] << this.shift;
                blocks[i] = blocks[i] | ((long) data[(this.elements * i) + 1]);
                blocks[i] = blocks[i] << this.shift;
                blocks[i] = blocks[i] | ((long) data[(this.elements * i) + 2]);
                blocks[i] = blocks[i] << this.shift;
                blocks[i] = blocks[i] | ((long) data[(this.elements * i) + 3]);
            }
            return blocks;
        }

        /**
         * Runs this.blocks rounds. z becomes y plus the key word picked by sum & 3, plus sum,
         * xored with a shift-4 and shift-5 mix of z. sum then grows by the fixed constant, and y
         * becomes the old z plus the same mix of the new z, xored with the key word picked by (sum
         * >> 11) & 3 plus sum. Finally key[2] is added to y and key[3] to z, each step masked to
         * 32 bits, written back into data.
         */
        public long[] encipher(int[] key, long[] data) {
            long y = data[0];
            long z = data[1];
            long sum = 0;
            for (long i = 0; i < this.blocks; i += 1) {
                long previousZ = z;
                z = (y + ((key[(int) (sum & 3)] + sum) ^ (((((z << 4) & this.mask32) ^ ((z >> 5) & this.mask32)) + z) & this.mask32))) & this.mask32;
                sum += -1640531527L;
                y = (previousZ + (((((z << 4) & this.mask32) ^ ((z >> 5) & this.mask32)) + z) & this.mask32 ^ (key[(int) ((sum >> 11) & 3)] + sum))) & this.mask32;
            }
            data[0] = (y + ((long) key[2])) & this.mask32;
            data[1] = (z + ((long) key[3])) & this.mask32;
            return data;
        }
    }

    /**
     * Persists the MAC id, random number, pairing and call flags in the default_settings
     * preferences file. Most setters commit at once, so a value written through one AppSettings
     * object is seen by reads through any other.
     */
    static class AppSettings {
        public static int callInstanceNumber;
        private static AppSettings instance;
        private SharedPreferences prefs;

        private SharedPreferences.Editor editor;
        private Context context;

        private AppSettings(Context context) {
            this.context = context;
            this.prefs = context.getSharedPreferences("default_settings", 0);
            this.editor = this.prefs.edit();
        }

        /**
         * Builds a new AppSettings on every call and stores it as instance. They all share one
         * preference file, so callers see each other's committed values.
         */
        public static synchronized AppSettings getInstance(Context context) {
            AppSettings appSettings;
            synchronized (AppSettings.class) {
                instance = new AppSettings(context);
                appSettings = instance;
            }
            return appSettings;
        }

        public String getMacId() {
            return this.prefs.getString("MAC_ID", "DEFAULT_MACID");
        }

        /**
         * Puts the value without committing, so it reaches the file only if a later commit on this
         * same editor runs. The static field holds the latest value for the process.
         */
        public void setCallInstanceNumber(int callnumber) {
            callInstanceNumber = callnumber;
            this.editor.putInt("callinstancenumber", callnumber);
        }

        public void setMacId(String macId) {
            this.editor.putString("MAC_ID", macId);
            this.editor.commit();
        }

        public void setPaired(boolean isPaired) {
            this.editor.putBoolean("isPaired", isPaired);
            this.editor.commit();
        }

        public boolean isPaired() {
            return this.prefs.getBoolean("isPaired", false);
        }

        public String getRandomNumber() {
            return this.prefs.getString("RANDOM_NUMBER", "DEFAULT_NUMBER");
        }

        public void setRandomNumber(String number) {
            this.editor.putString("RANDOM_NUMBER", number);
            this.editor.commit();
        }

        public void setRingingDefault(boolean isCallRinging) {
            this.editor.putBoolean("DEFAULT_CALL_STATE_RINGING", isCallRinging);
            this.editor.commit();
        }

        public boolean isRingingDefault() {
            return this.prefs.getBoolean("DEFAULT_CALL_STATE_RINGING", false);
        }

        public void setOffhookDefault(boolean isOffHook) {
            this.editor.putBoolean("DEFAULT_CALL_STATE_OFFHOOK", isOffHook);
            this.editor.commit();
        }

        public boolean isOffhookDefault() {
            return this.prefs.getBoolean("DEFAULT_CALL_STATE_OFFHOOK", false);
        }

        public void setFirstRinging(boolean isRing) {
            this.editor.putBoolean("firstringingstate", isRing);
            this.editor.commit();
        }

        public boolean isFirstRinging() {
            return this.prefs.getBoolean("firstringingstate", false);
        }

        public void setSecondRinging(boolean isRing) {
            this.editor.putBoolean("secondringingstate", isRing);
            this.editor.commit();
        }

        public boolean isSecondRinging() {
            return this.prefs.getBoolean("secondringingstate", false);
        }

        public void setFirstCall(boolean isCallPickUp) {
            this.editor.putBoolean("firstcallstate", isCallPickUp);
            this.editor.commit();
        }

        public boolean isFirstCall() {
            return this.prefs.getBoolean("firstcallstate", false);
        }

        public void setSecondCall(boolean isCallPickUp) {
            this.editor.putBoolean("secondcallstate", isCallPickUp);
            this.editor.commit();
        }

        public boolean isSecondCall() {
            return this.prefs.getBoolean("secondcallstate", false);
        }
    }

    /**
     * Acts on the phone's calls for the peripheral through TelecomManager, answering, rejecting,
     * ending and placing them while keeping the first and second call flags in AppSettings in
     * step. The singleton also keeps the last notification carried by local Msg broadcasts.
     */
    static class CallManager {
        private static CallManager instance;
        public String callStatus = "";
        public boolean callEventHandled = false;
        private PendingIntent pendingIntent;
        private AppSettings settings;
        private Context context;
        private TelecomManager telecom;
        private StatusBarNotification lastNotification;
        private CallManager(Context context) {
            this.context = context;
            this.telecom = (TelecomManager) context.getSystemService(Context.TELECOM_SERVICE);
            LocalBroadcastManager.getInstance(context).registerReceiver(this.notificationReceiver, new IntentFilter("Msg"));
        }

        public static CallManager getInstance(Context context) {
            if (instance == null) {
                instance = new CallManager(context);
            }
            return instance;
        }

        /**
         * Registered in the constructor with LocalBroadcastManager, so only broadcasts sent that
         * way in this process with action Msg reach it.
         */
        private BroadcastReceiver notificationReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                lastNotification = intent.getParcelableExtra("statusNotification");
                Log.v("Call: ", ">>> Notification Broadcast");
            }
        };

        /**
         * A number of a single space is only logged. Any other number is placed through
         * TelecomManager when CALL_PHONE is granted and dropped silently when it is not.
         */
        private void placeCall(String number) {
            settings = AppSettings.getInstance(context);
            if (number.equals(" ")) {
                Log.w("Call: ", "" + callStatus + " Call");
            } else {
                Log.v("Call: ", "Reach till intent");
                Uri uri = Uri.fromParts("", number, null);
                Bundle extras = new Bundle();
                extras.putBoolean("android.telecom.extra.OUTGOING_CALL_EXTRAS", true);
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    return;
                }
                this.telecom.placeCall(uri, extras);
                Log.i("", "activateCallService placeCall: " + number);

            }
        }

        /**
         * Dials incomingNumber once a phone-state broadcast has been seen, then clears
         * callEventHandled. It returns false in every case.
         */
        private boolean tryPlaceCall() {
            if (BLE.instance.callEventSeen) {
                placeCall(BLE.instance.incomingNumber);
                this.callEventHandled = false;
            }
            return false;
        }

        /**
         * Records which call is answered: a lone ringing call becomes the first call, and a second
         * ringing call becomes the second. Without ANSWER_PHONE_CALLS it stops there. With it, it
         * clears missedCallPending so the idle broadcast reports no missed call, then accepts the
         * ringing call.
         */
        public void answerCall() {
            settings = AppSettings.getInstance(context);
            boolean isfirstringin = settings.isFirstRinging();
            boolean isSecondRinging = settings.isSecondRinging();
            if (isfirstringin && !isSecondRinging) {
                Log.v("Call: ", ">>> firstcall pickup asked");
                settings.setFirstCall(true);
                settings.setSecondCall(false);
            } else if (isfirstringin && isSecondRinging) {
                settings.setSecondCall(true);
                Log.v("Call: ", ">>> second call pickup asked");
            }
            Log.v("Call: ", ">>> onAnswerCall()");

            Log.v("Call: ", "Build.VERSION.SDK_INT >= Build.VERSION_CODES.O");
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                Log.e("Call: ", "No Phone Call Permission");
                return;
            }
            Call.missedCallPending = false;
            this.telecom.acceptRingingCall();
            Log.v("Call: ", "mTelecomsManager.acceptRingingCall()");
        }

        /**
         * Clears the flags of the refused call, the second when two ring and the first otherwise.
         * With ANSWER_PHONE_CALLS granted it clears missedCallPending and ends the call; without
         * it, it shows a toast and stops.
         */
        public void rejectCall() {
            settings = AppSettings.getInstance(context);
            if (settings.isFirstRinging() && settings.isSecondRinging()) {
                Log.v("Call: ", ">>> second call hangup asked");
                settings.setSecondCall(false);
            } else if (settings.isFirstRinging() && !settings.isSecondRinging()) {
                Log.v("Call: ", ">>> firstcall hangup asked");
                settings.setFirstCall(false);
                settings.setFirstRinging(false);
            }
            Log.v("Call: ", ">>> onRejectCall()");
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                Log.e("Call: ", "onRejectCall no permission so returning.");
                Toast.makeText(context, "onRejectCall no permission so returning", Toast.LENGTH_SHORT).show();
                return;
            }
            Call.missedCallPending = false;
            this.telecom.endCall();
            Log.v("Call: ", "mTelecomsManager.endCall()");
        }

        /**
         * Makes the same flag updates as rejectCall, and ends the call when ANSWER_PHONE_CALLS is
         * granted, but leaves missedCallPending as it is.
         */
        public void endCall() {
            settings = AppSettings.getInstance(context);
            if (settings.isFirstRinging() && settings.isSecondRinging()) {
                Log.v("Call: ", ">>> second call hangup asked");
                settings.setSecondCall(false);
            } else if (settings.isFirstRinging() && !settings.isSecondRinging()) {
                Log.v("Call: ", ">>> firstcall hangup asked");
                settings.setFirstCall(false);
                settings.setFirstRinging(false);
            }
            Log.v("Call: ", ">>> onEndCall()");
            if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ANSWER_PHONE_CALLS) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            this.telecom.endCall();
        }

        /**
         * Re-posts itself every 3 seconds on the main looper. On each run where callEventHandled
         * is set it calls tryPlaceCall, which returns false, so the loop continues.
         * sendDeviceReadyTasks starts a loop each time it resends a call status.
         */
        public void scheduleActivateCall() {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (callEventHandled) {
                        Log.v("Call: ", "If block of activateCallService");
                        if (tryPlaceCall()) return;
                    }
                    scheduleActivateCall();
                }
            }, 3000);
        }

    }
}
