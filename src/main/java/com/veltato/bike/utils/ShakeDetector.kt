/*
 * Counts shakes from the accelerometer and passes the running count to a listener. The init block
 * finds the sensor service and the default accelerometer. startListen registers this object for
 * updates at UI rate, and stopListen unregisters it. Each reading becomes a g-force size. A
 * reading above the threshold counts as one shake, unless it comes too soon after the last counted
 * shake. After a long quiet gap the count starts again from 1. The timestamp and the count are
 * kept across stop and start.
 */
package com.veltato.bike.utils

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeDetector(context: Context?) :
    SensorEventListener {
    private var mAccelerometer: Sensor? = null
    private var mSensorManager: SensorManager? = null
    private var mListener: OnShakeListener? = null

    private var mShakeTimestamp: Long = 0
    private var mShakeCount = 0

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        // With no listener set, readings are dropped and neither the count nor the timestamp
        // changes.
        if (mListener != null) {
            val x = event.values[0]
            val y = event.values[1]
            val z = event.values[2]

            val gX = x / SensorManager.GRAVITY_EARTH
            val gY = y / SensorManager.GRAVITY_EARTH
            val gZ = z / SensorManager.GRAVITY_EARTH

            // gForce will be close to 1 when there is no movement.
            val gForce = sqrt((gX * gX + gY * gY + gZ * gZ).toDouble()).toFloat()

            // Example: at rest the size is about 1 g. A jolt of 30 m/s² on one axis gives about
            // 3.06 g, which counts. The 2.7 g threshold is about 26.5 m/s².
            if (gForce > SHAKE_THRESHOLD_GRAVITY) {
                val now = System.currentTimeMillis()
                // Ignore shake events too close to the last event
                if (mShakeTimestamp + SHAKE_SLOP_TIME_MS > now) {
                    return;
                }
                // Reset the shake count after 3 seconds of no shakes
                if (mShakeTimestamp + SHAKE_COUNT_RESET_TIME_MS < now) {
                    mShakeCount = 0;
                }

                mShakeTimestamp = now;
                mShakeCount++;

                // The count is raised first, so the first shake of a burst reports 1.
                mListener?.onShake(mShakeCount)
            }
        }
    }

    fun setOnShakeListener(listener: OnShakeListener?) {
        this.mListener = listener
    }

    fun startListen() {
        mSensorManager?.registerListener(
            this,
            mAccelerometer,
            SensorManager.SENSOR_DELAY_UI
        )
    }

    fun stopListen() {
        mSensorManager?.unregisterListener(this)
    }

    interface OnShakeListener {
        fun onShake(count: Int)
    }

    companion object {
        /*
         * The gForce that is necessary to register as shake.
         * Must be greater than 1G (one earth gravity unit).
         */
        private const val SHAKE_THRESHOLD_GRAVITY = 2.7f
        private const val SHAKE_SLOP_TIME_MS = 500
        private const val SHAKE_COUNT_RESET_TIME_MS = 3000
    }

    init {
        // A null context or a missing service leaves both fields null, so startListen and
        // stopListen then do nothing.
        mSensorManager = context?.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
        mAccelerometer = mSensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    }
}
