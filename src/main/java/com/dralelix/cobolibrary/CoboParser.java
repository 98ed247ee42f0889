/*
 * Frames Bluetooth traffic in both directions. Incoming chunks enter through appendData. A chunk
 * headed 0xC0 is a complete packet, and any other chunk not headed 0xC1, 0xD_ or 0xE_ is a
 * complete custom packet. Everything else is accumulated in mRxBuffer until nextPacketInBuffer can
 * join a 0xC1 … 0xE_ fragment run into one packet. Results reach the CoboParserListener on a
 * private handler thread, which keeps delivery in arrival order. The static methods build outgoing
 * packets with the same headers and unwrap the custom frame format that isCustomDataOut
 * recognises.
 */
package com.dralelix.cobolibrary;

import android.os.Handler;
import android.os.HandlerThread;
import android.util.Log;

import com.dralelix.cobolibrary.interfaces.CoboParserListener;
import com.dralelix.sdk.core.GNOCCA;
import com.dralelix.sdk.utils.DQLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Vector;

public class CoboParser {
    private static final String TAG = "CoboParser";

    /**
     * Guards mRxBuffer; the buffer is only touched inside runnables on the handler thread while
     * holding this lock.
     */
    private final Object mLock = new Object();

    private CoboParserListener mListener;
    private Handler mListenerHandler;
    private HandlerThread mListenerHandlerThread;

    /**
     * Holds fragment bytes across appendData calls; the code reads it from index 0 and calls take
     * to remove the bytes it has consumed.
     */
    private GNOCCA mRxBuffer;

    public CoboParser(CoboParserListener listener) {
        mListener = listener;
        mListenerHandlerThread = new HandlerThread("com.dralelix.cobolibrary." +
                "CoboParser.mListenerHandlerThread");
        mListenerHandlerThread.start();
        mListenerHandler = new Handler(mListenerHandlerThread.getLooper());
        mRxBuffer = new GNOCCA();
    }

    /**
     * Clearing the handler makes postToListener drop every later call, so appendData delivers
     * nothing after destroy.
     */
    public void destroy() {
        mListenerHandlerThread.quit();
        mListenerHandlerThread = null;
        mListenerHandler = null;
    }

    public void appendData(final byte[] data) {
        // Null and empty chunks are ignored, which also keeps data[0] in the header checks within
        // range.
        if (data == null || data.length == 0)
            return;

        // Single packets are tested first because a 0xC0 header would also pass the custom test.
        // For both kinds the one-byte header is stripped and the rest is posted, so C0 0A 0B
        // becomes onPacketReceived with 0A 0B. Fragments are buffered on the handler thread, so a
        // chunk that completes a run is parsed after all earlier chunks.
        if (isSinglePacket(data)) {
            try {
                final byte[] thePacket = Arrays.copyOfRange(data, 1, data.length);
                postToListener(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onPacketReceived(thePacket);
                    }
                });
            } catch(Exception e){
                Log.e(TAG, e.getMessage());
                return;
            }
        } else if (isSingleCustomPacket(data)){
            try {
                final byte[] thePacket = Arrays.copyOfRange(data, 1, data.length);
                postToListener(new Runnable() {
                    @Override
                    public void run() {
                        mListener.onCustomPacketReceived(thePacket);
                    }
                });
            } catch(Exception e){
                Log.e(TAG, e.getMessage());
                return;
            }
        } else {
            postToListener(new Runnable() {
                @Override
                public void run() {
                    synchronized (mLock) {
                        mRxBuffer.put(data);

                        byte[] nextPacket = nextPacketInBuffer(mRxBuffer);
                        while (nextPacket != null) {
                            // Final copy of the reassembled packet.
                            final byte[] finalNextPacket = nextPacket;
                            // Delivered directly on this thread, so later posted callbacks run
                            // after it and arrival order is kept.
                            mListener.onPacketReceived(finalNextPacket);

                            nextPacket = nextPacketInBuffer(mRxBuffer);
                        }
                    }
                }
            });
        }
    }

    /**
     * Payloads of 127 bytes or fewer become one packet headed 0xC0. Longer ones are cut into
     * 127-byte pieces: the first is headed 0xC1, middle ones 0xD0 ORed with their position counted
     * from 0, and the last 0xE0 ORed with the same running count. For 300 bytes: count_p 2,
     * reminder_p 46, MaxPacketNum 3, giving C1 + bytes 0–126, D0 + bytes 127–253 and E1 + bytes
     * 254–299.
     */
    public static Vector<byte[]> createPacketForData(byte[] data){
        if(data==null) return null;
        Vector<byte[]> packets = new Vector<>();
        if(data.length<=127){
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            try {
                final byte C0 = (byte)(0x80 | 0x40);
                output.write(C0);
                output.write(data);
            } catch (IOException e) {
                Log.e(TAG, e.getMessage());
                return new Vector<>();
            }
            if(output.size()>0){
                packets.add(output.toByteArray());
            }
        }else{
            final byte C1 = (byte)(0x80 | 0x40 | 0x01 );

            int sentCount=127;
            int count_p = data.length/127;
            int reminder_p = data.length%127;
            int MaxPacketNum = count_p + ((reminder_p==0)?0:1);
            ByteArrayOutputStream outputStream=null;

            outputStream= new ByteArrayOutputStream();
            outputStream.write(C1);//C1
            outputStream.write(data, 0, 127);
            packets.add(outputStream.toByteArray());

            int i;

            // Middle fragments: 0xD0 | index
            for(i = 1; i < MaxPacketNum - 1; i++){

                final byte C2 = (byte)(0x80 | 0x40 | 0x10 | ((i - 1)& 0xff));

                outputStream= new ByteArrayOutputStream();
                outputStream.write(C2);
                outputStream.write(data, sentCount, 127);
                packets.add(outputStream.toByteArray());
                sentCount += 127;
            }
            // Last fragment: 0xE0 | index
            final byte C3 = (byte)(0x80 | 0x40 | 0x20 | ((i - 1 )& 0xff) );

            outputStream= new ByteArrayOutputStream();
            outputStream.write(C3);
            // When the length is an exact multiple of 127, the last piece is a full 127 bytes: for
            // 254 bytes the loop never runs and the second packet is E0 + bytes 127–253.
            outputStream.write(data, sentCount, reminder_p==0 ? 127 : reminder_p);
            packets.add(outputStream.toByteArray());
        }
        return packets;
    }

    /**
     * True when the chunk starts with 0xC0 and carries at most 127 bytes after it, the
     * unfragmented form createPacketForData builds.
     */
    private boolean isSinglePacket(byte[] data) {
        if (data == null) return false;
        final byte C0 = (byte) (0x80 | 0x40);
        StringBuilder stringBuilder = new StringBuilder(data.length);

        return ((data[0]&0xff) == (C0&0xff)) && ((data.length-1) <= 127);
    }

    /**
     * Accepts any header except 0xC1 and the 0xD_ and 0xE_ fragment headers, with at most 127
     * bytes after it; 0xC0 would also pass, which is why appendData tests isSinglePacket first.
     */
    private boolean isSingleCustomPacket(byte[] data) {
        if (data == null) return false;
        final byte C1 = (byte) (0x80 | 0x40 | 0x00 | 0x01);
        final byte C3 = (byte) (0x80 | 0x40 | 0x10);
        final byte C4 = (byte) (0x80 | 0x40 | 0x20);
        return ((data[0]&0xff) != (C1&0xff) && (data[0]&0xf0) != (C3&0xf0) && (data[0]&0xf0) != (C4&0xf0)) && ((data.length-1) <= 127);
    }

    private void postToListener(Runnable runnable) {
        if (mListenerHandler != null && mListener != null) {
            mListenerHandler.post(runnable);
        }
    }

    /**
     * Discards leading bytes up to the first 0xC1, then treats every buffered byte as one run of
     * 128-byte fragments. It joins the run only when the header at the last 128-byte boundary has
     * its top three bits set; otherwise it returns null and keeps the bytes for later chunks.
     * Example: 303 bytes give packetCount 3, and byte 256 is E1, so two 127-byte bodies and then
     * the remaining 46 bytes are taken, returning 300 bytes.
     */
    private byte[] nextPacketInBuffer(GNOCCA buffer) {
        int i = 0;
        byte[] nextPacket = null;
        final byte C1 = (byte)(0x80 | 0x40 | 0x00 | 0x01);
        final byte C4 = (byte)(0x80 | 0x40 | 0x20);

        while (i < buffer.bytesCount() && ((buffer.getByte(i)&0xFF) != (C1&0xFF))) {
            i++;
        }
        if (i > 0) {
            buffer.take(i);
        }
        if (buffer.bytesCount() == 0) {
            return null;
        }
        if ((buffer.getByte(0)&0xFF) == (C1&0xFF)) {
            // With 127 or fewer bytes, not even the first 128-byte fragment is complete, so null
            // is returned and the bytes stay buffered.
            if (buffer.bytesCount() > 127) {
                final int packetCount = buffer.bytesCount()/128 +
                        (buffer.bytesCount()%128 == 0 ? 0 : 1);
                if ((buffer.getByte(128*(packetCount-1))&0xE0) == (C4&0xE0)) {
                    ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                    for (int packetNo = 0; packetNo < packetCount-1; packetNo++)
                    {
                        buffer.take();
                        try {
                            byteArrayOutputStream.write(buffer.take(127));
                        } catch (IOException exception) {
                            DQLog.e(TAG, exception.getMessage());
                            return null;
                        }
                    }
                    buffer.take();
                    try {
                        // Once the last header is dropped, the remainder modulo 128 is the tail
                        // length; 127 is used when that remainder is 0.
                        byteArrayOutputStream.write(buffer.take(buffer.bytesCount()%128!=0 ?
                                buffer.bytesCount()%128 : 127));
                    } catch (IOException exception) {
                        DQLog.e(TAG, exception.getMessage());
                        return null;
                    }
                    nextPacket = byteArrayOutputStream.toByteArray();
                }
            }
        }
        return nextPacket;
    }

    /**
     * Extracts the payload of a frame accepted by isCustomDataOut. When byte 4 is 0x80 the header
     * is one byte longer, so the length sits at byte 8 and the payload starts at 9. Otherwise they
     * sit at bytes 7 and 8. data_length is read unsigned, from 0 to 255.
     */
    public static Vector<byte[]> createPacketForCustomDataOut(byte[] packet){
        if(packet==null) return null;
        Vector<byte[]> packets = new Vector<>();
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        // Example: with byte 4 equal to 0x10 and byte 7 equal to 0x03, bytes 8–10 are copied. A
        // length of 0 leaves output empty, so an empty Vector is returned and sendData reports
        // false.
        if((packet[4]&0xff)!=0x80){
            int i = 8;
            int data_length = packet[7]&0xff;
            while(i<(8+data_length)){
                output.write(packet[i]);
                i++;
            }
            if(output.size()>0){
                packets.add(output.toByteArray());
            }
        }else{
            int i = 9;
            int data_length = packet[8]&0xff;
            while(i<(9+data_length)){
                output.write(packet[i]);
                i++;
            }
            if(output.size()>0){
                packets.add(output.toByteArray());
            }
        }
        return packets;
    }
    /**
     * Matches fixed bytes 0–3 plus two marker bytes, at positions 5–6 normally and 6–7 when byte 4
     * is 0x80, the same shifted layout createPacketForCustomDataOut reads.
     */
    public static boolean isCustomDataOut(byte[] packet){
        if((packet[4]&0xff)!=0x80){
            if(packet[0]==0x44 && packet[1]==0x51 &&
                     packet[2]==0x00 &&
                     packet[3]== 0x27 &&
                     packet[5]==0x01 && packet[6]==0x0c){
                return true;
            }
        }else{
            if(packet[0]==0x44 && packet[1]==0x51 &&
                     packet[2]==0x00 &&
                  packet[3]== 0x27 &&
                    packet[6]==0x01 && packet[7]==0x0c){
                return true;
            }
        }
        return false;
    }
}
