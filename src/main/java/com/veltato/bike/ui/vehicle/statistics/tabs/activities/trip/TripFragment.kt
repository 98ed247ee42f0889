/*
 * Shows one stored activity's trip as a map route plus a list of icon, title and description rows.
 * bindView reads the activity from the arguments, creates a TripPresenter and embeds a map
 * fragment. Once the map is ready and its tiles have loaded, setupMap configures it and notifies
 * the presenter. drawMapPolyline, drawItems, onDataLoaded and showNoDataLabel are the public
 * methods for filling the view. Clicks on the detail button are forwarded to a host that
 * implements Listener.
 */
package com.veltato.bike.ui.vehicle.statistics.tabs.activities.trip

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.DrawableRes
import androidx.core.os.bundleOf
import com.elnobex.utils.dpToPx
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.PolylineOptions
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.databinding.FragmentTripBinding
import com.veltato.bike.databinding.FragmentTripListItemBinding

class TripFragment :
    BaseViewBindingFragment<FragmentTripBinding>(FragmentTripBinding::inflate),
    OnMapReadyCallback {

    /**
     * Implemented by the host context and looked up in onAttach.
     */
    interface Listener {

        fun onOpenTripDetail()

    }

    /**
     * One row rendered by drawItems into tripItemsContainer.
     */
    data class Item(
        val title: String,
        val description: String,
        @DrawableRes val iconResId: Int
    )

    private lateinit var presenter: TripPresenter

    private var mListener: Listener? = null

    private var mGoogleMap: GoogleMap? = null

    private var mMapFragment: SupportMapFragment? = null

    companion object {

        private const val EXTRA_KEY_ACTIVITY = "activity"

        @JvmStatic
        fun newInstance(activity: Activity) =
            TripFragment().apply {
                // bindView reads this back with getSerializable, so the activity must travel as a
                // Serializable.
                arguments = bundleOf(EXTRA_KEY_ACTIVITY to activity)
            }

    }

    override fun bindView() {
        super.bindView()

        // Throws if the arguments are missing or hold no Activity, so the fragment must be created
        // through newInstance.
        presenter = TripPresenter(this, arguments?.getSerializable(EXTRA_KEY_ACTIVITY) as? Activity
            ?: throw IllegalArgumentException("activity cannot be null"))

        // Stays hidden until drawMapPolyline shows it, so the detail screen cannot be opened
        // before a route is drawn.
        viewBinding.tripDetailButton.visibility = View.GONE
        viewBinding.tripDetailButton.setOnClickListener {
            mListener?.onOpenTripDetail()
        }

        showProgressBar()

        val mapFragment = SupportMapFragment.newInstance()
        // Replaces whatever occupies the tripMap container, so a rebind does not stack map
        // fragments.
        childFragmentManager.beginTransaction()
            .replace(R.id.tripMap, mapFragment)
            .commit()
        mapFragment.getMapAsync(this)
        mMapFragment = mapFragment
    }

    override fun onMapReady(googleMap: GoogleMap) {
        mGoogleMap = googleMap
        // Setup waits for the loaded callback because the newLatLngBounds camera move in
        // drawMapPolyline needs a map that has been laid out.
        googleMap.setOnMapLoadedCallback {
            setupMap(googleMap)
        }
    }

    private fun setupMap(googleMap: GoogleMap?) {
        if (googleMap != null) {
            // Bottom padding of 18 dp, converted to pixels, keeps map controls clear of the lower
            // edge.
            googleMap.setPadding(
                0,
                0,
                0,
                dpToPx(requireContext(), 18).toInt()
            )
            googleMap.uiSettings.apply {
                isTiltGesturesEnabled = true
                isMapToolbarEnabled = true
                isRotateGesturesEnabled = true
            }
        }
        // Runs even when googleMap is null, so the presenter is always notified.
        presenter.onMapReady()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Null when the host does not implement Listener; detail clicks are then ignored.
        mListener = context as? Listener
    }

    override fun onDetach() {
        mListener = null
        super.onDetach()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onStart() {
        super.onStart()
    }

    override fun onStop() {
        super.onStop()
    }

    private fun showProgressBar() {
        viewBinding.waitProgressBar.visibility = View.VISIBLE
    }

    private fun dismissProgressBar() {
        viewBinding.waitProgressBar.visibility = View.GONE
    }

    fun drawMapPolyline(polylineOptions: PolylineOptions, latLngBounds: LatLngBounds) {
        // Both calls do nothing if the map is not ready yet; 48 is the pixel padding around the
        // route bounds.
        mGoogleMap?.addPolyline(polylineOptions)
        mGoogleMap?.moveCamera(
            CameraUpdateFactory.newLatLngBounds(
                latLngBounds,
                48
            )
        )
        viewBinding.tripDetailButton.visibility = View.VISIBLE
    }

    fun drawItems(itemList: List<Item>) {
        // Clearing first makes repeated calls replace the rows instead of appending to them.
        viewBinding.tripItemsContainer.removeAllViews()
        LayoutInflater.from(requireContext())
        itemList.forEach { item ->
            val binding = FragmentTripListItemBinding.inflate(layoutInflater, view as ViewGroup, false)
            binding.tripItemIcon.setImageResource(item.iconResId)
            binding.tripItemTitle.text = item.title
            binding.tripItemDescription.text = item.description
            viewBinding.tripItemsContainer.addView(binding.root)
        }
    }

    fun onDataLoaded() {
        dismissProgressBar()
    }

    fun showNoDataLabel(showNoDataLabel: Boolean) {
        viewBinding.tripNoDataLabel.visibility = if (showNoDataLabel) View.VISIBLE else View.GONE
        // For Chinese users, the map placeholder and the no-GPS label are always shown and the
        // no-data label is always hidden, whatever the flag is.
        if (!DataManager.isChineseUser()) {
            viewBinding.tripNoDataMapAvailablePlaceholder.visibility =
                if (showNoDataLabel) View.VISIBLE else View.GONE
            viewBinding.tripNoGPSTrackingLabel.visibility = View.GONE
        } else {
            viewBinding.tripNoDataMapAvailablePlaceholder.visibility = View.VISIBLE
            viewBinding.tripNoGPSTrackingLabel.visibility = View.VISIBLE
            viewBinding.tripNoDataLabel.visibility = View.GONE
        }
    }

}
