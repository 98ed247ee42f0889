/*
 * Shows one dealer on a map, with its name and address, a marker, and buttons to call, get
 * directions or act on the dealer, depending on the mode. The dealer and mode come in as
 * serializable arguments; the dealer is handed to two view models when the fragment is created.
 * The view models' state and destination flows drive the UI in bindState. The map arrives
 * asynchronously through onMapReady, which stores the GoogleMap and reports readiness back to
 * MapDetailViewModel. The marker is drawn only after that state says the map is ready.
 */
package com.veltato.bike.ui.maps.detail

import android.os.Bundle
import android.view.View
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.elnobex.utils.intent.IntentUtils
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.veltato.bike.R
import com.veltato.bike.data.model.Dealer
import com.veltato.bike.databinding.FragmentDealerLocatorDetailBinding
import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel
import com.veltato.bike.utils.extension.getBitmapFromDrawable
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class MapDetailFragment :
    Hilt_MapDetailFragment<FragmentDealerLocatorDetailBinding>(FragmentDealerLocatorDetailBinding::inflate),
    OnMapReadyCallback {

    companion object {
        private const val KEY_DEALER = "DEALER"
        private const val KEY_MODE = "mode"

        /**
         * Mode may be null, and is stored as null in that case; bindView then hides the favourite
         * button.
         */
        fun newInstance(dealer: Dealer, mode: Mode? = null): MapDetailFragment {
            val mapDetailFragment = MapDetailFragment()
            mapDetailFragment.arguments = Bundle().apply {
                putSerializable(KEY_DEALER, dealer)
                putSerializable(KEY_MODE, mode)
            }
            return mapDetailFragment
        }
    }

    interface FragmentInterface {
        fun onAddToFavourites(dealer: Dealer)
    }

    enum class Mode {
        SET_FAVOURITE_DEALER,
        SELECT_DEALER,
    }

    private val mapDetailViewModel by viewModels<MapDetailViewModel>()
    private val navigatorLicenseRedirectViewModel: NavigatorLicenseRedirectViewModel by viewModels()
    private lateinit var googleMap: GoogleMap

    private var mapFragment: SupportMapFragment? = null

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentCreated(view, savedInstanceState)

        // A missing dealer argument, or one of another type, fails fast here, so everything later
        // can assume a dealer exists.
        val dealer = arguments?.getSerializable(KEY_DEALER) as? Dealer
            ?: throw IllegalArgumentException("Dealer argument cannot be null")

        mapDetailViewModel.onArgumentReceived(dealer)
        navigatorLicenseRedirectViewModel.onArgumentReceived(dealer)
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // setupMap must run before the OnMapReady action because the marker collector calls
        // showMarker, which reads the lateinit googleMap. Reversing these two calls could touch it
        // before assignment.
        setupMap(googleMap)
        mapDetailViewModel.action(MapDetailViewModel.UiAction.OnMapReady)
    }

    override fun bindView() {
        // The map fragment and its getMapAsync registration are created once per fragment
        // instance. Later bindView calls only re-attach the same SupportMapFragment into the
        // container.
        if (mapFragment == null) {
            mapFragment = SupportMapFragment.newInstance()
            mapFragment?.getMapAsync(this)
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.container, mapFragment!!)
            .commit()

        val mode = arguments?.getSerializable(KEY_MODE) as? Mode

        // The button is shown only for a non-null mode. Its label then depends on which mode was
        // passed.
        viewBinding.dealerDetailSetAsFavourite.isVisible = mode != null
        when (mode) {
            Mode.SET_FAVOURITE_DEALER -> viewBinding.dealerDetailSetAsFavourite.text =
                getString(R.string.dealer_locator_service_add_to_favourites)
            Mode.SELECT_DEALER -> viewBinding.dealerDetailSetAsFavourite.text =
                getString(R.string.dealer_locator_service_select_dealer)
            else -> {}
        }

        // The dealer is read again from arguments at click time. The click only reaches the host
        // when the activity implements FragmentInterface; otherwise it does nothing.
        viewBinding.dealerDetailSetAsFavourite.setOnClickListener {
            (arguments?.getSerializable(KEY_DEALER) as? Dealer)?.let { dealer ->
                (activity as? FragmentInterface)?.onAddToFavourites(dealer)
            }
        }

        viewBinding.dealerDetailDirectionsButton.setOnClickListener {
            // The brand string is read from resources on each click and passed to the redirect
            // view model. Navigation then comes back through its uiDestination flow.
            navigatorLicenseRedirectViewModel.action(
                action = NavigatorLicenseRedirectViewModel.UiAction.ClickDirection(
                    brand = requireContext().getString(R.string.brand),
                )
            )
        }

        viewBinding.dealerDetailCallButton.setOnClickListener {
            mapDetailViewModel.action(MapDetailViewModel.UiAction.ClickCallDealer)
        }
    }

    override fun bindState() {
        super.bindState()

        // Only GoogleMap destinations are handled here. Each collector below runs in the view
        // lifecycle scope, so it stops when the view is destroyed.
        navigatorLicenseRedirectViewModel.uiDestination
            .filterIsInstance<NavigatorLicenseRedirectViewModel.UiDestination.GoogleMap>()
            .onEach { uiDestination ->
                navigateToGoogleMap(uiDestination)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Title and address are rewritten only when the dealer value changes by equality. Null
        // dealers are skipped.
        mapDetailViewModel.uiState
            .mapNotNull { it.dealer }
            .distinctUntilChanged()
            .onEach { dealer ->
                showDealer(dealer)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        // Draw the marker once the map is ready and a dealer is available
        mapDetailViewModel.uiState
            .map { it.isMapReady to it.dealer }
            .filter { (isMapReady, dealer) -> isMapReady && dealer != null }
            .distinctUntilChanged { old, new -> old.first == new.first }
            .onEach { (_, dealer) ->
                showMarker(dealer!!)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)

        mapDetailViewModel.uiDestination
            .filterIsInstance<MapDetailViewModel.UiDestination.Dial>()
            .onEach { uiDestination ->
                navigateToDialDealerScreen(uiDestination)
            }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Disables tilt, rotation and the map toolbar while keeping the my-location button. It then
     * keeps the map for showMarker.
     */
    private fun setupMap(googleMap: GoogleMap) {
        googleMap.uiSettings.isMyLocationButtonEnabled = true
        googleMap.uiSettings.isTiltGesturesEnabled = false
        googleMap.uiSettings.isMapToolbarEnabled = false
        googleMap.uiSettings.isRotateGesturesEnabled = false
        this.googleMap = googleMap
    }

    private fun showDealer(dealer: Dealer) {
        viewBinding.dealerDetailTitle.text = dealer.properties.companyName
        viewBinding.dealerDetailAddress.text =
            "${dealer.properties.address}, ${dealer.properties.city}"
    }

    private fun showMarker(dealer: Dealer) {
        // Removes earlier markers so the map holds only this dealer's marker.
        googleMap.clear()

        val bitmap = requireContext().getBitmapFromDrawable(
            drawableId = if (dealer.isDealer()) {
                R.drawable.ic_poi_stores_on
            } else {
                R.drawable.ic_poi_mechanical_on
            }
        )

        val markerOptions = MarkerOptions()
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
            .position(
                LatLng(
                    dealer.properties.latitude,
                    dealer.properties.longitude
                )
            )
            .title(dealer.properties.companyName)
            .snippet(dealer.properties.address)
        val marker: Marker? = googleMap.addMarker(markerOptions)
        // The marker may be null, so the tag is set only when a marker was actually added. The tag
        // links the marker back to its dealer.
        marker?.tag = dealer

        // Centres the camera on the marker at zoom 12. moveCamera jumps there without animation.
        val cameraPosition = CameraPosition.builder()
            .target(markerOptions.position)
            .zoom(12f)
            .build()

        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
    }

    private fun navigateToDialDealerScreen(uiDestination: MapDetailViewModel.UiDestination.Dial) {
        val context = requireContext()
        // Dials the dealer's phone1 number through IntentUtils.
        IntentUtils.dialPhoneNumber(context, uiDestination.dealer.properties.phone1)
    }

    private fun navigateToGoogleMap(uiDestination: NavigatorLicenseRedirectViewModel.UiDestination.GoogleMap) {
        val context = requireContext()
        // Opens directions to the dealer's coordinates from the navigator destination. It does not
        // use the state dealer.
        IntentUtils.openDirections(
            context,
            uiDestination.dealer.properties.latitude,
            uiDestination.dealer.properties.longitude,
        )
    }
}
