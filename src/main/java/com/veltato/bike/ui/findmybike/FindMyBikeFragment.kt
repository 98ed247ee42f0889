/*
 * Shows a vehicle's last saved parking position on an embedded map and offers to open directions
 * to it. onCreate creates the presenter and a fused location client, and bindView then starts the
 * presenter. The presenter calls setupViews, which attaches a map fragment and hides the date
 * label, and then supplies the saved date if one exists. When the map is ready, onMapReady
 * configures it and asks the presenter for the stored position, which arrives in setupMap.
 * setupMap places a pin and frames the camera on the pin alone or on the pin together with the
 * device's last known location. Tapping the pin opens a confirmation dialog.
 */
package com.veltato.bike.ui.findmybike

import android.Manifest
import android.content.DialogInterface
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.View.GONE
import android.view.View.VISIBLE
import androidx.core.content.ContextCompat
import com.elnobex.utils.intent.IntentUtils
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.databinding.FragmentFindMyVespaBinding

class FindMyBikeFragment :
    BaseViewBindingFragment<FragmentFindMyVespaBinding>(
        FragmentFindMyVespaBinding::inflate
    ),
    OnMapReadyCallback {
    /**
     * Assigned in onCreate; bindView calls into it, so it must be set before bindView runs.
     */
    private lateinit var presenter: FindMyBikePresenter

    private var fusedLocationProviderClient: FusedLocationProviderClient? = null
    private var mapFragment: SupportMapFragment? = null
    /**
     * Stays null until onMapReady runs, which is why every use in setupMap goes through a safe
     * call.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Filled from the device's last known location and used only to widen the camera bounds.
     */
    private var myCoordLocation: LatLng? = null

    companion object {
        @JvmStatic
        fun newInstance() = FindMyBikeFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        presenter = FindMyBikePresenter(this)
        fusedLocationProviderClient =
            LocationServices.getFusedLocationProviderClient(
                requireContext()
            )
    }

    override fun bindView() {
        super.bindView()
        presenter.start()
    }

    /**
     * Called by the map library after the getMapAsync request made in setupViews.
     */
    override fun onMapReady(googleMap: GoogleMap) {
        this.googleMap = googleMap
        googleMap.uiSettings.isMapToolbarEnabled = false
        // The my-location layer is turned on only when fine location is granted, because enabling
        // it without that permission throws a SecurityException.
        if (ContextCompat.checkSelfPermission(
                requireContext().applicationContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            googleMap.isMyLocationEnabled = true
            googleMap.uiSettings.isMyLocationButtonEnabled = true
        }
        googleMap.setOnMarkerClickListener { marker ->
            showNavigationDialog(
                marker.position.latitude,
                marker.position.longitude
            )
            // Returning true consumes the click, so the map skips its default handling (info
            // window and centering) and only the dialog appears.
            true
        }
        // Runs last so that googleMap is already stored when the presenter calls back into
        // setupMap.
        presenter.onMapReady()
    }

    internal fun setupViews() {
        // Guards against repeated setupViews calls stacking a second map fragment into the
        // container.
        if (mapFragment == null) {
            SupportMapFragment.newInstance().let { supportMapFragment ->
                childFragmentManager.beginTransaction()
                    .replace(R.id.container, supportMapFragment)
                    .commit()
                supportMapFragment.getMapAsync(this)
                mapFragment = supportMapFragment
            }
        }
        // The label stays hidden until the presenter passes a formatted date to setupDateTimeView.
        viewBinding.findMyVespaSavedPositionDate.visibility = GONE
    }

    fun setupDateTimeView(dateTimeFormatted: String) {
        viewBinding.findMyVespaSavedPositionDate.visibility = VISIBLE
        viewBinding.findMyVespaSavedPositionDate.text = dateTimeFormatted
    }

    /**
     * With a null position, or without fine location permission, nothing is drawn.
     */
    fun setupMap(vehicleLastPosition: LatLng?) {
        vehicleLastPosition?.let { latLng ->
            if (ContextCompat.checkSelfPermission(
                    requireContext().applicationContext,
                    Manifest.permission.ACCESS_FINE_LOCATION
                ) == PackageManager.PERMISSION_GRANTED
            ) {
                MarkerOptions()
                    .apply {
                        position(latLng)
                        icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_find_my_bike_pin))
                        title(getString(R.string.find_my_vespa_marker_title))
                    }.also {
                        // Removes any earlier pin before the new one is added below.
                        googleMap?.clear()
                        // Zooms to level 14 on the pin right away. The bounds animation below may
                        // replace this view once the device location arrives.
                        googleMap?.animateCamera(
                            CameraUpdateFactory.newLatLngZoom(
                                latLng,
                                14f
                            )
                        )
                        // The location lookup is asynchronous, so the marker added at the end is
                        // usually on the map before this listener runs.
                        fusedLocationProviderClient?.lastLocation?.addOnSuccessListener { location ->
                            location?.let {
                                myCoordLocation = LatLng(
                                    it.latitude,
                                    it.longitude
                                )
                                LatLngBounds.builder()?.apply {
                                    include(latLng)
                                    myCoordLocation?.let { include(it) }
                                }?.also {
                                    // The 250 px padding keeps both the pin and the device
                                    // position away from the map edges.
                                    googleMap?.animateCamera(
                                        CameraUpdateFactory.newLatLngBounds(
                                            it.build(), 250
                                        )
                                    )
                                } ?: kotlin.run {
                                    googleMap?.animateCamera(
                                        CameraUpdateFactory.newLatLngZoom(
                                            latLng,
                                            14f
                                        )
                                    )
                                }
                            } ?: kotlin.run {
                                // With no known device location, the camera simply stays zoomed on
                                // the pin.
                                googleMap?.animateCamera(
                                    CameraUpdateFactory.newLatLngZoom(
                                        latLng,
                                        14f
                                    )
                                )
                            }
                        }
                        // Added synchronously, right after clear, so the pin appears without
                        // waiting for the location lookup.
                        googleMap?.addMarker(it)
                    }
            }
        }
    }

    /**
     * "Yes" opens directions to the tapped coordinates through IntentUtils, and "No" only
     * dismisses the dialog.
     */
    private fun showNavigationDialog(
        latitude: Double,
        longitude: Double
    ) {
        MaterialAlertDialogBuilder(requireContext())
            .setTitle(R.string.find_my_vespa_marker_popup_title)
            .setMessage(R.string.find_my_vespa_marker_popup_subtitle)
            .setPositiveButton(R.string.yes) { _: DialogInterface, _: Int ->
                IntentUtils.openDirections(
                    context = requireContext(),
                    latitude = latitude,
                    longitude = longitude
                )
            }
            .setNegativeButton(R.string.no) { _: DialogInterface, _: Int -> }
            .show()
    }
}
