package com.veltato.bike.data.sos

import androidx.collection.ArrayMap
import com.google.android.gms.maps.model.LatLng
import com.veltato.bike.core.di.qualifier.Brand
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.data.repository.SosRepository
import com.veltato.bike.data.sos.model.SosSendingEventState
import com.veltato.bike.ui.sos.exception.EmptyContactsException
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.ui.sos.model.SosEvent
import com.veltato.bike.utils.LocationHelper
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.transformLatest
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.update
import timber.log.Timber

/**
 * Keeps SOS connection lists and SOS event states in state flows, with all background work in one
 * IO scope. Remote calls go through sosRepository with the injected brand, and most returned flows
 * change local state only when a caller collects them.
 */
class SosManagerImpl @Inject constructor(
    internal val sosRepository: SosRepository,
    private val locationHelper: LocationHelper,
    @Brand val brand: String,
) : SosManager {

    /**
     * Null until the first classification, so getConnectionObserver emits nothing before then;
     * holds the entries that classifyConnection puts first.
     */
    private val _connectionsState = MutableStateFlow<List<SosConnection>?>(null)
    /**
     * Entries that are not contacts of the signed-in user; also null until the first load.
     */
    private val _requestsState = MutableStateFlow<List<SosConnection>?>(null)
    /**
     * Incoming events keyed by event id. Every change writes a new copy of the map, so the state
     * flow sees a new instance and emits.
     */
    private val _receivingEventState = MutableStateFlow(ArrayMap<String, SosEvent>())
    private val _sendingEventState =
        MutableStateFlow<SosSendingEventState>(SosSendingEventState.Idle)
    /**
     * Events this user reported, keyed by id, kept until markSosSafe removes them.
     */
    private val _pendingSendingEventState = MutableStateFlow(ArrayMap<String, SosEvent>())

    /**
     * Nothing in this class cancels this scope; every observer and internal launch runs in it.
     */
    internal val scope = CoroutineScope(Dispatchers.IO)
    private var localDataObserverJob: Job? = null
    private var timerSendingEventJob: Job? = null

    /**
     * Runs after the fields above are set, which it needs. A Sent state starts listening to that
     * event. A Sending state runs sendSosEvent, and transformLatest cancels an unfinished send
     * when another Sending value arrives.
     */
    init {
        //Connection observer
        localDataObserverJob = sosRepository.observeConnectionsLocal()
            .map { connections -> classifyConnection(connections) }
            .onEach { (connections, requests) ->
                _connectionsState.value = connections
                // Requests are written after connections, so a collector can briefly see new
                // connections next to old requests.
                _requestsState.value = requests
            }.launchIn(scope)

        //Sent Sos Event observer
        _sendingEventState
            .filterIsInstance<SosSendingEventState.Sent>()
            .flatMapLatest {
                // onUpdateSosEvent writes a new Sent state, which reaches this chain again when it
                // differs from the current one. flatMapLatest then restarts listenSosEvent for the
                // id it carries. Errors are logged and end only that inner listener.
                sosRepository.listenSosEvent(it.event.id)
                    .catch { error -> Timber.e(error) }
                    .mapNotNull { sosFeed -> sosFeed.event }
                    .onEach { sosEvent -> onUpdateSosEvent(sosEvent) }
            }.launchIn(scope)

        //Sending Sos Event observer: the end of the countdown sends the event
        _sendingEventState
            .filterIsInstance<SosSendingEventState.Sending>()
            .transformLatest { emitAll(sendSosEvent()) }
            .launchIn(scope)
    }

    /**
     * Nothing is fetched until the flow is collected. Each remote list is then split by
     * classifyConnection and replaces both lists, as the local observer does.
     */
    override fun getConnections(): Flow<Unit> {
        return sosRepository
            .getConnectionsRemote(brand)
            .map {
                val (connections, requests) = classifyConnection(it)
                _connectionsState.value = connections
                _requestsState.value = requests
            }
    }

    override fun getConnectionsInternal() {
        // Failures are only logged, and both lists keep their last values.
        getConnections().catch { Timber.e(it) }.launchIn(scope)
    }

    override fun getConnection(email: String): Flow<SosConnection> {
        // Returned as is; local state is not touched.
        return sosRepository.getConnectionRemote(brand, email)
    }

    override fun addConnection(
        fullName: String,
        email: String,
        phoneNumber: String?,
        relationship: String?,
        primaryContact: Boolean?
    ): Flow<Unit> {
        // The returned connection is appended, starting from an empty list if none is loaded,
        // without checking for an entry with the same id.
        return sosRepository.addConnection(
            brand, fullName, email, phoneNumber, relationship, primaryContact
        ).map { connection -> _connectionsState.value = _connectionsState.value.orEmpty() + connection }
    }

    override fun deleteConnection(connectionId: String): Flow<Boolean> {
        // Remote only; the local record is removed separately by deleteConnectionLocal.
        return sosRepository.deleteConnection(brand, connectionId)
    }

    override fun deleteConnectionLocal(connectionId: String) {
        sosRepository.deleteConnectionLocal(connectionId)
    }

    override fun acceptConnection(connection: SosConnection): Flow<Unit> {
        // connection.id must be non-null; the !! throws at call time, before any request is built.
        return sosRepository.acceptConnection(brand, connection.id!!).map {
            // A null list stays null; otherwise the entry with this id is dropped. It is not added
            // to the connections list here.
            _requestsState.value = _requestsState.value?.filterNot { request -> request.id == connection.id }
        }
    }

    override fun declineConnection(connection: SosConnection): Flow<Unit> {
        // Same removal as acceptConnection.
        return sosRepository.declineConnection(brand, connection.id!!).map {
            _requestsState.value = _requestsState.value?.filterNot { request -> request.id == connection.id }
        }
    }

    override fun togglePrimaryConnection(
        connectionId: String,
        primaryContact: Boolean,
        phoneNumber: String?
    ): Flow<Unit> {
        // The returned connection replaces the entry with the same id. With no match or a null
        // list, nothing changes.
        return sosRepository.togglePrimaryConnection(
            brand, connectionId, primaryContact, phoneNumber
        ).map { connection ->
            _connectionsState.value = _connectionsState.value?.map { item ->
                if (item.id == connection.id) connection else item
            }
        }
    }

    override fun deleteRequest(connectionId: String): Flow<Unit> {
        // The local delete runs only after the remote delete emits, so a failed remote call leaves
        // the local record in place.
        return sosRepository.deleteConnection(brand, connectionId)
            .map { sosRepository.deleteConnectionLocal(connectionId) }
    }

    override fun onReceiveSosEvent(sosEvent: SosEvent) {
        // Adds the event, or replaces an earlier one with the same id.
        cacheEventInternal(sosEvent)
    }

    override fun ignoreReceivingEvent(senderEmail: String): Flow<Unit> = flow {
        // The copy is edited while the current map is iterated, then published once.
        val mutableList = ArrayMap<String, SosEvent>(_receivingEventState.value)
        _receivingEventState.value.forEach { (key, value) ->
            if (value.senderEmailAddress == senderEmail)
                // Removes every event from that sender, not only the first.
                mutableList.remove(key)
        }
        _receivingEventState.value = mutableList
        emit(Unit)
    }

    override fun startTimerSendingEvent() {
        // A second call while a countdown runs is ignored.
        if (timerSendingEventJob != null) return
        _sendingEventState.value = SosSendingEventState.Idle
        // Emits Countdown(30) down to Countdown(0), one second apart: 31 values over about 30
        // seconds.
        timerSendingEventJob = (30 downTo 0)
            .asSequence()
            .asFlow()
            .onEach { second ->
                _sendingEventState.value = SosSendingEventState.Countdown(second)
                if (second == 0) {
                    // Countdown(0) stays visible for 50 ms before Sending replaces it; that
                    // Sending state is what starts sendSosEvent in init.
                    delay(50)
                    _sendingEventState.value = SosSendingEventState.Sending
                    //Cancel job immediately
                    timerSendingEventJob?.cancel()
                    // Clearing the field lets a later startTimerSendingEvent start a new
                    // countdown.
                    timerSendingEventJob = null
                } else {
                    delay(1000)
                }
            }.launchIn(scope)
    }

    /**
     * Emits no values. The outcome is written to _sendingEventState as either Error or Sent.
     */
    override fun sendSosEvent(): Flow<Unit> = flow {
        val currentUserEmail = GigyaManager.accountData?.profile?.email
        // Needs at least one connection that is both a contact and accepted; a null list counts as
        // none. For example, one unaccepted contact plus one accepted non-contact gives false and
        // ends in Error.
        val hasAcceptedContact = _connectionsState.value?.any { connection ->
            connection.isContact(currentUserEmail) &&
                connection.isAccepted
        } ?: false
        if (!hasAcceptedContact) {
            delay(50)
            _sendingEventState.value = SosSendingEventState.Error(EmptyContactsException(422))
            return@flow
        }
        var locationState = false
        // Location is used only if permission is granted and getLocationSettingsState returns
        // without throwing; a throw there is logged.
        if (locationHelper.locationPermissionState) {
            try {
                locationHelper.getLocationSettingsState()
                locationState = true
            } catch (e: Throwable) {
                Timber.e(e)
            }
        }

        try {
            // Without location, coordinates 0.0, 0.0 are reported. A throw from getCurrentLocation
            // goes to the catch below.
            val location = if (locationState) locationHelper.getCurrentLocation() else LatLng(0.0, 0.0)
            val lat = location.latitude
            val long = location.longitude
            val accountData = GigyaManager.accountData
            // Uses the first phone number on the profile, or an empty string when there is none.
            val phone = accountData?.profile?.phones?.firstOrNull()?.number ?: ""
            val sosEvent = sosRepository.reportFall(
                brand = brand,
                lat = lat,
                lng = long,
                phoneNumber = phone
            )
            // Sent starts the event listener in init, and the event is also kept as pending until
            // markSosSafe.
            _sendingEventState.update { SosSendingEventState.Sent(sosEvent) }
            cacheSendingEventInternal(sosEvent)
        } catch (e: Throwable) {
            delay(50)
            // Any failure in the location lookup or reportFall ends here.
            _sendingEventState.value = SosSendingEventState.Error(e)
        }
    }

    override fun onUpdateSosEvent(sosEvent: SosEvent) {
        // Overwrites whatever state is current, including Cancelled or Idle.
        _sendingEventState.update { SosSendingEventState.Sent(sosEvent) }
    }

    override fun cancelSendingEvent() {
        // Cancelling before second 0 means Sending is never set, so nothing is reported. A send
        // already running is not stopped by Cancelled and can later overwrite it.
        timerSendingEventJob?.cancel()
        timerSendingEventJob = null
        _sendingEventState.value = SosSendingEventState.Cancelled
    }

    override fun markSosSafe(eventId: String): Flow<Unit> {
        // The pending entry is removed only after the server call emits.
        return sosRepository.markSafe(brand, eventId).map {
            removeSendingEventInternal(eventId)
        }
    }

    override fun getConnectionObserver(): Flow<List<SosConnection>> {
        // filterNotNull hides the initial null.
        return _connectionsState.filterNotNull()
    }

    override fun getRequestObserver(): Flow<List<SosConnection>> {
        return _requestsState.filterNotNull()
    }

    override fun getSosReceivingEventObserver(eventId: String): Flow<SosEvent> {
        // Emits nothing while the id is absent, and emits again on every change to the map, even
        // when this entry is unchanged.
        return _receivingEventState.mapNotNull { it[eventId] }
    }

    override fun getSosReceivingEventObserver(): Flow<List<SosEvent>> {
        return _receivingEventState.map { it.values.toList() }
    }

    override fun getSosSendingEventObserver(): Flow<SosSendingEventState> {
        // New collectors receive the current state first.
        return _sendingEventState
    }

    override fun getSosPendingSendingEventObserver(): Flow<List<SosEvent>> {
        return _pendingSendingEventState.map { it.values.toList() }
    }

    override fun clearSosEventSession() {
        // Does not cancel the timer or clear pending events.
        _sendingEventState.value = SosSendingEventState.Idle
    }

    internal fun classifyConnection(connections: List<SosConnection>): Pair<List<SosConnection>, List<SosConnection>> {
        // For example, three entries where only one passes isContact give one connection and two
        // requests.
        val currentUserEmail = GigyaManager.accountData?.profile?.email
        val requests = arrayListOf<SosConnection>()
        val filteredConnections = arrayListOf<SosConnection>()
        connections.forEach { connection ->
            if (connection.isContact(currentUserEmail)) {
                filteredConnections.add(connection)
            } else {
                requests.add(connection)
            }
        }
        // Contacts come first and requests second, matching the destructuring in init and
        // getConnections.
        return filteredConnections to requests
    }

    private fun cacheEventInternal(sosEvent: SosEvent) {
        val mutableList = ArrayMap<String, SosEvent>(_receivingEventState.value)
        mutableList[sosEvent.id] = sosEvent
        _receivingEventState.value = mutableList
    }

    private fun cacheSendingEventInternal(sosEvent: SosEvent) {
        val mutableList = ArrayMap<String, SosEvent>(_pendingSendingEventState.value)
        mutableList[sosEvent.id] = sosEvent
        _pendingSendingEventState.value = mutableList
    }

    internal fun removeSendingEventInternal(eventId: String) {
        // When the id is missing, nothing is written, so observers see no emission.
        if (_pendingSendingEventState.value.contains(eventId)) {
            val mutableList = ArrayMap<String, SosEvent>(_pendingSendingEventState.value)
            mutableList.remove(eventId)
            _pendingSendingEventState.value = mutableList
        }
    }

    override fun createSosUserProfile(
        email: String?,
        fullName: String?,
        playerId: String?,
        preferredLanguage: String?
    ) {
        // Creates the profile when the stored one differs in any of the four fields, or when
        // fetching it fails.
        sosRepository.getSosUserProfile(brand)
            .map { sosUserProfile ->
                if (!(sosUserProfile.email == email && sosUserProfile.fullName == fullName && sosUserProfile.playerIds?.contains(playerId) == true && sosUserProfile.preferredLanguage == preferredLanguage)) {
                    sosRepository.createSosUserProfile(brand, email.orEmpty(), fullName.orEmpty(), playerId, preferredLanguage).collect()
                }
            }.catch {
            // Errors thrown by the create inside map also reach this catch and trigger a second
            // create attempt. Errors from that attempt are only logged.
            sosRepository.createSosUserProfile(brand, email.orEmpty(), fullName.orEmpty(), playerId, preferredLanguage)
                .catch { error -> Timber.e(error) }
                .collect()
        }.launchIn(scope)
    }

    override fun logout(playerId: String?) {
        // The result is ignored; failures are logged.
        sosRepository.logoutSosUserProfile(brand, playerId)
            .catch { error -> Timber.e(error) }
            .launchIn(scope)
    }
}
