/*
 * Drives the circuit detail screen of the corner-by-corner feature. The view calls sendEvent, each
 * event is re-emitted on a shared flow, and one collector started in init passes it to a suspend
 * handler. Handlers call CornerByCornerManager and write their results into a single immutable
 * State held in a StateFlow. One-off outcomes, such as a generated default setting, a push result
 * or an error toast, travel through a channel instead. Several handlers read earlier results from
 * the state, so the circuit detail must be fetched before settings are filtered, a default setting
 * is built or telemetry files are fetched. Lap times are also kept in a private cache, so sorting
 * and hiding can rebuild the visible list without asking the manager again.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.detail

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.veltato.bike.base.BaseViewModel
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.manager.CornerByCornerManager
import com.veltato.bike.data.model.CornerByCornerSetting
import com.veltato.bike.data.model.CornerByCornerSettingMarkerType
import com.veltato.bike.data.model.CornerByCornerSettingPoint
import com.veltato.bike.data.model.LapTime
import com.veltato.bike.data.model.TelemetryFile
import com.veltato.bike.ui.vehicle.features.cornerbycorner.detail.CircuitDetailContract.SideEffect.DefaultCircuitSettingGenerated
import com.veltato.bike.ui.vehicle.features.cornerbycorner.detail.CircuitDetailContract.SideEffect.ErrorToast
import com.veltato.bike.ui.vehicle.features.cornerbycorner.detail.CircuitDetailContract.SideEffect.PushedDefaultSettings
import com.veltato.bike.utils.extension.compareMajorVersions
import javax.inject.Inject
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * ViewModel for the UI of [CircuitDetail]
 *
 * @property cornerManager manages the [CornerByCornerSetting] of a circuit
 */

class CircuitDetailViewModel @Inject constructor(
    private val cornerManager: CornerByCornerManager
) : BaseViewModel() {

    /**
     * MutableSharedFlow that holds the [CircuitDetailContract.Event] we'll be receiving from the view.
     */
    private val _event: MutableSharedFlow<CircuitDetailContract.Event> =
        MutableSharedFlow(extraBufferCapacity = Channel.UNLIMITED)

    /**
     * Property that provides a public read access to the [_event] above
     */
    val event: SharedFlow<CircuitDetailContract.Event> get() = _event.asSharedFlow()

    /**
     * MutableStateFlow that holds the current [CircuitDetailContract.State] of the view and represents
     * the current view state
     */
    private val _state: MutableStateFlow<CircuitDetailContract.State> =
        MutableStateFlow(CircuitDetailContract.State.idle())

    /**
     * Property that provides a public read access to the [_state] above
     */
    val state
        get() = _state.asStateFlow()

    /**
     * Channel that holds the [CircuitDetailContract.SideEffect]
     */
    private val _sideEffect = Channel<CircuitDetailContract.SideEffect>()

    /**
     * Property that provides a public read access to the [_sideEffect] above
     */
    val sideEffect: Flow<CircuitDetailContract.SideEffect>
        get() = _sideEffect.receiveAsFlow()

    /**
     * Full lap list from the last successful fetch, hidden laps included and in the manager's
     * order. State.lapTimes is always a filtered copy of it, and the sort and hide handlers
     * rebuild that copy from here.
     */
    private var vehicleLapTimes: MutableList<LapTime> = mutableListOf()

    /**
     * Initialize the viewModel and starting to listening to emitted events
     */
    init {
        // A single collector runs every handler in turn on the IO dispatcher, so one handler
        // finishes before the next event it collects is handled.
        viewModelScope.launch(Dispatchers.IO, start = CoroutineStart.UNDISPATCHED) {
            event.collect {
                handleEvent(it)
            }
        }
    }

    /**
     * Set a new [CircuitDetailContract.Event] to process its event.
     */
    fun sendEvent(event: CircuitDetailContract.Event) {
        // Emission goes into an unbounded buffer, so the caller never suspends, even while the
        // collector is still busy with an earlier event, and events keep the order they were sent in.
        _event.tryEmit(event)
    }

    /**
     * Dispatches each received event to the matching handler
     */
    private suspend fun handleEvent(event: CircuitDetailContract.Event) {
        when (event) {
            is CircuitDetailContract.Event.FetchCircuitDetail -> fetchCircuitDetail(event.id)
            is CircuitDetailContract.Event.FetchCircuitSettings -> fetchCircuitSetting(event.id)
            is CircuitDetailContract.Event.DeleteCircuitSetting -> deleteCircuitSetting(event.id)
            is CircuitDetailContract.Event.GenerateDefaultCircuitSetting -> generateDefaultCircuitSetting(
                event.circuitName
            )

            is CircuitDetailContract.Event.HighlightPushedSetting -> highlightPushedSetting(event.settingId)
            is CircuitDetailContract.Event.PushDefaultSettings -> pushDefaultSettings(event.context)
            is CircuitDetailContract.Event.FetchCircuitLapTimes -> fetchCircuitLapTimes(event.circuitName)
            is CircuitDetailContract.Event.SortHistoryByDate -> sortLapTimesByDate()
            is CircuitDetailContract.Event.SortHistoryByBestTime -> sortLapTimesByBestTime()
            is CircuitDetailContract.Event.DeleteHistory -> deleteCircuitLapTime(event.id)
            is CircuitDetailContract.Event.FetchCircuitTelemetryFiles -> fetchCircuitTelemetryFiles()
            is CircuitDetailContract.Event.DeleteCircuitTelemetryFile -> deleteCircuitTelemetryFile(event.file)
        }
    }

    /**
     * The manager returns a pair, and only its second element is stored as the circuit detail. On
     * failure the state is left unchanged.
     */
    private suspend fun fetchCircuitDetail(id: String) {
        cornerManager.getCircuitById(id).onSuccess {
            _state.update { oldState -> oldState.copy(circuitDetail = it.second) }
        }
    }

    /**
     * Retrieves the settings related to the circuit displayed in the view through [CornerByCornerManager].
     *
     *  This returns a [Result], which needs to be explored to actually get the information we want to retrieve.
     *
     *  If the status is a success, we can use the [data][Result.onSuccess] property that contains
     *  the data we wanted to obtain
     *
     */
    private suspend fun fetchCircuitSetting(id: String) {
        // Settings are kept only where compareMajorVersions against the loaded circuit's version
        // returns 0. If no circuit detail is loaded yet, the reference is "0.0.0", so this should
        // run after FetchCircuitDetail.
        cornerManager.getCornerByCornerSettings(id).onSuccess {
            // keep the settings matching the major version of the current circuit
            val settings =
                it.filter { setting ->
                    compareMajorVersions(
                        setting.version,
                        state.value.circuitDetail?.version ?: "0.0.0"
                    ) == 0
                }
            // The filtered list replaces the previous one entirely. A failed fetch keeps whatever
            // list was shown before.
            _state.update { oldState ->
                oldState.copy(
                    circuitSettings = settings
                )
            }
        }
    }

    /**
     * Delete a [CornerByCornerSetting] given its id
     */
    private suspend fun deleteCircuitSetting(id: String) {
        // trigger deletion
        cornerManager.deleteCornerByCornerSetting(id)
        // remove deleted setting from stored settings
        state.value.circuitSettings.find { it.id == id }?.let { matching ->
            val newSettings =
                state.value.circuitSettings.toMutableList().apply { remove(matching) }
            // The cached list is pruned by id after the manager call returns. If no setting has
            // this id, the state is not touched.
            _state.update { old -> old.copy(circuitSettings = newSettings) }
        }
    }

    /**
     * Sends [state][CircuitDetailContract.SideEffect] of type [DefaultCircuitSettingGenerated][CircuitDetailContract.SideEffect.DefaultCircuitSettingGenerated]
     * carrying a default setting built from the waypoints of the displayed circuit
     */
    private suspend fun generateDefaultCircuitSetting(circuitName: String) {
        // A missing user or associated vehicle falls back to an empty string, so a setting can
        // still be built.
        val user = DataManager.currentUser?.id ?: ""
        val associatedVehicleVin = DataManager.associatedVehicle?.vin ?: ""
        val vehicle = DataManager.associatedVehicle?.model ?: ""

        // Stays empty when no circuit detail is loaded, giving a setting with no points.
        val defaultSettingPoints = mutableListOf<CornerByCornerSettingPoint>()
        state.value.circuitDetail?.let {
            // Drops waypoints with no type and those of the FL, I1, I2 and I3 marker types. Every
            // remaining waypoint therefore has a non-null type, which the non-null assertion below
            // relies on.
            val waypoints = it.waypoints.filter { waypoint ->
                waypoint.type != null && waypoint.type != CornerByCornerSettingMarkerType.FL.value &&
                        waypoint.type != CornerByCornerSettingMarkerType.I1.value &&
                        waypoint.type != CornerByCornerSettingMarkerType.I2.value &&
                        waypoint.type != CornerByCornerSettingMarkerType.I3.value
            }
            // The counter advances only for unnamed waypoints. For example, waypoints named "A",
            // unnamed, "B", unnamed are named "A", "1", "B", "2".
            var index = 0
            waypoints.forEach { waypoint ->
                val lat = waypoint.lat
                val long = waypoint.long
                val name = waypoint.name ?: (++index).toString()
                // A missing heading becomes 0.0. Points keep the order of the circuit's waypoints.
                defaultSettingPoints.add(
                    CornerByCornerSettingPoint(
                        lat,
                        long,
                        name,
                        waypoint.type!!,
                        waypoint.heading ?: 0.0
                    )
                )
            }
        }

        // Without a circuit detail, circuitId is empty and version is "1.0.0", which differs from
        // the "0.0.0" reference used when filtering settings.
        val defaultSetting = CornerByCornerSetting(
            circuitId = state.value.circuitDetail?.id ?: "",
            userId = user,
            name = "unnamed",
            associatedVehicleVin = associatedVehicleVin,
            points = defaultSettingPoints,
            vehicle = vehicle,
            version = state.value.circuitDetail?.version ?: "1.0.0"
        )
        // The setting is not stored by this class, only handed to the view. The default Channel
        // has no buffer, so this send suspends the event collector until the view receives it.
        _sideEffect.send(DefaultCircuitSettingGenerated(defaultSetting))
    }

    /**
     * Sets to true the isLastPushedSetting attribute of the setting to highlight with given pushedSettingId.
     * Sets all others settings to false
     */
    private suspend fun highlightPushedSetting(pushedSettingId: String) {
        // After mapping, only the setting whose id matches is flagged. If no id matches, every
        // flag is cleared. Unflagged settings are kept as the same instances.
        val settingsToHighlight = _state.value.circuitSettings.map { setting ->
            when {
                setting.id == pushedSettingId -> {
                    setting.copy(isLastSettingPushed = true)
                }

                setting.isLastSettingPushed -> {
                    setting.copy(isLastSettingPushed = false)
                }

                else -> {
                    setting
                }
            }
        }
        _state.update { it.copy(circuitSettings = settingsToHighlight) }
    }

    /**
     * Pushes the default settings of the displayed circuit and reports the outcome
     */
    private suspend fun pushDefaultSettings(context: Context) {
        // set state in progress
        _state.update { oldState -> oldState.copy(isLoading = true) }

        // trigger push
        val circuitId = _state.value.circuitDetail?.id ?: run {
            // With no circuit loaded, failure is reported and loading is cleared without calling
            // the manager.
            _sideEffect.send(PushedDefaultSettings(false))
            _state.update { oldState -> oldState.copy(isLoading = false) }
            return
        }
        // The context is passed straight to the manager.
        val result = cornerManager.pushDefaultSetting(context, circuitId)

        // Only success(true) is a pushed file; success(false) means the file was not built or stored.
        if (result.getOrNull() == true) {
            _sideEffect.send(PushedDefaultSettings(true))
        } else {
            _sideEffect.send(PushedDefaultSettings(false))
        }

        // set state completed
        _state.update { oldState -> oldState.copy(isLoading = false) }
    }


    /**
     * Retrieves the lap time related to the circuit displayed in the view through [CornerByCornerManager].
     *  This returns a [Result], which needs to be explored to actually get the information we want to retrieve.
     *
     *  If the status is a success, we can use the [data][Result.onSuccess] property that contains
     *  the data we wanted to obtain
     *
     */
    private suspend fun fetchCircuitLapTimes(
        circuitName: String,
    ) {
        // Loading is raised before the manager call and cleared at the end, whatever the outcome.
        _state.update { oldState ->
            oldState.copy(
                isLoading = true
            )
        }
        val result = cornerManager.getLapTimes(circuitName)
        result.onSuccess {
            // Clearing and refilling replaces the cache in place. A failed fetch leaves the
            // earlier cache and list intact.
            vehicleLapTimes.clear()
            vehicleLapTimes.addAll(it)
            // Hidden laps stay in the cache but are never shown.
            val laps = vehicleLapTimes.filter { lap -> !lap.isHidden }
            _state.update { oldState ->
                oldState.copy(
                    lapTimes = laps
                )
            }
        }
        _state.update { oldState ->
            oldState.copy(
                isLoading = false
            )
        }

    }

    /**
     * Sorts laps by [date][LapTime.date]
     */
    private suspend fun sortLapTimesByDate() {
        // Newest date first. Hidden laps are filtered out again because the cache keeps them.
        val sortedByDate = vehicleLapTimes.filter { !it.isHidden }.sortedByDescending { it.date }
        _state.update { old ->
            old.copy(
                lapTimes = sortedByDate
            )
        }
    }

    /**
     * Sorts laps by [best time][LapTime.lapTime]
     */
    private suspend fun sortLapTimesByBestTime() {
        // Ascending lapTime, so the smallest time comes first.
        val sortedByBestTime = vehicleLapTimes.filter { !it.isHidden }.sortedBy { it.lapTime }
        _state.update { old ->
            old.copy(
                lapTimes = sortedByBestTime
            )
        }
    }

    /**
     * Hide a lap by setting [LapTime.isHidden]
     */
    private suspend fun deleteCircuitLapTime(lapTimeId: String) {
        // The LapTime object is marked hidden in place in the cache before the manager is asked to
        // delete it, so later sorts also exclude it.
        vehicleLapTimes.find { it.id == lapTimeId }?.let {
            it.isHidden = true
            cornerManager.deleteLapTime(it)
        }
        // The list is rebuilt in cache order, so any sort chosen earlier is lost. For example,
        // after sorting by best time, hiding a lap shows laps in fetch order again.
        val laps = vehicleLapTimes.filter { it.isHidden.not() }
        _state.update { old ->
            old.copy(
                lapTimes = laps
            )
        }
    }

    /**
     * Fetch the [TelemetryFile]s of the displayed circuit
     * and sort them by [date][TelemetryFile.date] in descending order
     */
    private suspend fun fetchCircuitTelemetryFiles() {
        // Needs a loaded circuit name. Without one the handler returns before raising the loading
        // flag.
        val circuitName = _state.value.circuitDetail?.name ?: return
        // set state to in progress
        _state.update { it.copy(isLoading = true) }

        val result = cornerManager.fetchCircuitTelemetryFiles(circuitName)
        result.onSuccess {
            // Every fetched file's selected flag is reset in place before sorting, so no file
            // starts out selected.
            it.forEach { file ->
                file.isSelected = false
            }
            // Newest date first.
            val sorted = it.sortedByDescending { file -> file.date }
            _state.update { old -> old.copy(circuitTelemetryFiles = sorted) }
        }

        // set state to completed
        _state.update { it.copy(isLoading = false) }
    }

    /**
     * Remove a telemetry file and drop it from the cached list
     */
    private suspend fun deleteCircuitTelemetryFile(file: TelemetryFile) {
        // set state to in progress
        _state.update { it.copy(isLoading = true) }
        // There are three outcomes: success with true removes the file from the list, while
        // success with false and failure both show ErrorToast. Loading is cleared on every path.
        cornerManager.deleteCircuitTelemetryFile(file)
            .onSuccess { deleted ->
                if (deleted) {
                    // remove file from cached list
                    val sorted = state.value.circuitTelemetryFiles.filter { it != file }
                    // The filter removes every entry equal to the deleted file and keeps the
                    // existing order; nothing is re-sorted.
                    _state.update { old -> old.copy(isLoading = false, circuitTelemetryFiles = sorted) }
                } else {
                    _state.update { it.copy(isLoading = false) }
                    // Sent after loading is cleared, so the loading flag is already false while
                    // this send waits for the view.
                    _sideEffect.send(ErrorToast)
                }
            }.onFailure {
                _state.update { old -> old.copy(isLoading = false) }
                _sideEffect.send(ErrorToast)
            }
    }
}
