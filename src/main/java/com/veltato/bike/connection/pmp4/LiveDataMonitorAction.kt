/*
 * Parses one raw live-data frame with the manager's parser and forwards the model to its listener,
 * if any.
 */
package com.veltato.bike.connection.pmp4

class LiveDataMonitorAction (private val manager: PMP4Manager, private val liveData: ByteArray) {
    operator fun invoke() {
        val liveDataModel = manager.canParser.parse(liveData)
        manager.listener?.onLiveDataReceived(liveDataModel)
    }
}
