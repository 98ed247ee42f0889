/*
 * Shows a received SOS event: the sender, connection details, event time, coordinates, address and
 * the event position on a map. The fragment reads the event and notification type from its
 * arguments and hands them to SosReceivedEventViewModel. It then reacts to several uiState flows,
 * each filtered and de-duplicated for one part of the screen. When the event has a valid location,
 * a license check through NavigatorLicenseRedirectViewModel chooses between the HERE map view and
 * a Google map hosted in a child fragment. Either map reports readiness back with OnMapReady. The
 * address comes from the HERE place search or the Android Geocoder, depending on the license held
 * in the view model state.
 */
package com.veltato.bike.ui.sos.receivedevent

import android.annotation.SuppressLint
import android.location.Geocoder
import android.os.Build
import android.os.Bundle
import android.graphics.Bitmap
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.elnobex.utils.intent.IntentUtils
import com.elnobex.utils.string.isPhoneNumberValid
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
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
import com.veltato.bike.databinding.FragmentSosReceivedEventBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel
import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel.UiAction.CheckNavigatorLicense
import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel.UiAction.SosClickDirection
import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel.UiDestination.SosGoogleMap
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.ui.sos.model.SosEvent
import com.veltato.bike.utils.extension.expandClickArea
import com.veltato.bike.utils.extension.hide
import com.veltato.bike.utils.extension.loadMarkerBitmap
import com.veltato.bike.utils.extension.show
import com.veltato.bike.utils.extension.underline
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.places.SearchPlaceAsyncManager
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlin.math.abs
import timber.log.Timber

/**
 * Hilt injection entry point; the layout is inflated through
 * FragmentSosReceivedEventBinding::inflate, which is passed to the generated base class.
 */
@AndroidEntryPoint
class SosReceivedEventFragment :
    Hilt_SosReceivedEventFragment<FragmentSosReceivedEventBinding>(FragmentSosReceivedEventBinding::inflate) {

    private val viewModel by viewModels<SosReceivedEventViewModel>()
    private val navigatorLicenseRedirectViewModel: NavigatorLicenseRedirectViewModel by viewModels()
    /**
     * Also acts as a guard: once it is set, initGoogleMap never adds a second child map fragment.
     * It is cleared in onDestroyView so a new view builds a fresh one.
     */
    private var mMapFragment: SupportMapFragment? = null
    /**
     * Holds the HERE marker that showMarker placed last.
     */
    private var mMarker: MapMarker? = null
    /**
     * Set only after getMapAsync delivers the map. While it is non-null, the HERE marker collector
     * skips its work. While it is null, showGoogleMapSOSMarker returns early.
     */
    private var mGoogleMap: GoogleMap? = null
    /**
     * Camera target used by getPosition when the device's last known location cannot be obtained.
     */
    private val defaultPosition = LatLng(41.893056, 12.482778)
    /**
     * Each access reads the arguments Bundle again; it is null when the fragment was created
     * without an event.
     */
    private val sosEvent: SosEvent? get() = arguments?.getParcelable(ARG_SOS_EVENT)
    /**
     * Compared with "SOS_REPORT_SAFE" to switch the screen to its safe-report variant.
     */
    private val sosNotificationType: String? get() = arguments?.getString(ARG_SOS_NOTIFICATION_TYPE)

    /**
     * The map view gets onCreate before any scene call. Safe-report texts are applied before the
     * bindings, and every flow is collected before the view model receives the arguments.
     */
    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // The HERE MapView needs the host lifecycle forwarded; this pairs with the onResume,
        // onPause and onDestroy calls below.
        viewBinding.mapView.onCreate(savedInstanceState)
        handleSafeEventView()
        bindView()
        bindState()
        bindIndicatorEvent(viewModel)
        viewModel.onArgumentReceived(sosEvent, sosNotificationType)
    }

    override fun bindView() {
        // The wait dialog is dismissed only in showMarker, after a HERE marker has been placed.
        showWaitDialog()
        viewBinding.imbBack.apply {
            expandClickArea()
            setOnClickListener {
                onBackPressedFragment()
            }
        }
        viewBinding.imbClose.apply {
            expandClickArea()
            setOnClickListener {
               showConfirmIgnoreEmergencyEventDialog()
            }
        }
        viewBinding.btnOpenNavigator.setOnClickListener {
            // Directions are requested only for an event passing isValidSosEvent. The answer comes
            // back as a SosGoogleMap destination, collected in bindState.
            if(sosEvent != null && sosEvent!!.isValidSosEvent()){
                navigatorLicenseRedirectViewModel.action(SosClickDirection(getString(R.string.brand)))
            }
        }
        viewBinding.tvCallSender.setOnClickListener {
            // Without a sender phone the tap does nothing.
            sosEvent?.senderPhone?.let {
                IntentUtils.dialPhoneNumber(requireContext(), it)
            }
        }
    }

    override fun bindState() {
        super.bindState()
        navigatorLicenseRedirectViewModel.uiDestination
            .filterIsInstance<SosGoogleMap>()
            .onEach {
                navigateToGoogleMap(it)
            }.launchIn(lifecycleScope)

        // Every license state emission picks the map again. No license info, or an expired or
        // not-found license, selects Google; any other license selects HERE. For example,
        // navigatorLicense == null leads to initGoogleMap.
        navigatorLicenseRedirectViewModel.uiState
            .onEach {
                if(sosEvent != null && sosEvent!!.hasValidLocation()){
                    it.navigatorLicense?.let { navigatorLicense ->
                        if(navigatorLicense.isExpired || navigatorLicense.isNotFound ){
                            initGoogleMap()
                        } else {
                            initHereMap()
                        }
                    } ?: run {
                        initGoogleMap()
                    }
                } else {
                    // An event without a valid location gets no map, the no-location panel and no
                    // navigator button.
                    viewBinding.mapView.visibility = View.GONE
                    viewBinding.llNoLocation.visibility = View.VISIBLE
                    viewBinding.btnOpenNavigator.visibility = View.GONE
                }
            }.launchIn(lifecycleScope)

        // The HERE marker path runs once per distinct event, but only while no Google map has been
        // delivered.
        viewModel.uiState.filter { it.sosEvent != null }
            .map { it.sosEvent!! }
            .distinctUntilChanged()
            .onEach {
                if(mGoogleMap == null){
                    showMarker(it)
                }
            }.launchIn(lifecycleScope)

        // The Google map comes later through getMapAsync: its marker waits for the map to be ready.
        viewModel.uiState.filter { it.sosEvent != null && it.isMapReady }
            .map { it.sosEvent!! }
            .distinctUntilChanged()
            .onEach { showGoogleMapSOSMarker(it) }.launchIn(lifecycleScope)

        // Re-evaluates the call button whenever the event changes.
        viewModel.uiState.mapNotNull { it.sosEvent }
            .distinctUntilChanged()
            .onEach { showCallSenderButton(it) }.launchIn(lifecycleScope)

        viewModel.uiState.mapNotNull { it.connection }
            .distinctUntilChanged()
            .onEach { showConnectionInfo(it) }.launchIn(lifecycleScope)

        // Events without createdAt leave the time text untouched.
        viewModel.uiState.mapNotNull { it.sosEvent?.createdAt }
            .distinctUntilChanged()
            .onEach { showEventTime(it) }.launchIn(lifecycleScope)

        // A valid location starts CheckNavigatorLicense, whose result reaches the uiState
        // collector above and picks the map. The coordinates text is filled in either way.
        viewModel.uiState.mapNotNull { it.sosEvent }.distinctUntilChanged()
            .onEach {
                if(sosEvent != null && sosEvent!!.hasValidLocation()){
                    navigatorLicenseRedirectViewModel.action(CheckNavigatorLicense(getString(R.string.brand)))
                } else {
                    viewBinding.mapView.visibility = View.GONE
                    viewBinding.googleMapContainer.visibility = View.GONE
                    viewBinding.llLocationInfo.visibility = View.VISIBLE
                }
                showSosLocationInfo(it)
            }.launchIn(lifecycleScope)

        // distinctUntilChanged compares the whole state here, so any state change reruns the
        // lookup, e.g. isMapReady turning true. No license, or a not-found or expired one, uses
        // the Android Geocoder; otherwise the HERE place search is used.
        viewModel.uiState.filter { it.sosEvent != null }.distinctUntilChanged()
            .onEach {
                if(it.navigatorLicense == null || it.navigatorLicense.isNotFound || it.navigatorLicense.isExpired){
                    showSosLocationAddressGoogle(it.sosEvent!!)
                } else
                    showSosLocationAddress(it.sosEvent!!)
            }.launchIn(lifecycleScope)

        // A Back destination from the view model closes the screen.
        viewModel.uiDestination
            .filterIsInstance<SosReceivedEventViewModel.UiDestination.Back>()
            .onEach {
                onBackPressedFragment()
            }.launchIn(lifecycleScope)
    }

    override fun onResume() {
        super.onResume()
        viewBinding.mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        viewBinding.mapView.onPause()
    }

    override fun onDestroyView() {
        // The map view is destroyed before super. The map references are dropped, so a recreated
        // view adds a new Google map fragment.
        viewBinding.mapView.onDestroy()
        mMapFragment = null
        mGoogleMap = null
        super.onDestroyView()
    }

    /**
     * getPosition enables the my-location layer without a permission check here, hence the
     * suppression.
     */
    @SuppressLint("MissingPermission")
    private fun initGoogleMap() {
        // Visibility is switched before the guard, so repeated license emissions still show the
        // Google container when the child fragment already exists.
        viewBinding.mapView.visibility = View.GONE
        viewBinding.googleMapContainer.visibility = View.VISIBLE
        if (mMapFragment != null) return
        val mapFragment = SupportMapFragment.newInstance()
        val fragmentTransaction = childFragmentManager.beginTransaction()
        // Uses the child fragment manager, so the map fragment lives inside this fragment's
        // container.
        fragmentTransaction.replace(R.id.googleMapContainer, mapFragment).commit()
        // When the map arrives, the UI is configured and the camera is centered on the device.
        // OnMapReady then lets the isMapReady collector draw the event marker, and the event is
        // passed to the license view model.
        mapFragment.getMapAsync { googleMap ->
            mGoogleMap = googleMap
            mGoogleMap?.uiSettings?.isMyLocationButtonEnabled = true
            mGoogleMap?.uiSettings?.isTiltGesturesEnabled = false
            mGoogleMap?.uiSettings?.isMapToolbarEnabled = true
            mGoogleMap?.uiSettings?.isRotateGesturesEnabled = false
            getPosition()
            viewModel.action(SosReceivedEventViewModel.UiAction.OnMapReady)
            sosEvent?.let {
                navigatorLicenseRedirectViewModel.onArgumentReceived(it)
            }
        }
        mMapFragment = mapFragment
    }

    @SuppressLint("MissingPermission")
    private fun getPosition() {
        val mFusedLocationClient = LocationServices.getFusedLocationProviderClient(requireActivity())
        // Only a successful task with a non-null location enables the my-location layer. Every
        // outcome moves the camera at zoom 12, to either the device or defaultPosition.
        mFusedLocationClient.lastLocation.addOnCompleteListener { task ->
            val lastLocationLatLng: LatLng
                if (task.isSuccessful && task.result != null) {
                    mGoogleMap?.isMyLocationEnabled = true
                    val location = task.result
                    lastLocationLatLng = LatLng(location.latitude, location.longitude)
                } else {
                    Timber.e("location not found")
                    lastLocationLatLng = defaultPosition
                }
                mGoogleMap?.moveCamera(
                    CameraUpdateFactory.newLatLngZoom(
                        LatLng(lastLocationLatLng.latitude, lastLocationLatLng.longitude),
                        12f
                    )
                )
        }
    }

    /**
     * Runs on Main and waits 250 ms before reading mGoogleMap. Nothing is drawn if the map is
     * absent or the marker bitmap does not load.
     */
    private suspend fun showGoogleMapSOSMarker(event: SosEvent) = withContext(Dispatchers.Main) {
        delay(250)
        val map = mGoogleMap ?: return@withContext
        requireContext().loadMarkerBitmap()?.let { markerBitmap ->
            val eventLatLng = LatLng(event.latitude, event.longitude)
            val widthPx = 96
            // Keeps the aspect ratio at a fixed 96 px width: a 200x300 bitmap gives 96 * (300 /
            // 200) = 144 px height.
            val heightPx = (widthPx * (markerBitmap.height.toDouble() / markerBitmap.width)).toInt()
            val scaledBitmap = Bitmap.createScaledBitmap(markerBitmap, widthPx, heightPx, false)
            // Clearing first leaves exactly one event marker when a new distinct event arrives.
            map.clear()
            map.addMarker(
                MarkerOptions()
                    .position(eventLatLng)
                    .title(event.senderName)
                    .icon(BitmapDescriptorFactory.fromBitmap(scaledBitmap))
            )
            mGoogleMap?.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(eventLatLng.latitude, eventLatLng.longitude),
                    12f
                )
            )
        }
    }

    /**
     * The scene loads with the day scheme. The callback logs mapError's name, which reads "null"
     * when there is no error.
     */
    private fun initHereMap() {
        viewBinding.mapView.visibility = View.VISIBLE
        viewBinding.googleMapContainer.visibility = View.GONE
        viewBinding.mapView.mapScene.loadScene(MapScheme.NORMAL_DAY) { mapError ->
            Timber.d( "Loading map failed: mapError: " + mapError?.name)
        }
        // This OnMapReady also satisfies the isMapReady filter, but showGoogleMapSOSMarker returns
        // at once because no Google map exists on this path.
        viewBinding.mapView.setOnReadyListener {
            viewModel.action(SosReceivedEventViewModel.UiAction.OnMapReady)
        }
        sosEvent?.let {
            navigatorLicenseRedirectViewModel.onArgumentReceived(it)
        }
    }

    private fun handleSafeEventView() = viewBinding.apply {
        // The safe-report variant swaps title texts and icon, and hides the ignore and navigator
        // buttons.
        if (sosNotificationType == "SOS_REPORT_SAFE") {
            tvTitle.text = getString(R.string.sos_receive_alert_sos_safe)
            tvSignalTitle.text = getString(R.string.sos_receive_alert_safe_signal)
            imbClose.hide()
            btnOpenNavigator.hide()
            ivSignal.setImageResource(R.drawable.ic_clock)
        }
    }

    /**
     * Only a loaded bitmap adds the marker, centers the camera and dismisses the wait dialog
     * opened in bindView. A detached fragment (null context) skips all of it.
     */
    private suspend fun showMarker(event: SosEvent) {
        getContext()?.let { context ->
            context.loadMarkerBitmap()?.let { markerBitmap ->
                val geoCoord = GeoCoordinates(event.latitude, event.longitude)
                val image = MapImageFactory.fromBitmap(markerBitmap)
                val marker = MapMarker(geoCoord, image)
                mMarker = marker
                viewBinding.mapView.mapScene.addMapMarker(marker)
                centerMapCamera(marker)
                dismissWaitDialog()
            }
        }
    }

    internal fun showCallSenderButton(sosEvent: SosEvent) = viewBinding.tvCallSender.apply {
        // The button shows only with a non-empty sender name and a phone passing
        // isPhoneNumberValid. Its label embeds the name and is underlined.
        if (sosEvent.senderName.isNullOrEmpty().not() && sosEvent.senderPhone.isPhoneNumberValid()) {
            show()
            text = getString(R.string.sos_receive_alert_button_call_sender, sosEvent.senderName)
            underline()
        } else {
            hide()
        }
    }

    /**
     * Four cases for the recipient details. With phone and relationship, both show with the
     * divider. With neither, all three hide. With only one, that one shows and the divider hides.
     * For example, phone "123" with an empty relationship shows only the phone.
     */
    internal fun showConnectionInfo(uiSosConnection: SosConnection) {
        viewBinding.tvName.text = uiSosConnection.senderName
        viewBinding.tvEmail.text = uiSosConnection.senderEmail
        if (uiSosConnection.recipientPhone.isNullOrEmpty().not() &&
            uiSosConnection.recipientRelationship.isNullOrEmpty().not()
        ) {
            viewBinding.tvPhoneNumber.text = uiSosConnection.recipientPhone
            viewBinding.tvPhoneNumber.isVisible = true
            viewBinding.tvRelationship.text = uiSosConnection.recipientRelationship
            viewBinding.tvRelationship.isVisible = true
            viewBinding.tvDivider.isVisible = true
        } else if (
            uiSosConnection.recipientPhone.isNullOrEmpty() &&
            uiSosConnection.recipientRelationship.isNullOrEmpty()
        ) {
            viewBinding.tvPhoneNumber.isVisible = false
            viewBinding.tvRelationship.isVisible = false
            viewBinding.tvDivider.isVisible = false
        } else if (uiSosConnection.recipientPhone.isNullOrEmpty()) {
            viewBinding.tvPhoneNumber.isVisible = false
            viewBinding.tvDivider.isVisible = false
            viewBinding.tvRelationship.text = uiSosConnection.recipientRelationship
            viewBinding.tvRelationship.isVisible = true
        } else if (uiSosConnection.recipientRelationship.isNullOrEmpty()) {
            viewBinding.tvRelationship.isVisible = false
            viewBinding.tvDivider.isVisible = false
            viewBinding.tvPhoneNumber.text = uiSosConnection.recipientPhone
            viewBinding.tvPhoneNumber.isVisible = true
        }
    }

    /**
     * Formats year, full month name in the device locale, day and 24-hour time; a new formatter is
     * built on each call.
     */
    internal fun showEventTime(time: Date) {
        val dateFormat = SimpleDateFormat("yyyy MMMM dd, HH:mm", Locale.getDefault())
        viewBinding.tvFallSignalTime.text = dateFormat.format(time)
    }

    private fun showSosLocationInfo(uiSosEvent: SosEvent) {
        // The safe-report variant hides the whole location block.
        if (sosNotificationType == "SOS_REPORT_SAFE") {
            viewBinding.llLocationInfo.hide()
            viewBinding.vLocationDivider.hide()
        } else {
            // Exactly 0.0 on either axis counts as no location and shows "N/A". Hemisphere letters
            // come from the sign: latitude -33.5 and longitude 151.2 give "33.5 ° S, 151.2 ° E".
            val hasLocation = uiSosEvent.latitude != 0.0 && uiSosEvent.longitude != 0.0
            viewBinding.tvLatLong.text = if (hasLocation) {
                "${abs(uiSosEvent.latitude)} \u00b0 ${if (uiSosEvent.latitude < 0) "S" else "N"}, ${abs(uiSosEvent.longitude)} \u00b0 ${if (uiSosEvent.longitude < 0) "W" else "E"}"
            } else "N/A"
        }
    }

    /**
     * Takes only the first emission of the search flow and its first result. The address view
     * hides when there is no result or its address is empty.
     */
    private suspend fun showSosLocationAddress(sosEvent: SosEvent) {
        val searchPlaceManager = SearchPlaceAsyncManager(requireContext())
        val locationResult = searchPlaceManager.searchDestination(GeoCoordinates(sosEvent.latitude, sosEvent.longitude)).first()
        val destinationList = locationResult.firstOrNull()
        if(destinationList == null || destinationList.address.isNotEmpty().not()){
            viewBinding.tvAddress.hide()
        } else {
            viewBinding.tvAddress.show()
            viewBinding.tvAddress.text = destinationList.address
        }
    }

    private suspend fun showSosLocationAddressGoogle(sosEvent: SosEvent) {
        val geocoder = Geocoder(requireContext())
        // From API 33 the Geocoder answers through a callback. The result is posted to the view's
        // thread and dropped when the view is gone.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU ) {
            geocoder.getFromLocation(sosEvent.latitude, sosEvent.longitude, 1){ addresses ->
                view?.post {
                val address = addresses.firstOrNull()?.getAddressLine(0)
                if(address.isNullOrEmpty()){
                    viewBinding.tvAddress.hide()
                } else {
                    viewBinding.tvAddress.show()
                    viewBinding.tvAddress.text = address
                }
                }
            }
        } else {
            // Before API 33 the blocking lookup runs on IO. An IOException is logged and treated
            // as no address, which hides the view.
            val address = try {
                withContext(Dispatchers.IO) {
                    geocoder.getFromLocation(sosEvent.latitude, sosEvent.longitude, 1)?.firstOrNull()?.getAddressLine(0)
                }
            } catch (e: IOException) {
                Timber.e(e)
                null
            }
            if(address.isNullOrEmpty()){
                viewBinding.tvAddress.hide()
            } else {
                viewBinding.tvAddress.show()
                viewBinding.tvAddress.text = address
            }
        }
    }

    /**
     * Only the positive "yes" button has a callback, which sends IgnoreEmergencyEvent to the view
     * model.
     */
    private fun showConfirmIgnoreEmergencyEventDialog() {
        val dialogSettings = DialogSettings()
        dialogSettings.type = DialogSettings.Type.INFO
        dialogSettings.title = getString(R.string.sos_confirm_exit_emergency_event_title)
        dialogSettings.message = getString(R.string.sos_confirm_exit_emergency_event_message)
        dialogSettings.showIcon = false
        dialogSettings.titleColor = getContext()?.getColor(android.R.color.black)
        dialogSettings.messageColor = getContext()?.getColor(android.R.color.black)
        dialogSettings.isBoldPositiveButton = true
        dialogSettings.negativeButtonLabel = getString(com.veltato.bike.R.string.no)
        dialogSettings.positiveButtonLabel = getString(com.veltato.bike.R.string.yes)
        dialogSettings.positiveButtonCallback = { viewModel.action(SosReceivedEventViewModel.UiAction.IgnoreEmergencyEvent) }
        showCustomDialog(dialogSettings)
    }

    /**
     * Sets the principal point to the view center, then flies there over 3 s with bearing 0 and
     * tilt 0. The camera ends 10,000 distance units away with bow factor 1.0.
     */
    private fun centerMapCamera(marker: MapMarker) {
        val width = viewBinding.mapView.width.toDouble()
        val height = viewBinding.mapView.height.toDouble()
        viewBinding.mapView.camera.setPrincipalPoint(Point2D(width / 2, height / 2))
        val bowFactor = 1.0
        val distance = MapMeasure(MapMeasure.Kind.DISTANCE, 10000.0)
        val centerMapCameraAnimation: MapCameraAnimation =
            MapCameraAnimationFactory.flyTo(
                GeoCoordinatesUpdate(marker.coordinates),
                GeoOrientationUpdate(0.0, 0.0), distance, bowFactor, Duration.ofMillis(3000)
            )
        viewBinding.mapView.camera.startAnimation(centerMapCameraAnimation)
    }

    /**
     * Hands the event coordinates to an external directions intent.
     */
    internal fun navigateToGoogleMap(directions: SosGoogleMap) {
       IntentUtils.openDirections(requireContext(), directions.sosEvent.latitude, directions.sosEvent.longitude)
    }

    companion object {
        private const val ARG_SOS_EVENT = "ARG_SOS_EVENT"
        private const val ARG_SOS_NOTIFICATION_TYPE = "ARG_SOS_NOTIFICATION_TYPE"
        /**
         * This overload sets no notification type, so the screen shows the normal, non-safe
         * variant.
         */
        @JvmStatic
        fun newInstance(sosEvent: SosEvent?) = SosReceivedEventFragment().apply {
            arguments = bundleOf(ARG_SOS_EVENT to sosEvent)
        }
        @JvmStatic
        fun newInstance(sosEvent: SosEvent?, sosNotificationType: String?) = SosReceivedEventFragment().apply {
            arguments = bundleOf(ARG_SOS_EVENT to sosEvent, ARG_SOS_NOTIFICATION_TYPE to sosNotificationType)
        }
    }
}
