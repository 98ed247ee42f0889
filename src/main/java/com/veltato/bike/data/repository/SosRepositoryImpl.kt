/*
 * Links the SOS feature's server API, a local DAO of connections and a JSON copy of the user
 * profile kept in PersistentPreferences. Each remote operation is a cold flow, so its request runs
 * only when the flow is collected and runs again on every collection. The local methods write
 * straight to the DAO, and observeConnectionsLocal turns each list the DAO emits into
 * SosConnection objects. The profile copy is written by get, create and update and emptied by
 * logout, so getSosUserProfile reaches the server only when nothing usable is stored.
 */
package com.veltato.bike.data.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.remote.api.service.SosApi
import com.veltato.bike.data.remote.entity.request.CreateSosConnectionRequest
import com.veltato.bike.data.remote.entity.request.CreateSosUserProfileRequest
import com.veltato.bike.data.remote.entity.request.LogoutSosUserProfileRequest
import com.veltato.bike.data.remote.entity.request.ReportFallRequest
import com.veltato.bike.data.remote.entity.request.TogglePrimaryConnectionRequest
import com.veltato.bike.data.remote.entity.response.toDomain
import com.veltato.bike.data.sos.model.SosFeed
import com.veltato.bike.database.dao.SosConnectionDao
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.ui.sos.model.SosEvent
import com.veltato.bike.ui.sos.model.SosUserProfile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject
import retrofit2.HttpException

/**
 * Gson is used only to turn the user profile into and out of the JSON string kept in
 * PersistentPreferences.
 */
class SosRepositoryImpl @Inject constructor(
    private val sosApi: SosApi,
    private val sosConnectionDao: SosConnectionDao,
    private val gson: Gson
) : SosRepository {

    override fun getConnectionsRemote(brand: String): Flow<List<SosConnection>> = flow {
        val connections = sosApi.getConnections(brand).map { it.toDomain() }
        emit(connections)
    }

    /**
     * Touches no network; every list the DAO emits is mapped entity by entity through
     * SosConnection.convertFromDatabaseEntity.
     */
    override fun observeConnectionsLocal(): Flow<List<SosConnection>> {
        return sosConnectionDao.observeAll()
            .map { entities ->
                entities.map { SosConnection.convertFromDatabaseEntity(it) }
            }
    }

    override fun getConnectionRemote(brand: String, email: String): Flow<SosConnection> = flow {
        val connection = sosApi.getConnection(brand, email).toDomain()
        emit(connection)
    }

    override fun addConnection(
        brand: String,
        fullName: String,
        email: String,
        phoneNumber: String?,
        relationship: String?,
        primaryContact: Boolean?
    ): Flow<SosConnection> = flow {
        // The third argument is always sent empty
        val createConnectionRequest = CreateSosConnectionRequest(
            email,
            fullName,
            "",
            phoneNumber,
            relationship,
            primaryContact
        )
        val sosConnectionEntity = sosApi.createConnection(brand, createConnectionRequest)
        emit(sosConnectionEntity.toDomain())
    }

    /**
     * Emits false instead of throwing when the server answers with a non-success status, so
     * callers must check the value.
     */
    override fun deleteConnection(brand: String, id: String): Flow<Boolean> = flow {
        val response = sosApi.deleteConnection(brand, id)
        emit(response.isSuccessful)
    }

    /**
     * The call's result is discarded, so true is emitted whenever the call returns without
     * throwing; this flow never emits false.
     */
    override fun acceptConnection(brand: String, connectionId: String): Flow<Boolean> = flow {
        sosApi.acceptConnection(brand, connectionId)
        emit(true)
    }

    override fun declineConnection(brand: String, connectionId: String): Flow<Boolean> = flow {
        sosApi.declineConnection(brand, connectionId)
        emit(true)
    }

    override fun markSafe(brand: String, fallId: String): Flow<Boolean> = flow {
        sosApi.markSafe(brand, fallId)
        emit(true)
    }

    /**
     * Long polling: each call returns once the fall changes, or empty after a while, and is then
     * repeated.
     */
    override fun listenSosEvent(fallId: String): Flow<SosFeed> = flow {
        // The loop ends only through an exception or cancellation of the collector; a null or
        // empty body emits nothing and the next poll starts at once.
        while (true) {
            val response = sosApi.listenFall(fallId)
            // A non-success response ends the whole flow with an HttpException instead of polling
            // again.
            if (!response.isSuccessful) throw HttpException(response)
            // Only the first element of each returned list becomes a SosFeed; any later elements
            // are dropped.
            response.body()?.firstOrNull()?.let { emit(SosFeed(it.toDomain())) }
        }
    }

    override fun togglePrimaryConnection(
        brand: String,
        connectionId: String,
        primaryContact: Boolean,
        phoneNumber: String?
    ): Flow<SosConnection> = flow {
        val request = TogglePrimaryConnectionRequest(phoneNumber, primaryContact)
        val contacts = sosApi.togglePrimaryConnection(brand, connectionId, request)
        // The server returns a list of contacts; first throws NoSuchElementException if none has
        // the id that was toggled.
        val contact = contacts.first { it.id == connectionId }
        emit(contact.toDomain())
    }

    override fun getSosUserProfile(brand: String): Flow<SosUserProfile> = flow {
        // Cached profile first, remote only when nothing usable is stored
        val preferredValue = PersistentPreferences.getSosUserProfile()
        // A null or empty stored string counts as no copy, which is how the empty string written
        // by logout forces the next call to go remote.
        val cachedValue = if (preferredValue.isNullOrEmpty()) null else gson.fromJson<SosUserProfile>(
            PersistentPreferences.getSosUserProfile()!!,
            object : TypeToken<SosUserProfile>() {}.type
        )
        // The remote profile is stored as JSON, so a second collection reads the copy and makes no
        // request.
        val sosUserProfile = cachedValue ?: sosApi.getSosUserProfile(brand).also {
            PersistentPreferences.setSosUserProfile(gson.toJson(it))
        }

        emit(sosUserProfile)
    }

    override fun createSosUserProfile(
        brand: String,
        email: String,
        fullName: String,
        playerId: String?,
        preferredLanguage: String?
    ): Flow<SosUserProfile> = flow {
        val createProfileRequest =
            CreateSosUserProfileRequest(
                email,
                fullName,
                playerId,
                preferredLanguage
            )
        val response = sosApi.createSosUserProfile(brand, createProfileRequest)
        // Caching the new profile here means the next getSosUserProfile call needs no request.
        PersistentPreferences.setSosUserProfile(gson.toJson(response))

        emit(response)
    }

    override fun updateSosUserProfile(
        brand: String,
        email: String?,
        fullName: String?,
        playerId: String?,
        preferredLanguage: String?
    ): Flow<SosUserProfile> = flow {
        val request =
            CreateSosUserProfileRequest(
                email,
                fullName,
                playerId,
                preferredLanguage
            )
        val response = sosApi.updateSosUserProfile(brand, request)
        PersistentPreferences.setSosUserProfile(gson.toJson(response))

        emit(response)
    }

    override fun logoutSosUserProfile(brand: String, playerId: String?): Flow<SosUserProfile> = flow {
        val response = sosApi.logout(brand, LogoutSosUserProfileRequest(playerId))
        // Runs only after the logout call returns, so if that call throws, the stored profile is
        // kept.
        PersistentPreferences.setSosUserProfile("")
        emit(response)
    }


    /**
     * A suspend function rather than a flow, so the fall is reported exactly once per call.
     */
    override suspend fun reportFall(
        brand: String,
        lat: Double,
        lng: Double,
        phoneNumber: String
    ): SosEvent {
        val request = ReportFallRequest(brand, lat, lng, phoneNumber)
        // Only the first event of the response is returned; an empty list makes first throw
        // NoSuchElementException.
        return sosApi.reportFall(brand, request).first().toDomain()
    }

    override fun insertConnectionsLocal(sosConnections: List<SosConnection>) {
        // The whole list is converted and handed to the DAO in a single replace call.
        sosConnectionDao.replace(sosConnections.map { SosConnection.convertToDatabaseEntity(it) })
    }

    override fun insertConnectionLocal(connection: SosConnection) {
        val entity = SosConnection.convertToDatabaseEntity(connection)
        sosConnectionDao.insertOrUpdate(entity)
    }

    override fun deleteConnectionLocal(connectionId: String) {
        // Delete from local database
        sosConnectionDao.deleteById(connectionId)
    }

    override fun acceptConnectionLocal(connection: SosConnection) {
        val entity = SosConnection.convertToDatabaseEntity(connection)
        // The status is forced to Accepted whatever the passed connection holds, and the row is
        // then inserted or updated.
        entity.status = SosConnection.Status.Accepted.value
        sosConnectionDao.insertOrUpdate(entity)
    }

    override fun declineConnectionLocal(connection: SosConnection) {
        // Declining deletes the row rather than storing a declined status; a null id throws
        // NullPointerException through !!.
        sosConnectionDao.deleteById(connection.id!!)
    }

    override fun togglePrimaryConnectionLocal(connection: SosConnection) {
        val entity = SosConnection.convertToDatabaseEntity(connection)
        sosConnectionDao.insertOrUpdate(entity)
    }

}
