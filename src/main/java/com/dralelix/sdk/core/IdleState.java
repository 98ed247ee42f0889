/*
 * First protocol-manager state: when the link comes up it sends a CIAO message and starts a
 * 4-second timeout on its own handler thread. A CIAO reply cancels the timeout and stops that
 * thread; a matching protocol version records the peer's maximum segment size and moves the
 * manager to UnauthState, while a mismatch is only logged and the state stays. With no reply in
 * time, the timeout tells the manager and ends the thread.
 */
package com.dralelix.sdk.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.dralelix.sdk.utils.DQLog;

class IdleState extends DQV2ProtocolManagerState {
    private static final int TIMEOUT_WAIT_FOR_CIAO = 4000;
    private static final String TAG = "IdleState";

    private Handler mHandler;
    private HandlerThread mHandlerThread;
    private Runnable mWaitingForCiaoTimeout = new Runnable() {
        @Override
        public void run() {
            mProtocolManager.onTimeoutWaitingForCiao();
            // run executes on the handler thread, so quitting its looper ends that thread.
            Looper.myLooper().quit();
        }
    };

    IdleState(DQV2ProtocolManager manager) {
        super(manager);
    }

    @Override
    boolean onConnectionEstablished() {
        CiaoMessage ciao = new CiaoMessage();
        mProtocolManager.sendMessage(ciao);
        // Wait for CIAO response
        return waitForCiao();
    }

    @Override
    boolean onCiaoReceived(CiaoMessage ciao) {
        // Stop the timeout and its thread
        mHandler.removeCallbacks(mWaitingForCiaoTimeout);
        mHandlerThread.quit();
        mHandler = null;
        mHandlerThread = null;

        // On a mismatch the state is unchanged and true is still returned.
        if (ciao.protocolVersion == mProtocolManager.getProtocolVersion()) {
            // Same protocol version: go on with authentication
            mProtocolManager.setMaximumSegmentSize(ciao.maximumSegmentSize);
            mProtocolManager.setState(new UnauthState(mProtocolManager));
        } else {
            DQLog.i(2, TAG, "Protocol version mismatch (mine: {}, its: {})",
                    mProtocolManager.getProtocolVersion(), ciao.protocolVersion);
        }
        return true;
    }

    private boolean waitForCiao() {
        mHandlerThread = new HandlerThread("com.dralelix.sdk.core.IdleState.mHandlerThread");
        mHandlerThread.start();

        mHandler = new Handler(mHandlerThread.getLooper());
        // postDelayed returns false if the new thread's looper is already quitting, and that value
        // becomes the result of onConnectionEstablished.
        return mHandler.postDelayed(mWaitingForCiaoTimeout, TIMEOUT_WAIT_FOR_CIAO);
    }
}
