/*
 * Connects an app to a CoboBtClassicService and relays its traffic. connectToDevice binds the
 * service on first use, and onServiceConnected then registers mClassicUpdateReceiver and starts
 * authentication. After that the service's broadcasts drive the flow: authorization creates a
 * CoboParser, incoming bytes are fed to it, and the parser's callbacks come back here and are
 * posted to the app's listener on a private handler thread. sendData goes the other way, splitting
 * outgoing bytes with CoboParser's static helpers. disconnect, or a failure broadcast, tears down
 * the receiver, the binding and the service.
 */
package com.dralelix.cobolibrary;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.util.Log;

import com.dralelix.cobolibrary.interfaces.CoboHardwareModuleListener;
import com.dralelix.cobolibrary.interfaces.CoboParserListener;
import com.dralelix.sdk.core.DQError;
import com.dralelix.sdk.core.DQUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class CoboHardwareModule implements CoboParserListener {
    private static final String TAG = "CoboHardwareModule";

    private CoboHardwareModuleListener mListener;
    private Handler mListenerHandler;
    private HandlerThread mListenerHandlerThread;
    private Context mContext;
    private CoboBtClassicService mCoboClassicService = null;
    /**
     * Set from the bindService result, so it can be true before onServiceConnected has delivered
     * the service; disconnect and sendData also require mCoboClassicService to be non-null.
     */
    private boolean mIsClassicServiceRunning = false;

    /**
     * Device and unit are kept in fields because binding is asynchronous, and onServiceConnected
     * needs them later to start authentication.
     */
    private DQUnit connectingUnit;
    /**
     * Exists only from ACTION_CLASSIC_AUTHORIZED until a disconnect or failure broadcast; data
     * arriving outside that window is dropped.
     */
    private CoboParser mCoboParser;
    BluetoothDevice mDevice;

    public CoboHardwareModule(Context context, CoboHardwareModuleListener listener ) {
        mContext = context;
        mListener = listener;

        // Every callback posted through postToListener runs on this one thread in posting order,
        // off the thread that delivers broadcasts.
        mListenerHandlerThread = new HandlerThread("com.dralelix.cobolibrary.CoboHardwareModule.mListenerHandlerThread");
        mListenerHandlerThread.start();
        mListenerHandler = new Handler(mListenerHandlerThread.getLooper());
    }

    /**
     * A true result only means that binding was started or authentication was requested; success
     * or failure arrives later through the listener. While the service is already bound,
     * authentication starts at once with the new device.
     */
    public boolean connectToDevice(BluetoothDevice device, DQUnit mconnectingUnit) {
        if(device==null) return false;
        if(mContext==null) return false;

        connectingUnit = mconnectingUnit;
        mDevice = device;
        if(mCoboClassicService == null) {
            Intent gattServiceIntent = new Intent(mContext, CoboBtClassicService.class);

            boolean ret = this.mContext.bindService(gattServiceIntent ,
                    mServiceConnection,
                    Context.BIND_AUTO_CREATE);
            mIsClassicServiceRunning = ret;
            if (ret) {
                Log.d(TAG, "bindService true");
                return true;
            } else {
                Log.d(TAG, "bindService false");
                return false;
            }
        }else{
            mCoboClassicService.authenticateWithDevice(device,connectingUnit);
            return true;
        }
    }

    // Code to manage Service lifecycle.
    private final ServiceConnection mServiceConnection = new ServiceConnection()  {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mCoboClassicService = ((CoboBtClassicService.LocalBinder) service).getService();
            // The receiver is registered here, once the service exists, and unregistered in
            // disconnect, so each new binding registers it again.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // On API 33 and later it is registered as not exported, so other apps cannot
                // deliver these actions to it.
                mContext.registerReceiver(mClassicUpdateReceiver, makeClassicUpdateIntentFilter(),
                        Context.RECEIVER_NOT_EXPORTED);
            } else {
                mContext.registerReceiver(mClassicUpdateReceiver, makeClassicUpdateIntentFilter());
            }

            mCoboClassicService.authenticateWithDevice(mDevice,connectingUnit);
            mIsClassicServiceRunning = true;
        }

        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            // Called when the service connection is lost, not after an explicit unbindService.
            mCoboClassicService = null;
            mIsClassicServiceRunning = false;
        }
    };

    private final BroadcastReceiver mClassicUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            switch(action){
                // A fresh parser for each authorization starts with an empty receive buffer, so
                // fragments from an earlier session cannot mix in.
                case "com.dralelix.cobolibrary.ACTION_CLASSIC_AUTHORIZED":{
                    mCoboParser = new CoboParser(CoboHardwareModule.this);
                    postToListener(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onCoboHardwareModuleConnection();
                        }
                    });
                    break;
                }
                case "com.dralelix.cobolibrary.ACTION_CLASSIC_DISCONNECTED":{
                    if (mCoboParser != null) {
                        mCoboParser.destroy();
                        mCoboParser = null;
                    }
                    // Called directly on the broadcast thread, unlike the connection callback,
                    // which goes through postToListener.
                    mListener.onCoboHardwareModuleDisconnection();
                    break;
                }
                case "com.dralelix.cobolibrary.ACTION_DATA_AVAILABLE": {
                    if (mCoboParser != null){
                        mCoboParser.appendData(intent.getByteArrayExtra("com.dralelix.cobolibrary.EXTRA_DATA"));
                    }
                    break;
                }
                // disconnect(true) suppresses the disconnection callback, so the listener sees
                // only the error. If the service reference is already gone, it returns false and
                // nothing else is torn down.
                case "com.dralelix.cobolibrary.CONNECTION_FAILED":{
                    if (mCoboParser != null) {
                        mCoboParser.destroy();
                        mCoboParser = null;
                    }
                    mListener.onCoboHardwareModuleError(new DQError("Connection Failed"));
                    disconnect(true);
                    break;
                }
            }
        }
    };

    private static IntentFilter makeClassicUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.dralelix.cobolibrary.ACTION_CLASSIC_DISCONNECTED");
        intentFilter.addAction("com.dralelix.cobolibrary.ACTION_DATA_AVAILABLE");
        intentFilter.addAction("com.dralelix.cobolibrary.ACTION_CLASSIC_AUTHORIZED");
        intentFilter.addAction("com.dralelix.cobolibrary.CONNECTION_FAILED");
        return intentFilter;
    }

    /**
     * Returns false and does nothing unless a service is both bound and marked running. With
     * treatAsError false, the listener is told of the disconnection here; with true, the caller
     * reports the error itself.
     */
    public boolean disconnect(boolean treatAsError){
        if(mCoboClassicService==null || !mIsClassicServiceRunning) return false;

        mCoboClassicService.disconnect();
        mContext.unregisterReceiver(mClassicUpdateReceiver);
        mContext.unbindService(mServiceConnection);
        mContext.stopService(new Intent(mContext, CoboBtClassicService.class));
        mCoboClassicService=null;
        if (!treatAsError)
            mListener.onCoboHardwareModuleDisconnection();
        return true;
    }

    /**
     * Frames recognised by isCustomDataOut are unwrapped to their payload and sent as one packet;
     * anything else is split by createPacketForData into packets of at most 128 bytes. Returns
     * true once packets exist, even if individual sends fail, since those are only logged. Returns
     * false when no service is bound or no packet was produced, as for a custom frame whose length
     * byte is 0.
     */
    public boolean sendData(byte[] data){
        if(mCoboClassicService==null) return false;
        Log.i(TAG,"Sendata To Socket");
        Vector<byte[]> packets = new Vector<>();
        if(!CoboParser.isCustomDataOut(data)){
            packets = CoboParser.createPacketForData(data);
        }
        else{
            packets = CoboParser.createPacketForCustomDataOut(data);
        }
        if(packets!=null && packets.size()>0) {
            int packetIndex = 0;
            for (byte[] packet : packets) {
                // Builds a hex dump such as "C0 01 02 " for the log only; it does not change what
                // is sent.
                StringBuilder stringBuilder = new StringBuilder(packet.length);
                for (int i = 0; i < packet.length; i++)
                    stringBuilder.append(String.format("%02X ", packet[i]));
                Log.d(TAG, "Notifying " + packet.length + " bytes: " + stringBuilder.toString());
                if (mIsClassicServiceRunning && mCoboClassicService != null) {
                    // Each packet goes with its index and the total count, for example indexes 0,
                    // 1 and 2 of 3 for a 300-byte payload.
                    if (!mCoboClassicService.sendNotification(packet, packetIndex, packets.size())) {
                        Log.e(TAG, "sendNotification returns false");
                    }
                }
                packetIndex++;
            }
            return true;
        }
        return false;
    }

    @Override
    public void onPacketReceived(final byte[] packet) {
        postToListener(new Runnable() {
            @Override
            public void run() {
                mListener.onCoboHardwareModuleReceiveData(packet);
            }
        });
    }

    @Override
    public void onCustomPacketReceived(byte[] packet) {
        List<Byte> dump = new ArrayList<>();
        // Wraps the payload in an 8-byte "DQ" header and appends an 8-bit checksum.
        byte[] dq = new byte[8];
        dq[0] = 0x44;
        dq[1] = 0x51;
        dq[2] = 0x00;
        dq[3] = 0x30;
        // Worked example: a 4-byte payload gives dq[4] = 7 and dq[7] = 4, and the frame is 8 + 4 +
        // 1 = 13 bytes.
        dq[4] = (byte)(packet.length+3);
        dq[5] = 0x01;
        dq[6] = 0x0a;
        dq[7] = (byte)packet.length;

        for(int i=0;i<dq.length;i++){
            dump.add(dq[i]);
        }

        for(int i=0;i<packet.length;i++){
            dump.add(packet[i]);
        }

        // sum is a byte, so each addition wraps modulo 256, and the appended byte is the low 8
        // bits of the total of all header and payload bytes.
        byte sum = 0;
        for(int i=0;i<dump.size();i++){
            sum += dump.get(i) & 0xff;
        }
        dump.add(Byte.valueOf((byte) (sum & 0xff & 0xFF)));

        final byte[] packetData = new byte[dump.size()];
        for(int i=0;i<packetData.length;i++){
            packetData[i] = dump.get(i);
        }

        postToListener(new Runnable() {
            @Override
            public void run() {
                mListener.onCoboHardwareModuleReceiveData(packetData);
            }
        });
    }

    /**
     * Drops the runnable when the handler or listener is missing, so such callbacks are lost
     * rather than run against a null listener.
     */
    private void postToListener(Runnable runnable) {
        if (mListenerHandler != null && mListener != null) {
            mListenerHandler.post(runnable);
        }
    }
}
