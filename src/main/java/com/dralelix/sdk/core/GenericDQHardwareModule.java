/*
 * Runs a two-step authentication handshake on a hardware link before any data is passed on. After
 * connect, incoming bytes are gathered until at least 128 have arrived; they go to
 * AuthenticationV1.computePassword, whose first output is sent back to the unit and whose second
 * and third outputs build the unit's crypter. Later bytes are then gathered in groups of at least
 * 16 and checked as an auth ack with that crypter. On success the connecting unit becomes the
 * connected unit and the subclass hook fires; from then on data goes straight to the listener, and
 * property reads and payload decoding use the connected unit's crypter.
 */
package com.dralelix.sdk.core;

import com.dralelix.sdk.utils.ByteUtils;
import com.dralelix.sdk.utils.DQLog;
import com.dralelix.sdk.utils.StringUtils;

import java.util.Vector;

/** The basic class for all the hardware modules that will implement the DraleLix Protocol
 * */

public abstract class GenericDQHardwareModule extends HardwareModule {
    private static final String TAG = "GenericDQHardwareModule";
    private DQUnit connectingUnit, connectedUnit;
    private boolean isAuthenticated = false, responseSent = false;
    private Vector<Byte> authBuffer = new Vector<>(128);
    private Vector<Byte> authAckBuffer = new Vector<>(16);


    @Override
    public boolean connect(DQUnit connectingUnit) {
        // Stored before the null and already-connected checks, so a rejected call still replaces
        // the previous connecting unit, even with null.
        this.connectingUnit = connectingUnit;
        if (connectingUnit == null) {
            DQLog.e(TAG, "Connect  method called on a null DraleLix Unit!");
            return false;
        }

        if (connectingUnit.connected) {
            DQLog.i(TAG, "Called connect to a unit that is already connected " +
                    "(serial: {})", connectingUnit.serial);
            return false;
        }

        // Fresh buffers and cleared flags restart the handshake at the 128-byte packet stage,
        // dropping bytes left over from an earlier attempt.
        authBuffer = new Vector<>(128);
        authAckBuffer = new Vector<>(16);
        isAuthenticated = false;
        responseSent = false;
        return true;
    }


    @Override
    public boolean disconnect(DQUnit unit) {
        // Clearing both flags sends the next incoming data through authentication again; the unit
        // argument is not read, and the buffers are only reset by the next connect.
        this.isAuthenticated = false;
        this.responseSent = false;
        this.connectedUnit = null;
        return true;
    }


    /**
     * Called once, from the ack branch of mReceiveData, with the unit that has just become
     * connectedUnit.
     */
    public abstract void onAuthenticationSucceded(DQUnit unit);


    public void receivedData(byte[] data) {
        DQLog.d(TAG, "receivedData {}", StringUtils.bytesToHex(data));
        mReceiveData(data);
    }


    private void mReceiveData(byte[] data) {
        if (!isAuthenticated) {
            if (!responseSent) {
                // Collect the 128-byte auth packet, then answer with the computed password
                for (byte b : data)
                    authBuffer.add(b);
                // The check is "at least", so bytes past 128 in the same chunk stay in the packet:
                // chunks of 100 and 40 bytes give a 140-byte packet.
                if (authBuffer.size() >= 128) {
                    Object[] tmpArr = authBuffer.toArray();
                    byte[] pktToAuthenticate = new byte[authBuffer.size()];
                    for (int i=0; i<authBuffer.size(); i++)
                        pktToAuthenticate[i] = (Byte) tmpArr[i];

                    Vector<byte[]> authOut = AuthenticationV1.computePassword(pktToAuthenticate);

                    // If computePassword returns null or a null reply, the buffer is kept, so the
                    // next chunk is appended and the whole larger buffer is tried again.
                    byte[] dataToSend = null;
                    if(authOut != null) dataToSend = authOut.elementAt(0);

                    if (dataToSend != null) {
                        authBuffer = new Vector<>(128);
                        sendData(connectingUnit, dataToSend);
                        responseSent = true;
                        // The crypter built here is the one the ack check below and the later read
                        // and decode calls depend on.
                        connectingUnit.crypter = new DraleLixBLECrypter(authOut.elementAt(1), authOut.elementAt(2));
                    }
                }
            } else {
                // Collect the 16-byte auth ack
                for (byte b : data)
                    authAckBuffer.add(b);
                if (authAckBuffer.size() >= 16) {
                    if (data != null && connectingUnit != null && connectingUnit.crypter != null) {
                        // As with the packet, the whole buffer is checked, so an ack split over
                        // chunks is joined first; with no crypter the check is skipped but the
                        // buffer is still cleared.
                        if (AuthenticationV1.isAuthAck(ByteUtils.getPrimitiveArray(authAckBuffer),
                                connectingUnit.crypter)) {
                            DQLog.d(TAG, "Auth ack received, Connected!");
                            this.isAuthenticated = true;
                            this.connectedUnit = connectingUnit;
                            this.connectingUnit = null;
                            onAuthenticationSucceded(connectedUnit);
                        } else {
                            // Only the latest chunk is logged, not the full collected buffer.
                            DQLog.w(TAG, "Expecting auth ack, received \"{}\" instead", StringUtils.bytesToHex(data));
                        }
                    }
                    // Cleared after every check, so after a failed ack the next 16 or more bytes
                    // are tried as a new ack.
                    authAckBuffer = new Vector<>(16);
                }
            }
        } else {
            // Once authenticated, the raw bytes go to the listener as received; decoding is left
            // to getPayloadFromPacket.
            listener.onDataReceived(this, connectedUnit, data);
        }
    }


    public void readPropertyById(int id) {
        // The id is cast to short, so only its low 16 bits are sent. Calling this before
        // authentication leaves connectedUnit null and throws NullPointerException.
        Vector<Byte> vector = DraleLixIOProtocolParser.staticGetCommandMessageForMultipleIDs(new short[] {(short) id},
                (byte) 0,
                connectedUnit.crypter, false);
        sendData(connectedUnit, ByteUtils.getPrimitiveArray(vector));
    }


    public byte[] getPayloadFromPacket(byte[] packet) {
        // Needs the crypter set during authentication; before then connectedUnit is null and this
        // throws.
        return DraleLixIOProtocolParser.staticGetByteFromPacket(packet, connectedUnit.crypter);
    }
}
