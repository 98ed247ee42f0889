/*
 * Hosts the corner-by-corner screen, which lists circuits in a fragment and shows a chosen circuit
 * on a satellite Google Map, with its best lap and an upload panel. On creation it adds the
 * circuit list, prepares the map asynchronously, and after a short delay sends a pair of vehicle
 * commands that the back press on the list reverses. The view model's state drives everything
 * else: a non-negative tab index shows that tab's panel, draws the circuit once and fills in the
 * best lap, and an index of -1 clears the map and its markers. The corner markers kept in
 * sectionMarkers are then highlighted one at a time by index, and the toolbar title can be renamed
 * through a dialog that reports back to whoever set the title.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import androidx.activity.viewModels
import androidx.appcompat.app.AlertDialog
import androidx.core.view.isVisible
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.JointType
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltato.bike.R
import com.veltato.bike.connection.pmp4.PMP4Command
import com.veltato.bike.core.extension.MapsExt
import com.veltato.bike.core.extension.singleClick
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.model.CircuitDetail
import com.veltato.bike.data.model.CornerByCornerSettingMarkerType
import com.veltato.bike.databinding.ActivityCornerByCornerBinding
import com.veltato.bike.databinding.DialogCxcEditNameBinding
import com.veltato.bike.ui.vehicle.features.cornerbycorner.circuits.CircuitsFragment
import com.veltato.bike.utils.extension.disable
import com.veltato.bike.utils.extension.enable
import com.veltato.bike.utils.extension.replaceFragment
import com.veltato.bike.utils.extension.showKeyboard
import dagger.hilt.android.AndroidEntryPoint
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

@AndroidEntryPoint
class CornerByCornerActivity: VehicleBaseActivity<ActivityCornerByCornerBinding>(ActivityCornerByCornerBinding::inflate) {
    /**
     * Builds the intent that starts this activity; callers launch it themselves.
     */
    companion object {
        @JvmStatic
        fun newInstance(context: Context) = Intent(context, CornerByCornerActivity::class.java)
    }
    
    /**
     * Set by setToolbarTitle and called with the confirmed name from the rename dialog; each
     * setToolbarTitle call replaces it, with null as well.
     */
    private var titleEditCallback: ((String) -> Unit)? = null
    /**
     * Stays null until getMapAsync delivers the map, so every map call goes through a safe call
     * and is skipped before then.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Index into sectionMarkers of the highlighted marker, where -1 means none; it starts at 0 and
     * is reset to 0 whenever the tab index becomes -1.
     */
    private var selectedIndex: Int = 0
    /**
     * Keeps a circuit from being redrawn on every state emission; it is cleared when the tab index
     * becomes -1 so the next circuit is drawn again.
     */
    private var isDrawnCircuit = false
    private var pendingCircuit: CircuitDetail? = null
    /**
     * Prints the full month name, day, year, the literal word "at" and 12-hour time with an AM/PM
     * marker, using the device locale.
     */
    val dateFormatter = SimpleDateFormat("MMMM dd, yyyy 'at' hh:mm a", Locale.getDefault())
    val sectionMarkers: MutableList<Marker> = mutableListOf()
    private val debugSectionMarkers: MutableList<Marker> = mutableListOf()
    
    private val viewModel by viewModels<CornerByCornerViewModel>()
    
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        // The circuit list is only added on a fresh start, because after recreation the fragment
        // manager restores it.
        if (savedInstanceState == null) {
            replaceFragment(container = R.id.container, fragment = CircuitsFragment.newInstance(), addToBackStack = true)
        }
        
        setSupportActionBar(viewBinding.toolbarLayout.toolbarWithLabel)
        enableHomeAsUpNavigation(true)
        super.onActivityCreated(savedInstanceState)
        
        initGoogleMap()

    
        val manager = DataManager.pMP4Manager
        // Runs once, 500 ms later, on the Timer's own background thread; REAL_OFF is sent before
        // FTP, and onBackPressed sends the reverse pair.
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                manager?.sendCommand(PMP4Command.REAL_OFF)
                manager?.sendCommand(PMP4Command.FTP, null, null, true)
                timer.cancel()
            }
        }, 500)
    }
    
    @Deprecated("Deprecated in Java")
    override fun onBackPressed() {
        // Leaving from the circuit list sends QUIT_FTP and then REAL_ON, undoing the commands sent
        // at creation; other fragments just go back.
        when(viewBinding.container.fragment) {
            is CircuitsFragment -> {
                val manager = DataManager.pMP4Manager
                manager?.sendCommand(PMP4Command.QUIT_FTP)
                manager?.sendCommand(PMP4Command.REAL_ON, null, null, true)
            }
            else -> {}
        }
        
        super.onBackPressed()
    }
    
    /**
     * Resets the draw flag and drops the map reference so nothing touches the map after destruction;
     * the fragment manager tears down the map fragment.
     */
    override fun onDestroy() {
        isDrawnCircuit = false
        googleMap = null
        super.onDestroy()
    }
    
    override fun bindView() {
        viewBinding.toolbarLayout.ivEdit.singleClick {
            showEditTitleDialog(oldTitle = viewBinding.toolbarLayout.tvName.text.toString())
        }
    }
    
    override fun bindState() {
        super.bindState()
        // Collects while the activity is at least CREATED, so state updates also arrive while the
        // activity is in the background.
        viewModel.state
            .flowWithLifecycle(lifecycle, Lifecycle.State.CREATED)
            .onEach { state ->
                viewBinding.tabInfoContainer.isVisible = state.tabIndex != -1
                // A non-negative tab index means a circuit view is open; the best-lap fields only
                // change when the state carries a best lap.
                if (state.tabIndex != -1) {
                    showTabInfo(tabIndex = state.tabIndex)
                    
                    val circuit = state.circuitDetail
                    if (!isDrawnCircuit && circuit != null) {
                        drawCircuit(circuit)
                    }
                    
                    state.bestLap?.let {
                        viewBinding.tvBestTime.text = formatLapTime(milliseconds = it.lapTime)
                        viewBinding.tvTime.text = dateFormatter.format(it.date)
                    }
                } else {
                    // Closing the circuit view clears the map and the marker list and sets the
                    // highlight back to the first marker.
                    isDrawnCircuit = false
                    pendingCircuit = null
                    selectedIndex = 0
                    googleMap?.clear()
                    sectionMarkers.clear()
                }
            }
            .launchIn(lifecycleScope)
    }
    
    /**
     * Three modes: a null title shows the logo; a non-editable title shows plain text; an editable
     * title shows the circuit-name view whose edit icon opens the rename dialog.
     */
    fun setToolbarTitle(title: String?, editable: Boolean = false, onEdit: ((String) -> Unit)? = null) {
        if (title != null) {
            if (editable) {
                viewBinding.toolbarLayout.toolbarLogo.isVisible = false
                viewBinding.toolbarLayout.toolbarTitle.isVisible = false
                viewBinding.toolbarLayout.clCircuitName.isVisible = true
                viewBinding.toolbarLayout.tvName.text = title
            } else {
                viewBinding.toolbarLayout.toolbarLogo.isVisible = false
                viewBinding.toolbarLayout.toolbarTitle.isVisible = true
                viewBinding.toolbarLayout.toolbarTitle.text = title
                viewBinding.toolbarLayout.clCircuitName.isVisible = false
            }
        } else {
            viewBinding.toolbarLayout.toolbarLogo.isVisible = true
            viewBinding.toolbarLayout.toolbarTitle.isVisible = false
            viewBinding.toolbarLayout.toolbarTitle.text = ""
            viewBinding.toolbarLayout.clCircuitName.isVisible = false
        }
        titleEditCallback = onEdit
    }
    
    /**
     * Passing false hides the toolbar and the tab panel; bindState sets the panel's visibility
     * again on each later state emission.
     */
    fun showFullScreen(isShown: Boolean) {
        viewBinding.toolbarLayout.root.isVisible = isShown
        viewBinding.tabInfoContainer.isVisible = isShown
    }
    
    private fun initGoogleMap() {
        val mapFragment = SupportMapFragment.newInstance()
        supportFragmentManager.beginTransaction()
            .replace(R.id.googleMapContainer, mapFragment)
            .commit()
        // The settings are applied and the map is stored only when the callback runs, after the
        // fragment transaction has been committed.
        mapFragment.getMapAsync { map ->
            map.uiSettings.isMyLocationButtonEnabled = false
            map.uiSettings.isTiltGesturesEnabled = false
            map.uiSettings.isMapToolbarEnabled = false
            map.uiSettings.isCompassEnabled = false
            map.uiSettings.isRotateGesturesEnabled = false
            map.mapType = GoogleMap.MAP_TYPE_SATELLITE
            this.googleMap = map
            pendingCircuit?.let {
                pendingCircuit = null
                if (!isDrawnCircuit) drawCircuit(it)
            }
        }
    }
    
    /**
     * Every waypoint is added to the bounds, so the camera centres on the middle of the whole
     * track at zoom 14, tilt 0, facing the circuit heading; each point's type must not be null, or
     * the !! throws.
     */
    fun drawCircuit(circuit: CircuitDetail) {
        if (googleMap == null) {
            pendingCircuit = circuit
            return
        }
        val polyLineOptions = PolylineOptions()
            .width(10F)
            .color(Color.WHITE)
            .geodesic(true)
            .jointType(JointType.ROUND)
        
        val builder = LatLngBounds.Builder()
        
        // Corner numbers start at 1 and count only points that fall to the else branch, so I1 to
        // I3 and flag points never use up a number.
        var index = 1
        circuit.waypoints.forEach { point ->
            val latLng = LatLng(point.lat, point.long)
            builder.include(latLng)
            polyLineOptions.add(latLng)
            val type = CornerByCornerSettingMarkerType.fromValue(point.type!!)
            when (type) {
                CornerByCornerSettingMarkerType.FL -> {
                    val flagMarkerBitmap = MapsExt.createCXCFlagMarkerIcon(this)
                    googleMap?.addMarker(
                        MarkerOptions()
                            .position(LatLng(point.lat, point.long))
                            .anchor(0.0F, 0.7F)
                            .icon(BitmapDescriptorFactory.fromBitmap(flagMarkerBitmap))
                            .rotation(circuit.heading.toFloat() + (point.heading?.toFloat() ?: 0F) + 90F)
                    )
                }
                
                // No marker is drawn for I1, I2 and I3 points
                CornerByCornerSettingMarkerType.I1 -> {}
                
                CornerByCornerSettingMarkerType.I2 -> {}
                
                CornerByCornerSettingMarkerType.I3 -> {}
                
                else -> {
                    // The number is still advanced when the corner feature is off, so no markers
                    // are added but numbering is unchanged.
                    if (DataManager.checkCornerByCornerUIState().isCornerFeatureEnabled) {
                        googleMap?.addMarker(
                            MarkerOptions()
                                .position(LatLng(point.lat, point.long))
                                .icon(
                                    BitmapDescriptorFactory.fromBitmap(
                                        MapsExt.createCXCTextMarkerIcon(
                                            context = this,
                                            text = index.toString()
                                        )
                                    )
                                )
                                .visible(true)
                        )?.let { sectionMarkers.add(it) }
                    }
                    index++
                }
            }
        }
        
        googleMap?.addPolyline(polyLineOptions)
        val bounds = builder.build()
        val cameraPosition = CameraPosition(bounds.center, 14F, 0F, circuit.heading.toFloat())
        googleMap?.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition))
        isDrawnCircuit = true
    }
    
    /**
     * The old marker is drawn unselected and the new one selected, each labelled index + 1 to
     * match drawCircuit's numbering; for example, going from 0 to 2 redraws "1" as unselected and
     * "3" as selected.
     */
    fun selectSectionSettingAt(position: Int) {
        if (selectedIndex != position) {
            if (selectedIndex != -1) {
                sectionMarkers[selectedIndex]
                    .setIcon(
                        BitmapDescriptorFactory.fromBitmap(
                            MapsExt.createCXCTextMarkerIcon(
                                context = this,
                                text = (selectedIndex + 1).toString(),
                                isSelected = false
                            )
                        )
                    )
            }
            selectedIndex = position
        }
        
        // Runs even when the position is unchanged, so selecting the same index again only redraws
        // it as selected.
        if (selectedIndex != -1) {
            sectionMarkers[selectedIndex]
                .setIcon(
                    BitmapDescriptorFactory.fromBitmap(
                        MapsExt.createCXCTextMarkerIcon(
                            context = this,
                            text = (selectedIndex + 1).toString(),
                            isSelected = true
                        )
                    )
                )
        }
    }
    
    /**
     * Tab 0 shows the map, 1 the best lap and 2 the upload panel; any other value leaves all three
     * as they were.
     */
    fun showTabInfo(tabIndex: Int) {
        when(tabIndex) {
            0 -> {
                viewBinding.googleMapContainer.isVisible = true
                viewBinding.llBestLapTime.isVisible = false
                viewBinding.llUpload.isVisible = false
            }
            
            1 -> {
                viewBinding.googleMapContainer.isVisible = false
                viewBinding.llBestLapTime.isVisible = true
                viewBinding.llUpload.isVisible = false
            }
            
            2 -> {
                viewBinding.googleMapContainer.isVisible = false
                viewBinding.llBestLapTime.isVisible = false
                viewBinding.llUpload.isVisible = true
            }
        }
    }
    
    /**
     * For example, 83456 ms gives 83 total seconds, so 1 minute, 23 seconds and 456 ms, printed as
     * "01:23.456"; minutes are not wrapped into hours, so 3725000 ms prints "62:05.000".
     */
    fun formatLapTime(milliseconds: Long): String {
        val totalSeconds = milliseconds / 1000
        val minutes = totalSeconds / 60
        val seconds = totalSeconds % 60
        val millis = milliseconds % 1000
        return String.format("%02d:%02d.%03d", minutes, seconds, millis)
    }
    
    fun showEditTitleDialog(oldTitle: String) {
        val binding = DialogCxcEditNameBinding.inflate(LayoutInflater.from(this))
        val dialog: AlertDialog = MaterialAlertDialogBuilder(this)
            .setView(binding.root)
            .setCancelable(false)
            .create()
        
        // The literal title "unnamed" shows the counter as full at 3/3 instead of its real length.
        if (oldTitle == "unnamed") {
            binding.tvCounter.text = "3/3"
        } else {
            binding.tvCounter.text = "${oldTitle.length}/3"
        }
        binding.etName.setText(oldTitle)
        // The watcher is added after setText, so the starting text is not checked until the user
        // edits it.
        binding.etName.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable?) {
                binding.tvCounter.text = "${s.toString().length}/3"
                // Confirm is enabled only for a non-empty alphanumeric name of at most 3
                // characters: "AB" shows 2/3 and enables it, "ABCD" shows 4/3 and disables it, and
                // "A-B" also shows the error text.
                if (isValidName(s.toString()) && s.toString().isNotEmpty()) {
                    if (s.toString().length > 3) {
                        binding.tvConfirm.disable()
                        binding.tvConfirm.alpha = 0.3F
                    } else {
                        binding.tvErrorMsg.isVisible = false
                        binding.tvConfirm.enable()
                        binding.tvConfirm.alpha = 1F
                    }
                } else {
                    binding.tvErrorMsg.isVisible = true
                    binding.tvConfirm.disable()
                    binding.tvConfirm.alpha = 0.3F
                }
            }
        })
        binding.tvCancel.singleClick {
            dialog.dismiss()
        }
        // The confirmed name goes into the toolbar first, and the callback then reads it back from
        // there.
        binding.tvConfirm.singleClick {
            val newName = binding.etName.text.toString()
            viewBinding.toolbarLayout.tvName.text = newName
            titleEditCallback?.let { it(viewBinding.toolbarLayout.tvName.text.toString()) }
            dialog.dismiss()
        }
        // The keyboard is requested only once the dialog is showing, so the field is on screen
        // when it takes focus.
        dialog.setOnShowListener {
            binding.etName.showKeyboard()
        }
        dialog.show()
    }
    
    /**
     * Needs one or more ASCII letters or digits, so an empty string or any space, accent or symbol
     * fails.
     */
    fun isValidName(name: String): Boolean {
        return name.matches(Regex(pattern = "^[a-zA-Z0-9]+$"))
    }
    
    // Toggles the visibility of all section markers
    private fun toggleSectionMarkers(activity: CornerByCornerActivity, latLng: LatLng) {
        // Each marker's visibility is flipped on its own, so markers that were hidden become shown
        // and shown ones become hidden; the debug markers flip in the same way.
        activity.sectionMarkers.forEach { marker ->
            marker.isVisible = !marker.isVisible
        }
        activity.debugSectionMarkers.forEach { marker ->
            marker.isVisible = !marker.isVisible
        }
    }
}
