/*
 * Shows a sent SOS event: its coordinates, an address, the contacts that were notified and, when
 * the event has a valid location, a HERE map with a marker at the event. bindState splits the view
 * model's uiState into separate flows collected on lifecycleScope, and distinctUntilChanged on
 * each keeps any one SOS event from being rendered twice by the same branch. The map path loads a
 * scene, reports OnMapReady to the view model, then reacts to isMapReady by placing the marker and
 * flying the camera. The address comes from Geocoder or from the place search, depending on the
 * navigator license. The MapView needs onCreate, onResume, onPause and onDestroy forwarded from
 * this fragment's lifecycle.
 */
package com.veltato.bike.ui.sos.sentevent

import android.location.Address
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.ListAdapter
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoCoordinatesUpdate
import com.here.sdk.core.GeoOrientationUpdate
import com.here.sdk.core.Point2D
import com.here.sdk.mapview.MapCameraAnimation
import com.here.sdk.mapview.MapCameraAnimationFactory
import com.here.sdk.mapview.MapImageFactory
import com.here.sdk.mapview.MapMarker
import com.here.sdk.mapview.MapMeasure
import com.here.sdk.mapview.MapScheme
import com.here.time.Duration
import com.veltato.bike.R
import com.veltato.bike.databinding.FragmentSosSentEventBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.sos.contact.adapter.SosContactAdapter
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.ui.sos.model.SosEvent
import com.veltato.bike.ui.sos.sentevent.SosSentEventViewModel.UiAction
import com.veltato.bike.ui.sos.sentevent.SosSentEventViewModel.UiDestination
import com.veltato.bike.utils.extension.expandClickArea
import com.veltato.bike.utils.extension.hide
import com.veltato.bike.utils.extension.loadMarkerBitmap
import com.veltato.bike.utils.extension.show
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.places.SearchPlaceAsyncManager
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.channels.awaitClose
import kotlin.math.abs
import timber.log.Timber

@AndroidEntryPoint
class SosSentEventFragment : Hilt_SosSentEventFragment<FragmentSosSentEventBinding>(FragmentSosSentEventBinding::inflate) {

    private val viewModel: SosSentEventViewModel by viewModels()
    /**
     * Read again from arguments on each access; null when the fragment was built by the
     * no-argument newInstance or given a null event.
     */
    private val sosEvent: SosEvent? get() = arguments?.getParcelable(ARG_SOS_EVENT)

    private var mMarker: MapMarker? = null
    private var sosContactAdapter: ListAdapter<SosConnection, *>? = null

    private var triggeredPhoneCall = false

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // The map view must get onCreate before the state collectors load its scene or attach
        // listeners.
        viewBinding.mapView.onCreate(savedInstanceState)
        bindView()
        bindState()
        bindIndicatorEvent(viewModel)

        // Without an argument nothing is passed on, so the view model gets no event from here.
        sosEvent?.let { viewModel.onArgumentReceived(it) }
    }

    override fun bindView() {
        with(viewBinding) {

            imbBack.expandClickArea()
            imbBack.setOnClickListener {
                onBackPressedFragment()
            }

            val adapter = SosContactAdapter(false)
            // Kept in a field so showContacts can submit lists to it later.
            sosContactAdapter = adapter

            with(rvContacts) {
                this.adapter = adapter
                val divider = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
                // If the drawable is missing, the divider keeps its default drawable.
                ContextCompat.getDrawable(context, R.drawable.divider_light_gray_horizontal_1dp)?.let(divider::setDrawable)
                addItemDecoration(divider)
            }

            btnSafe.setOnClickListener {
                showConfirmSafeDialog()
            }
        }
    }

    override fun bindState() {
        // Null contacts are skipped, and an equal list is not submitted a second time.
        viewModel.uiState
            .mapNotNull { it.contacts }
            .distinctUntilChanged()
            .onEach { showContacts(it) }
            .launchIn(lifecycleScope)

        viewModel.uiState
            .mapNotNull { it.sosEvent }
            .distinctUntilChanged()
            .onEach { sosEvent ->
                if(sosEvent.hasValidLocation()) {
                    // This wait dialog is dismissed by showMarker or by either address collector.
                    showWaitDialog()
                    // Load the map scene using a map scheme to render the map with.
                    // Once the operation is complete, the callback will be invoked with a possible MapError.
                    viewBinding.mapView.mapScene.loadScene(MapScheme.NORMAL_DAY) { mapError ->
                        Timber.d("Loading map failed: mapError: ${mapError?.name}")
                    }

                    // The ready signal goes through the view model; the collector on isMapReady
                    // then places the marker.
                    viewBinding.mapView.setOnReadyListener {
                        viewModel.action(UiAction.OnMapReady)
                    }
                } else {
                    // With no valid location the map is hidden, a placeholder is shown and no wait
                    // dialog is opened.
                    viewBinding.mapView.visibility = View.GONE
                    viewBinding.llNoLocation.visibility = View.VISIBLE
                }

                // The coordinate text is filled in whether or not the location is valid.
                showSosLocationInfo(sosEvent)
            }
            .launchIn(lifecycleScope)

        // Runs only once the map is ready;
        // distinctUntilChanged on the event means later state emissions for the same event do not
        // add a second marker.
        viewModel.uiState
            .filter { uiState -> uiState.sosEvent != null && uiState.isMapReady }
            .map { uiState -> uiState.sosEvent!! }
            .distinctUntilChanged()
            .onEach { sosEvent ->
                showMarker(sosEvent)
            }
            .launchIn(lifecycleScope)

        // With a valid navigator license the address comes from Geocoder.
        viewModel.uiState
            .filter { uiState -> uiState.sosEvent != null && uiState.navigatorLicense != null && !uiState.navigatorLicense.isNotFound && !uiState.navigatorLicense.isExpired }
            .map { uiState -> uiState.sosEvent!! }
            .distinctUntilChanged()
            .onEach { sosEvent ->
                viewBinding.mapView.visibility = View.GONE
                viewBinding.llNoLocation.visibility = View.VISIBLE

                // Suspends until getAddress emits, so this collector does not take the next state
                // until the address is shown.
                showSosLocationAddress(sosEvent)
                // in caso di errore di caricamento del bitmap chiudiamo il dialog
                dismissWaitDialog()
            }
            .launchIn(lifecycleScope)

        // When the license is missing or has expired the map is hidden and the address comes from
        // the place search instead of Geocoder.
        viewModel.uiState
            .filter { uiState -> uiState.sosEvent != null && (uiState.navigatorLicense == null || uiState.navigatorLicense.isNotFound || uiState.navigatorLicense.isExpired) }
            .map { uiState -> uiState.sosEvent!! }
            .distinctUntilChanged()
            .onEach { sosEvent ->
                viewBinding.mapView.visibility = View.GONE
                viewBinding.llNoLocation.visibility = View.VISIBLE

                // Uses the first list the place search emits and the first place in that list.
                showSosLocationAddressWhenLicenseExpired(sosEvent)
                dismissWaitDialog()
            }
            .launchIn(lifecycleScope)

        // Only Back destinations are handled here; other destination types are filtered out.
        viewModel.uiDestination
            .filterIsInstance<UiDestination.Back>()
            .onEach {
                onBackPressedFragment()
            }
            .launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        // MapView rendering follows the fragment's resume and pause.
        viewBinding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.mapView.onPause()
    }

    override fun onDestroyView() {
        // Called before super.onDestroyView so the binding still holds the map view.
        viewBinding.mapView.onDestroy()
        super.onDestroyView()
    }

    private fun showConfirmSafeDialog() {
        // Only the positive button has a callback; "no" just closes the dialog.
        showCustomDialog(
            with(DialogSettings()) {
                type = DialogSettings.Type.INFO
                title = getString(R.string.sos_confirm_safe_dialog_title)
                message = getString(R.string.sos_confirm_safe_dialog_message)
                showIcon = false
                titleColor = context?.getColor(android.R.color.black)
                messageColor = context?.getColor(android.R.color.black)
                isBoldPositiveButton = true
                negativeButtonLabel = getString(R.string.no)
                positiveButtonLabel = getString(R.string.yes)
                positiveButtonCallback = {
                    viewModel.action(UiAction.MarkSosSafe)
                }

                // with returns its last expression, so the configured settings object is what
                // reaches showCustomDialog.
                this
            }
        )
    }

    internal fun showContacts(contacts: List<SosConnection>) {
        sosContactAdapter?.submitList(contacts)
    }

    private fun showSosLocationInfo(sosEvent: SosEvent) {
        // A coordinate of exactly 0.0 on either axis counts as missing. For example, latitude 45.5
        // and longitude -9.2 give "45.5 ° N, 9.2 ° W", while latitude 0.0 gives "N/A".
        val hasLocationCoordinatesInfo: Boolean = sosEvent.latitude != 0.0 && sosEvent.longitude != 0.0
        viewBinding.tvLatLong.text = if(hasLocationCoordinatesInfo) "${abs(sosEvent.latitude)} ° ${if (sosEvent.latitude < 0) "S" else "N"}, ${abs(sosEvent.longitude)} ° ${if (sosEvent.longitude < 0) "W" else "E"}" else "N/A"
    }

    internal suspend fun showSosLocationAddress(sosEvent: SosEvent) {
        // first() takes the single emitted value and then cancels the callbackFlow, which ends its
        // awaitClose.
        val address = getAddress(sosEvent.latitude, sosEvent.longitude).first()

        with(viewBinding.tvAddress) {
            // TextUtils.isEmpty treats both null and "" as empty, and in either case the view is
            // hidden.
            if(TextUtils.isEmpty(address)) {
                hide()
            } else {
                show()
                viewBinding.tvAddress.text = address
            }
        }
    }

    internal suspend fun showSosLocationAddressWhenLicenseExpired(sosEvent: SosEvent) {
        val address = SearchPlaceAsyncManager(requireContext()).searchDestination(
            GeoCoordinates(sosEvent.latitude, sosEvent.longitude)).first().first()
        with(viewBinding.tvAddress) {
            if(address.address.isNotEmpty()) {
                show()
                viewBinding.tvAddress.text = address.address
            } else {
                hide()
            }
        }
    }

    /**
     * Emits one string: the first address line, or "latitude - longitude" as a fallback. For
     * example, 45.0 and 9.0 give "45.0 - 9.0". flowOn moves the blocking geocoder call off the
     * main thread.
     */
    private fun getAddress(latitude: Double, longitude: Double): Flow<String> = callbackFlow {
        val geocoder = Geocoder(requireContext())
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // On API 33 and later the listener overload delivers at most one result
            // asynchronously, and trySend passes it to the waiting collector.
            geocoder.getFromLocation(latitude, longitude, 1) { addresses: MutableList<Address> ->
                with(addresses.first()) {
                    if(getAddressLine(0).isNotBlank()) {
                        trySend(getAddressLine(0))
                    } else {
                        trySend("$latitude - $longitude")
                    }
                }
            }
        } else {
            // Deprecated for API 33+
            val geocodes = try {
                // The older synchronous overload blocks. An IOException is logged and treated as
                // no result, which leads to the coordinate fallback.
                geocoder.getFromLocation(latitude, longitude, 1)
            } catch (e: IOException) {
                Timber.e(e)
                null
            }
            geocodes?.first()?.getAddressLine(0)?.let { address ->
                if(address.isNotBlank()) {
                    trySend(address)
                } else {
                    trySend("$latitude - $longitude")
                }
            } ?: trySend("$latitude - $longitude")
        }

        // Keeps the channel open for the asynchronous listener; the collector's first() closes it.
        awaitClose {}
    }.flowOn(Dispatchers.IO)

    internal suspend fun showMarker(sosEvent: SosEvent) {
        // Does nothing if the fragment is detached or the marker bitmap fails to load.
        context?.let {
            it.loadMarkerBitmap()?.let { bitmap ->
                with(MapMarker(GeoCoordinates(sosEvent.latitude, sosEvent.longitude), MapImageFactory.fromBitmap(bitmap))) {
                    // Keeps a reference to the marker that was added to the scene.
                    mMarker = this

                    viewBinding.mapView.mapScene.addMapMarker(this)

                    centerMapCamera(this)

                    // Dismisses the wait dialog opened when the map scene began loading.
                    dismissWaitDialog()
                }
            }
        }
    }

    private fun centerMapCamera(mapMarker: MapMarker) {
        val centeredPosition = Point2D(viewBinding.mapView.width /2.toDouble(), viewBinding.mapView.height /2.toDouble())
        viewBinding.mapView.camera.setPrincipalPoint(centeredPosition)

        // Fly the camera to the marker coordinates.
        val mapZoom = MapMeasure(MapMeasure.Kind.DISTANCE, 10000.0)
        val flyDuration = Duration.ofMillis(3000)
        // Flies to the marker over 3000 ms with bearing and tilt both at 0 and a bow factor of
        // 1.0, at a DISTANCE measure of 10000.0.
        val flyTo: MapCameraAnimation = MapCameraAnimationFactory.flyTo(GeoCoordinatesUpdate(mapMarker.coordinates), GeoOrientationUpdate(0.0, 0.0), mapZoom, 1.0, flyDuration)
        viewBinding.mapView.camera.startAnimation(flyTo)
    }

    companion object {
        private const val ARG_SOS_EVENT = "ARG_SOS_EVENT"

        @JvmStatic
        fun newInstance() = SosSentEventFragment()

        @JvmStatic
        fun newInstance(sosEvent: SosEvent?) = SosSentEventFragment().apply {
            // A null event is still stored under the key, so getParcelable later returns null.
            arguments = bundleOf(Pair(ARG_SOS_EVENT, sosEvent))
        }
    }

}
