/*
 * Connects a unit through an MQTT broker instead of sending raw bytes, which sendData refuses.
 * connect checks the unit for an MqttIdentifier, gives it a NullCrypter and starts an asynchronous
 * broker connect guarded by a 10-second watchdog that calls disconnect. The client reports back
 * through onSuccess and onFailure, which tell the actions apart by the user-context string, set or
 * clear the unit fields and notify the listener. Once connected, callers subscribe or unsubscribe
 * objectId/register topics and publish commands with writeData; messages on two-level topics for
 * the connected unit reach the listener with the topic put in front.
 */
package com.dralelix.sdk.core;

import android.os.Handler;

import com.dralelix.sdk.utils.DQLog;

import java.util.Map;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

class MqttHardwareModule extends HardwareModule
        implements MqttCallback, IMqttActionListener {
    private static final String CONNECT_ACTION = "connect";
    private static final String DISCONNECT_ACTION = "disconnect";
    private static final String SUBSCRIBE_ACTION = "subscribe";
    private static final String UNSUBSCRIBE_ACTION = "unsubscribe";
    private static final String TAG = "MqttHardwareModule";
    private MqttAndroidClient mClient;
    private DQUnit connectingUnit = null, connectedUnit = null;
    private DQConnectivityType connectivityType = DQConnectivityType.Mqtt;
    private Handler connectionHandler = new Handler();
    /**
     * Watchdog posted by connectToBroker and removed when CONNECT succeeds; if it fires first it
     * disconnects the broker client.
     */
    private Runnable connectionRunnable = new Runnable() {
        @Override
        public void run() {
            disconnect(connectingUnit);
        }
    };

    @Override
    public boolean connect(DQUnit connectingUnit) {
        // Compares references, so a unit already connecting or connected is refused; a null
        // argument also returns false while both fields are null.
        if (this.connectingUnit == connectingUnit || connectedUnit == connectingUnit)
            return false;
        // The first MqttIdentifier found decides; a unit without one returns false and nothing is
        // changed.
        for (HardwareIdentifier hwId : connectingUnit.hardwareIdentifiers) {
            if (hwId instanceof MqttIdentifier) {
                this.connectingUnit = connectingUnit;
                String objectId = connectingUnit.objectId;
                this.connectingUnit.crypter = new NullCrypter();
                // True only means the connect was started; connectedUnit is set later in
                // onSuccess, or both fields are cleared in onFailure.
                if (connectToBroker())
                    return true;
                this.connectingUnit = null;
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean disconnect(DQUnit unit) {
        // The unit argument is not used: whatever client exists is disconnected, and the state is
        // cleared when the DISCONNECT action succeeds.
        return disconnectFromBroker();
    }

    @Override
    public DQConnectivityType getDQConnectivityType() {
        return connectivityType;
    }

    @Override
    public boolean sendData(DQUnit unit, byte[] data) {
        // Not implemented, use subscribe and unsubscribe methods
        return false;
    }

    @Override
    public Integer getIdentifier() {
        return 3;
    }

    @Override
    public void connectionLost(Throwable cause) {
        DQLog.d(TAG, "connectionLost");
        // Does nothing while a connect is still pending, since connectedUnit is only set on
        // CONNECT success.
        if (connectedUnit != null)
            this.disconnect(this.connectedUnit);
    }

    // Message arrived on this topic
    // Split with '/' and check for:
    // - 2 levels: objectId/register
    //    -> passes "{topic}/" followed by the payload
    @Override
    public void messageArrived(String topic, MqttMessage message) throws Exception {
        DQLog.d(TAG, "messageArrived");
        // Example: "abc/temp" has two levels, and with a connected unit whose objectId is "abc"
        // the listener gets the bytes of "abc/temp/" followed by the payload; "abc/temp/x" has
        // three levels and is dropped.
        String[] topicLevels = topic.split("/");
        if (topicLevels.length == 2) {
            if (topicLevels[0].equals(connectedUnit.objectId)) {
                String appendToData = topic + "/";
                byte[] tData = appendToData.getBytes();
                byte[] data = new byte[tData.length + message.getPayload().length];
                System.arraycopy(tData, 0, data, 0, tData.length);
                System.arraycopy(message.getPayload(), 0, data, tData.length, message.getPayload().length);
                listener.onDataReceived(this, connectedUnit, data);
            }
        }
    }

    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
        DQLog.d(TAG, "deliveryComplete");
    }

    @Override
    public void onSuccess(IMqttToken asyncActionToken) {
        DQLog.d(TAG, "onSuccess");
        // The context is the action string passed with each call; SUBSCRIBE and UNSUBSCRIBE
        // successes fall to default and change nothing.
        switch ((String) asyncActionToken.getUserContext()) {
            case DISCONNECT_ACTION:
                // The listener is told before the fields are cleared, so it still gets the unit
                // that was connected.
                listener.onDisconnection(this, connectedUnit);
                connectedUnit = null;
                connectingUnit = null;
                mClient = null;
                break;
            case CONNECT_ACTION:
                // Removing the watchdog first keeps it from disconnecting a connection that has
                // just succeeded.
                connectionHandler.removeCallbacks(connectionRunnable);
                connectedUnit = connectingUnit;
                listener.onConnection(this, connectedUnit);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
        // Any failed action, subscribe included, lands here: the error is reported for
        // connectingUnit, which CONNECT success leaves set, then the client and both units are
        // dropped.
        listener.onHardwareError(this, connectingUnit, new DQError(exception.getMessage()));
        dropClient();
        connectingUnit = null;
        connectedUnit = null;
        mClient = null;
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    private boolean connectToBroker() {
        try {
            String brokerUrl = "tcp://mqtt-broker.example:1883";
            String clientId = MqttClient.generateClientId();
            // Dropping the old client first detaches its callback, so its late events no longer
            // reach this module.
            dropClient();
            mClient =
                    new MqttAndroidClient(SharedObjects.MAIN_INSTANCE.getAppCtx(), brokerUrl, clientId);
            MqttConnectOptions options = new MqttConnectOptions();
            options.setUserName("YOUR_MQTT_USERNAME");
            options.setPassword("YOUR_MQTT_PASSWORD".toCharArray());
            // A clean session keeps no subscriptions from earlier sessions, so they have to be
            // requested again after each connect; keepalive is 10 seconds.
            options.setCleanSession(true);
            options.setKeepAliveInterval(10);
            mClient.setCallback(this);
            mClient.connect(options, CONNECT_ACTION, this);
            // Removing before posting keeps only one watchdog pending when connect is called
            // again.
            connectionHandler.removeCallbacks(connectionRunnable);
            connectionHandler.postDelayed(connectionRunnable, 10000);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    private void dropClient() {
        if (mClient == null)
            return;
        // The callback is detached even when the client is not connected; the disconnect below has
        // no action listener, so it never reaches onSuccess.
        mClient.setCallback(null);
        if (!mClient.isConnected())
            return;
        try {
            mClient.disconnect();
        } catch (MqttException e) {
            e.printStackTrace();
        }
    }

    private boolean disconnectFromBroker() {
        if (mClient == null)
            return false;
        try {
            // Asynchronous: success arrives in onSuccess with DISCONNECT_ACTION, which clears the
            // unit fields and the client.
            mClient.disconnect(DISCONNECT_ACTION, this);
            return true;
        } catch (MqttException e) {
            e.printStackTrace();
            return false;
        }
    }

    boolean subscribeToProperties(String[] registers) {
        // Needs a live client and a connected unit; otherwise false is returned and nothing is
        // sent.
        if (mClient == null || connectedUnit == null ||
                !mClient.isConnected())
            return false;

        String topicPrefix = connectedUnit.objectId + "/";
        String[] topics = new String[registers.length];
        int[] qos = new int[registers.length];

        for (int i = 0; i < registers.length; i++) {
            topics[i] = topicPrefix + registers[i];
            // Every topic is subscribed at QoS 0.
            qos[i] = 0;
        }

        try {
            // True means the request was sent; a later failure arrives through onFailure, which
            // drops the connection.
            mClient.subscribe(topics, qos, SUBSCRIBE_ACTION, this);
            return true;
        } catch (MqttException e) {
            DQLog.e(TAG, "Subscribe error: " + e.getMessage());
            listener.onHardwareError(this, connectedUnit,
                    new DQError(Integer.MAX_VALUE,
                            e.getMessage()));
        }
        return false;
    }

    boolean unsubscribeToProperties(String[] topics) {
        if (mClient == null || connectedUnit == null ||
                !mClient.isConnected())
            return false;

        String topicPrefix = connectedUnit.objectId + "/";
        // Topics get the same objectId prefix as in subscribeToProperties, so the same register
        // names undo a subscription.
        String[] topicsToUnsubscribe = new String[topics.length];

        for (int i = 0; i < topics.length; i++) {
            topicsToUnsubscribe[i] = topicPrefix + topics[i];
        }

        try {
            mClient.unsubscribe(topicsToUnsubscribe, UNSUBSCRIBE_ACTION, this);
            return true;
        } catch (MqttException e) {
            DQLog.e(TAG, "Unubscribe error: " + e.getMessage());
            listener.onHardwareError(this, connectedUnit,
                    new DQError(Integer.MAX_VALUE,
                            e.getMessage()));
        }
        return false;
    }

    boolean writeData(DQUnit unit, Map<String, String> dataToSend) {
        if (dataToSend == null) {
            DQLog.e(TAG, "Trying to write something null");
            return false;
        }
        // Compared by reference, so only the exact connected unit object is accepted.
        if (unit != connectedUnit) {
            DQLog.e(TAG, "Trying to write to a unit different to the connected");
            return false;
        }
        for (String key : dataToSend.keySet()) {
            String data = dataToSend.get(key);
            try {
                // Each entry goes to objectId/key/command with its value lowercased, at QoS 1 and
                // not retained; the loop stops at the first exception, leaving earlier entries
                // already published.
                mClient.publish(unit.objectId + "/" + key + "/command",
                        data.toLowerCase().getBytes(), 1, false);
            } catch (MqttException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }
}
