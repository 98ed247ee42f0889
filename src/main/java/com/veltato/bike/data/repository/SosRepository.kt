/*
 * Declares the SOS data contract in three groups. Local connection operations return nothing and
 * are observed through a Flow of the stored list. Remote connection and profile calls each return
 * a Flow. The fall-event calls form the third group, where reportFall is the only suspend member
 * and returns its SosEvent directly, while listenSosEvent and markSafe take a fall id.
 */
package com.veltato.bike.data.repository

import kotlinx.coroutines.flow.Flow

interface SosRepository {

    /** Observe locali. */
    fun observeConnectionsLocal(): Flow<List<com.veltato.bike.ui.sos.model.SosConnection>>

    /** Operazioni locali dirette. */
    fun insertConnectionLocal(connection: com.veltato.bike.ui.sos.model.SosConnection)
    fun insertConnectionsLocal(sosConnections: List<com.veltato.bike.ui.sos.model.SosConnection>)
    fun acceptConnectionLocal(connection: com.veltato.bike.ui.sos.model.SosConnection)
    fun declineConnectionLocal(connection: com.veltato.bike.ui.sos.model.SosConnection)
    fun deleteConnectionLocal(connectionId: String)
    /**
     * The local toggle takes the whole connection, while the remote togglePrimaryConnection takes
     * an id, an explicit primaryContact value and an optional phone number.
     */
    fun togglePrimaryConnectionLocal(connection: com.veltato.bike.ui.sos.model.SosConnection)

    /** API remote. */
    fun addConnection(brand: String, fullName: String, email: String, phoneNumber: String?, relationship: String?, primaryContact: Boolean?): Flow<com.veltato.bike.ui.sos.model.SosConnection>
    /**
     * Looks up a single connection by email within a brand, while getConnectionsRemote returns
     * every connection for the brand.
     */
    fun getConnectionRemote(brand: String, email: String): Flow<com.veltato.bike.ui.sos.model.SosConnection>
    fun getConnectionsRemote(brand: String): Flow<List<com.veltato.bike.ui.sos.model.SosConnection>>
    /**
     * Accept, decline and delete report only a Boolean and do not return the changed connection.
     */
    fun acceptConnection(brand: String, connectionId: String): Flow<Boolean>
    fun declineConnection(brand: String, connectionId: String): Flow<Boolean>
    fun deleteConnection(brand: String, id: String): Flow<Boolean>
    fun togglePrimaryConnection(brand: String, connectionId: String, primaryContact: Boolean, phoneNumber: String?): Flow<com.veltato.bike.ui.sos.model.SosConnection>

    // ── SOS User Profile ────────────────────────────────────────────────────

    fun getSosUserProfile(brand: String): Flow<com.veltato.bike.ui.sos.model.SosUserProfile>
    fun createSosUserProfile(brand: String, email: String, fullName: String, playerId: String?, preferredLanguage: String?): Flow<com.veltato.bike.ui.sos.model.SosUserProfile>
    /**
     * Every field is nullable here, unlike createSosUserProfile, where email and fullName are
     * required.
     */
    fun updateSosUserProfile(brand: String, email: String?, fullName: String?, playerId: String?, preferredLanguage: String?): Flow<com.veltato.bike.ui.sos.model.SosUserProfile>
    /**
     * Takes only the brand and an optional playerId, yet still returns a profile.
     */
    fun logoutSosUserProfile(brand: String, playerId: String?): Flow<com.veltato.bike.ui.sos.model.SosUserProfile>

    // ── SOS Event ────────────────────────────────────────────────────────────

    /** Segnala una caduta. */
    suspend fun reportFall(brand: String, lat: Double, lng: Double, phoneNumber: String): com.veltato.bike.ui.sos.model.SosEvent

    /**
     * Emits the fall each time the back end changes it (e.g. marked safe); it never completes.
     */
    fun listenSosEvent(fallId: String): Flow<com.veltato.bike.data.sos.model.SosFeed>

    /** Segnala che l'utente è al sicuro. */
    fun markSafe(brand: String, fallId: String): Flow<Boolean>
}
