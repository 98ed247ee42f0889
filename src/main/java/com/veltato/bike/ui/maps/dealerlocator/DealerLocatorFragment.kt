/*
 * Shows dealers as clustered markers on a Google map, lets the user switch between store and
 * assistance dealers, and centres the camera on the device location or a fixed fallback. bindView
 * wires the two toggle buttons, the info button and a child SupportMapFragment. That fragment's
 * onMapReady sets up the map and ClusterManager, requests the first dealer fetch, and only then
 * starts collecting the view model's filtered list. Each distinct list redraws every cluster item
 * with an icon chosen per dealer. Marker taps pass through the ClusterManager to
 * onClusterItemClick, which moves the camera and forwards the dealer to a hosting activity that
 * implements MapInterface.
 */
package com.veltato.bike.ui.maps.dealerlocator

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.content.Context
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View
import androidx.core.content.ContextCompat.checkSelfPermission
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.model.Dealer
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.databinding.FragmentDealerLocatorBinding
import com.veltato.bike.databinding.ViewBottomInfoDealerLocatorBinding
import com.veltato.bike.utils.extension.getBitmapFromDrawable
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

@AndroidEntryPoint
class DealerLocatorFragment : Hilt_DealerLocatorFragment<FragmentDealerLocatorBinding>(
    FragmentDealerLocatorBinding::inflate
), OnMapReadyCallback, ClusterManager.OnClusterItemClickListener<DealerCluster> {

    private val viewModel: DealerLocatorViewModel by viewModels()

    /**
     * Created in setUpClusterer once the map is ready; while it is null, showDealersMarkers draws
     * nothing.
     */
    private var mClusterManager: ClusterManager<DealerCluster>? = null

    private var mGoogleMap: GoogleMap? = null
    private var mMapFragment: SupportMapFragment? = null
    /**
     * Camera target used when no location can be read or the permission is denied.
     */
    private val defaultPosition = LatLng(41.893056, 12.482778)

    /**
     * Icons are built lazily on the first marker draw, when requireContext can succeed, and each
     * is then reused for every marker of its kind.
     */
    private val dealerIcon by lazy<BitmapDescriptor> {
        BitmapDescriptorFactory.fromBitmap(requireContext().getBitmapFromDrawable(R.drawable.ic_poi_stores_on))
    }

    private val assistanceIcon by lazy<BitmapDescriptor> {
        BitmapDescriptorFactory.fromBitmap(requireContext().getBitmapFromDrawable(R.drawable.ic_poi_mechanical_on))
    }

    /**
     * Used for the dealer whose company name matches the stored preferred dealer, and it takes
     * precedence over the other two icons.
     */
    private val favoriteDealerIcon by lazy<BitmapDescriptor> {
        BitmapDescriptorFactory.fromBitmap(requireContext().getBitmapFromDrawable(R.drawable.ic_poi_mechanical_on_pref))
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        bindView()
        bindIndicatorEvent(viewModel)
    }

    override fun bindView() {
        super.bindView()

        // Stores starts unchecked, and the two listeners below keep the buttons in opposite
        // states.
        viewBinding.dealerStoresButton.isChecked = false

        // Setting the other button to the opposite state may fire its listener too; each listener
        // requests a new list built from the current states of both buttons.
        viewBinding.dealerStoresButton.setOnCheckedChangeListener { _, newState ->
            viewBinding.dealerAssistanceButton.isChecked = !newState
            reFetchDealers()
        }

        viewBinding.dealerAssistanceButton.setOnCheckedChangeListener { _, newState ->
            viewBinding.dealerStoresButton.isChecked = !newState
            reFetchDealers()
        }

        // The map fragment goes into R.id.container through the child fragment manager, and
        // getMapAsync later calls onMapReady on this fragment.
        mMapFragment = SupportMapFragment.newInstance().apply {
            this@DealerLocatorFragment.childFragmentManager
                .beginTransaction()
                .replace(R.id.container, this)
                .commit()
            getMapAsync(this@DealerLocatorFragment)
        }

        viewBinding.dealerInfo.setOnClickListener {
            showInfoBottomSheetDialog()
        }
    }

    /**
     * Called only from onMapReady, so the cluster manager exists before the first list arrives;
     * collection is tied to the view lifecycle.
     */
    override fun bindState() {
        // Null lists are skipped and an equal list in a row is ignored, so markers are rebuilt
        // only when the filtered list changes.
        viewModel.uiState
            .mapNotNull { it.filteredDealerList }
            .distinctUntilChanged()
            .onEach { showDealersMarkers(it) }
            .launchIn(viewLifecycleOwner.lifecycleScope)
    }

    /**
     * Builds the GetDealer action from both button states, the country code from DataManager
     * (blank when no country is set) and the brand string resource, then passes it to
     * viewModel.action.
     */
    private fun reFetchDealers() = (DealerLocatorViewModel.UiAction.GetDealer(
        isStoresEnabled = viewBinding.dealerStoresButton.isChecked,
        isAssistanceEnabled = viewBinding.dealerAssistanceButton.isChecked,
        country = DataManager.country?.code ?: "",
        brand = requireContext().getString(R.string.dealer_locator_brand)
    ) )
        .run(viewModel::action)

    /**
     * setupMap must run first so that the ClusterManager exists before any list is drawn.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        setupMap(googleMap)
        reFetchDealers()
        bindState()
    }

    @Deprecated("Deprecated in Java")
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        //La risposta alla richiesta del permesso
        when (requestCode) {
            // Matches the request code that checkLocationPermission passes to requestPermissions.
            99 -> {
                // Only one permission is requested, so its answer is the first entry; an empty
                // array is handled like a denial and moves the camera to defaultPosition.
                if ((grantResults.isNotEmpty() && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                    if (checkSelfPermission(
                            requireContext(),
                            ACCESS_FINE_LOCATION
                        ) == PackageManager.PERMISSION_GRANTED
                    ) {
                        getPosition()
                    }
                } else {
                    updateCamera(mGoogleMap, defaultPosition)
                }
                return
            }
            else -> {}          //DO NOTHING
        }
    }

    /**
     * Returning true marks the click as handled, so the map's default marker behaviour does not
     * run.
     */
    override fun onClusterItemClick(dealerCluster: DealerCluster): Boolean {
        updateCamera(
            mGoogleMap,
            dealerCluster.getPosition()
        )

        // The dealer is forwarded only when the hosting activity implements MapInterface;
        // otherwise the tap just moves the camera.
        if (activity is MapInterface) (activity as MapInterface).openDetails(dealerCluster.dealer)

        return true
    }

    private fun showDealersMarkers(dealerList: List<Dealer>) {

        Timber.d("showDealersMarkers: ${dealerList.size}")

        val clusterManager = mClusterManager ?: return

        // Both the map's markers and the cluster manager's items are cleared, so no marker from
        // the previous list remains.
        mGoogleMap?.clear()

        // The preferred dealer is stored as JSON and parsed only to read its company name; an
        // empty preference leaves the name null.
        val companyName = PersistentPreferences.preferredDealer
            .takeIf { it.isNotEmpty() }
            ?.let {
                GsonBuilder().create()
                    .fromJson<Dealer>(it, object : TypeToken<Dealer>() {}.type)
                    .properties.companyName
            }


        clusterManager.clearItems()

        dealerList.forEach {
            clusterManager.addItem(
                DealerCluster(
                    it, when {
                        companyName == it.properties.companyName -> {
                            favoriteDealerIcon
                        }

                        viewBinding.dealerAssistanceButton.isChecked -> {
                            assistanceIcon
                        }

                        else -> {
                            dealerIcon
                        }
                    }
                )
            )
        }

        // Runs clustering and rendering for the items just added.
        clusterManager.cluster()
    }

    /**
     * A new binding and BottomSheetDialog are created on each tap of dealerInfo.
     */
    private fun showInfoBottomSheetDialog() {
        val modalBottomSheetBinding = ViewBottomInfoDealerLocatorBinding.inflate(
            layoutInflater
        )

        with(BottomSheetDialog(requireContext())) {
            setContentView(modalBottomSheetBinding.root)
            show()
        }
    }

    /**
     * Inizializzazione del GoogleMap
     */
    private fun setupMap(
        googleMap: GoogleMap,
    ) {
        // Stored first so that updateCamera and showDealersMarkers can reach the map.
        mGoogleMap = googleMap
        mGoogleMap!!.uiSettings.isMyLocationButtonEnabled = true
        mGoogleMap!!.uiSettings.isTiltGesturesEnabled = false
        mGoogleMap!!.uiSettings.isMapToolbarEnabled = true
        mGoogleMap!!.uiSettings.isRotateGesturesEnabled = false  // Disabilitiamo la rotazione della mappa
        setUpClusterer(googleMap)
        // When the permission is missing, the request is started and the location is fetched later
        // from onRequestPermissionsResult.
        if (checkLocationPermission()) {
            getPosition()
        }
    }

    /**
     * Inizializzazione del ClusterManager
     */
    private fun setUpClusterer(googleMap: GoogleMap) {
        // DealerClusterRender replaces the default renderer so that each marker takes its item's
        // icon.
        mClusterManager =
            ClusterManager<DealerCluster>(context, googleMap).apply {
                renderer = DealerClusterRender(requireContext(), googleMap, this)
                setOnClusterItemClickListener(this@DealerLocatorFragment)
            }

        // Point the map's listeners at the listeners implemented by the cluster
        googleMap.setOnCameraIdleListener(mClusterManager)
        // The camera idle listener lets the manager recluster after pans and zooms, and marker
        // taps must pass through it to reach onClusterItemClick.
        googleMap.setOnMarkerClickListener(mClusterManager)
    }

    /**
     * Ottenimento della posizione
     */
    private fun getPosition() {
        // lastLocation gives the last known fix and may be null, in which case the camera falls
        // back to defaultPosition.
        LocationServices.getFusedLocationProviderClient(requireActivity()).lastLocation
            .addOnCompleteListener { task ->
                var latLng: LatLng? = null
                if (task.isSuccessful && task.result != null) {
                    Timber.d("Position acquired")
                    // The my-location layer is turned on only after a position has been read.
                    mGoogleMap?.isMyLocationEnabled = true
                    latLng = LatLng(task.result!!.latitude, task.result!!.longitude)
                } else {
                    Timber.d("location not found")
                    latLng = defaultPosition
                }
                updateCamera(mGoogleMap, latLng)
            }
    }



    /**
     * Metodo di utilita' per controllare se i permessi per accedere alla posizione esistono
     *
     * @return true se i permessi sono concessi, false altrimenti
     */
    private fun checkLocationPermission(): Boolean {
        // Returns true only when the permission is already granted; otherwise both branches send
        // the same request and return false, and the answer arrives in onRequestPermissionsResult.
        var permission = true
        if (checkSelfPermission(
                requireContext(),
                ACCESS_FINE_LOCATION
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            //Decidere se mostrare o no le motivazioni di concessione del permesso
            if (shouldShowRequestPermissionRationale(ACCESS_FINE_LOCATION)) {
                //TODO mostrare la motivazione con un dialog
                requestPermissions(
                    arrayOf(ACCESS_FINE_LOCATION),
                    99
                )
            } else {
                //Prompt per i permessi
                requestPermissions(
                    arrayOf(ACCESS_FINE_LOCATION),
                    99
                )
            }
            permission = false
        }
        return permission
    }

    /**
     * Utilita' per muovere/cambiare lo zoom della videocamera
     */
    private fun updateCamera(
        googleMap: GoogleMap?,
        latLng: LatLng?,
    ) {
        // Jumps without animation to zoom level 10, and does nothing while the map is null.
        googleMap?.moveCamera(
            CameraUpdateFactory.newLatLngZoom(
                latLng!!,
                10f
            )
        )
    }

    /**
     * Classe che estende `DefaultClusterRenderer` per renderizzare un cluster.
     * Un cluster contiene un insieme di [DealerCluster]
     */
    private class DealerClusterRender(
        context: Context,
        map: GoogleMap,
        clusterManager: ClusterManager<DealerCluster>
    ) : DefaultClusterRenderer<DealerCluster>(context, map, clusterManager) {

        override fun onBeforeClusterItemRendered(
            item: DealerCluster,
            markerOptions: MarkerOptions
        ) {
            super.onBeforeClusterItemRendered(item, markerOptions)
            // Applied after the superclass call so that the item's own icon replaces the default
            // one.
            markerOptions.icon(item.icon)
        }
    }

    /**
     * Interfaccia che permette di scatenare degli eventi al click del marker sulla mappa
     */
    interface MapInterface {
        /**
         * Receives the dealer of a tapped single marker.
         */
        fun openDetails(dealer: Dealer)
    }

    companion object {
        @JvmStatic
        fun newInstance() = DealerLocatorFragment()
    }
}
