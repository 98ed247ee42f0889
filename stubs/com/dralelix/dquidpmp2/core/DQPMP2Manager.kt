/*
 * Stand-in for the dralelix dquidpmp2 SDK (the PMP2 bike module library), which no registry serves.
 * Only the members this app calls. The bike module is a device: what it sends (property readings,
 * router replies and events) enters through PMP2.deliver*, the way the SDK hands on what its
 * Bluetooth link receives.
 */
package com.dralelix.dquidpmp2.core

import android.annotation.SuppressLint
import android.bluetooth.BluetoothAdapter
import android.os.Handler
import android.os.Looper
import com.dralelix.dquidpmp2.interfaces.DQPMP2ManagerListener
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Finds PMP2 modules among the phone's paired Bluetooth devices (name starting with "PMP2") and
 * keeps the DBC the readings are decoded with.
 */
class DQPMP2Manager private constructor() {

    companion object {
        private val instance = DQPMP2Manager()

        @JvmStatic
        fun getInstance(): DQPMP2Manager = instance
    }

    private val listeners = CopyOnWriteArrayList<DQPMP2ManagerListener>()
    private val handler = Handler(Looper.getMainLooper())
    private var searching = false

    /** Raw resource id of the imported DBC, -1 when none. */
    var importedDbc: Int = -1
        private set

    fun addListener(listener: DQPMP2ManagerListener) {
        if (listener !in listeners) listeners.add(listener)
    }

    fun importDbc(dbcRawResourceId: Int) {
        importedDbc = dbcRawResourceId
    }

    @SuppressLint("MissingPermission")
    fun startSearchingPMP2() {
        searching = true
        val adapter = BluetoothAdapter.getDefaultAdapter()
        if (adapter == null || !adapter.isEnabled) {
            handler.post { listeners.forEach { it.onErrorOccurred(Error("Bluetooth not available")) } }
            return
        }
        val found = adapter.bondedDevices.orEmpty().filter { it.name?.startsWith("PMP2") == true }
        handler.post {
            for (device in found) {
                if (!searching) break
                val pmp2 = PMP2(device)
                listeners.forEach { it.onNewPMP2Discovered(pmp2) }
            }
        }
    }

    fun stopSearchingPMP2() {
        searching = false
    }
}
