/*
 * Declares the contract for SOS alerts and emergency contacts: sending, timing and cancelling an
 * outgoing event, observing outgoing, pending and incoming events, and managing connections,
 * requests and the user profile. Most actions return a Flow, so callers collect it to get their
 * result or completion.
 */
package com.veltato.bike.data.sos

import com.veltato.bike.data.sos.model.SosSendingEventState
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.ui.sos.model.SosEvent
import kotlinx.coroutines.flow.Flow

interface SosManager {

    fun sendSosEvent(): Flow<Unit>
    fun startTimerSendingEvent()
    fun cancelSendingEvent()
    fun clearSosEventSession()
    fun getSosSendingEventObserver(): Flow<SosSendingEventState>
    fun getSosPendingSendingEventObserver(): Flow<List<SosEvent>>
    /**
     * Overloaded: with an event id it streams a single SosEvent, without one it streams lists of
     * received events.
     */
    fun getSosReceivingEventObserver(eventId: String): Flow<SosEvent>
    fun getSosReceivingEventObserver(): Flow<List<SosEvent>>
    fun markSosSafe(eventId: String): Flow<Unit>
    fun ignoreReceivingEvent(senderEmail: String): Flow<Unit>

    /**
     * Takes an already built SosEvent and returns nothing, unlike the Flow-based fetches.
     */
    fun onReceiveSosEvent(sosEvent: SosEvent)
    fun onUpdateSosEvent(sosEvent: SosEvent)

    /**
     * Emits only Unit; connection and request lists are read through the two observers below.
     */
    fun getConnections(): Flow<Unit>
    fun getConnectionObserver(): Flow<List<SosConnection>>
    fun getRequestObserver(): Flow<List<SosConnection>>
    fun getConnection(email: String): Flow<SosConnection>

    fun addConnection(fullName: String, email: String, phoneNumber: String?, relationship: String?, primaryContact: Boolean?): Flow<Unit>
    fun deleteRequest(connectionId: String): Flow<Unit>
    fun acceptConnection(connection: SosConnection): Flow<Unit>
    fun declineConnection(connection: SosConnection): Flow<Unit>
    fun togglePrimaryConnection(connectionId: String, primaryContact: Boolean, phoneNumber: String?): Flow<Unit>
    fun createSosUserProfile(email: String?, fullName: String?, playerId: String?, preferredLanguage: String?)

    fun getConnectionsInternal()
    fun deleteConnectionLocal(connectionId: String)
    /**
     * Returns Flow<Boolean>, while the local variant above returns nothing.
     */
    fun deleteConnection(connectionId: String): Flow<Boolean>

    fun logout(playerId: String?)
}
