/*
 * Shows a live-tracking screen for the associated scooter with two pagers: one of gauge quadrants
 * and one of trip figures. onCreate reads the associated model and its family from DataManager,
 * then bindView picks backgrounds by family, builds the quadrant list and info adapter for the
 * exact model, and wires both pagers. While started, the fragment is registered on the default
 * EventBus, and each low-latency data event is routed by its concrete vehicle data class to both
 * adapters. For the GTS 300 Supertech data classes, a flip in the smart range filtering flag
 * rebuilds the quadrant pager with or without a leading smart range gauge.
 */
package com.veltato.bike.ui.vehicle.livetracking

import android.os.Bundle
import android.view.WindowManager
import androidx.viewpager.widget.PagerAdapter
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingFragment
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.VehicleDataVespaElettrica
import com.veltato.bike.data.VehicleDataVespaElettricaPMP3
import com.veltato.bike.data.VehicleDataVespaGts125Supertech
import com.veltato.bike.data.VehicleDataVespaGts125SupertechHella
import com.veltato.bike.data.VehicleDataVespaGts300
import com.veltato.bike.data.VehicleDataVespaGts300Supertech
import com.veltato.bike.data.VehicleDataVespaGts300SupertechHella
import com.veltato.bike.data.VehicleDataVespaPrimavera125
import com.veltato.bike.data.VehicleDataVespaPrimaveraLCD
import com.veltato.bike.data.VehicleDataVespaSport
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.events.VehicleManagerEvent
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.data.vehicle.VespaFamily
import com.veltato.bike.databinding.FragmentVehicleLiveTrackingBinding
import com.veltato.bike.ui.vehicle.livetracking.adapters.TrackerInfoViewPagerAdapterElettrica
import com.veltato.bike.ui.vehicle.livetracking.adapters.TrackerInfoViewPagerAdapterGts125Supertech
import com.veltato.bike.ui.vehicle.livetracking.adapters.TrackerInfoViewPagerAdapterGts300
import com.veltato.bike.ui.vehicle.livetracking.adapters.TrackerInfoViewPagerAdapterGts300Supertech
import com.veltato.bike.ui.vehicle.livetracking.adapters.TrackerInfoViewPagerAdapterSport
import com.veltato.bike.ui.vehicle.livetracking.adapters.TrackerQuadrantViewPagerAdapter
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * View binding is inflated through the base class, and every view access below goes through
 * viewBinding.
 */
class LiveTrackingFragment :
    BaseViewBindingFragment<FragmentVehicleLiveTrackingBinding>(
        FragmentVehicleLiveTrackingBinding::inflate
    ) {

    /**
     * Assigned in bindView only when a model is associated, and replaced by updateQuadrantPager
     * whenever the smart range flag flips.
     */
    private lateinit var adapterQuadrant: TrackerQuadrantViewPagerAdapter

    /**
     * Typed as the plain PagerAdapter because the concrete class depends on the model;
     * onDataReceived casts it back by data class, so the model-to-adapter mapping in
     * genAdapterInfo and those casts must stay in step.
     */
    private lateinit var adapterInfo: PagerAdapter

    /**
     * Gauge kinds handed to TrackerQuadrantViewPagerAdapter; the two smart range kinds never
     * appear in the per-model base lists and are only prepended by genQuadrantTypeList when smart
     * range is on.
     */
    enum class QuadrantType {
        RPM,
        SPEED,
        FUEL_CONSUMPTION,
        TORQUE,
        ENERGY_POWER,
        ENERGY_CONSUMPTION,
        ACCELERATION,
        SLIPPING,
        SMART_RANGE,
        SMART_RANGE_ELECTRIC,
    }

    /**
     * Trip figures handed to the info adapters; the three shared kinds lead every array built in
     * genAdapterInfo, the three energy figures after them are used only for Elettrica models, and
     * the other kinds are not placed in any array here.
     */
    enum class InfoType {
        TRIP_DISTANCE, //shared
        AVG_SPEED, //shared
        TRIP_EVALUATION, //shared
        BATTERY_VOLTAGE,
        TRIP_AVG_FUEL_CONSUMPTION,
        TRIP_AVG_ENERGY_CONSUMPTION,
        TRIP_ENERGY_CONSUMPTION,
        TRIP_ENERGY_RECOVERED,
        BRAKE_LEVEL,
        RESIDUAL_RANGE,
    }

    /**
     * Fills the vehicle fields from DataManager so that bindView can read them; the family is
     * derived from a model that may be null.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        associatedVehicleModel = DataManager.getAssociatedVehicleModel()
        associatedVehicleType = VespaFamily.fromVehicleModel(associatedVehicleModel)
    }

    var associatedVehicleModel: VehicleModel? = null
    lateinit var associatedVehicleType: VespaFamily
    /**
     * Starts false, so the first quadrant list has no smart range gauge until a Supertech data
     * event reports filtering as on.
     */
    var smartRangeEnabled: Boolean = false


    override fun bindView() {
        super.bindView()

        // Only the three listed families change the backgrounds; any other family keeps the
        // layout's own.
        when (associatedVehicleType) {
            VespaFamily.ELETTRICA -> {
                viewBinding.root.setBackgroundResource(R.drawable.bg_livetracking_bottom_elettrica)
                viewBinding.topBackground.setImageResource(R.drawable.bg_livetracking_top_elettrica)
            }
            VespaFamily.GTS -> {
                viewBinding.root.setBackgroundResource(R.drawable.bg_livetracking_bottom)
                viewBinding.topBackground.setImageResource(R.drawable.bg_livetracking_top)
            }
            VespaFamily.SPORT -> {
                viewBinding.root.setBackgroundResource(R.drawable.bg_livetracking_bottom_sport)
                viewBinding.topBackground.setImageResource(R.drawable.bg_livetracking_top_sport)
            }
            else ->
                Unit
        }

        // With no associated model, neither pager gets an adapter, yet the close button and the
        // screen log below are still set up.
        associatedVehicleModel?.let { vehicleModel ->
            val quadrantTypeList: Array<QuadrantType> =
                genQuadrantTypeList(vehicleModel, smartRangeEnabled)
            adapterInfo = genAdapterInfo(vehicleModel)

            viewBinding.vehicleLiveTrackingQuadrantPagerIndicator.setupWithViewPager(
                viewBinding.vehicleLiveTrackingQuadrantPager,
                true
            )

            // offscreenPageLimit of 1 keeps one page on each side of the current one alive, so
            // neighbouring gauges keep receiving updates.
            adapterQuadrant = TrackerQuadrantViewPagerAdapter(quadrantTypeList)
            viewBinding.vehicleLiveTrackingQuadrantPager.apply {
                offscreenPageLimit = 1
                adapter = adapterQuadrant
            }.also {
                viewBinding.vehicleLiveTrackingQuadrantPagerIndicator.setupWithViewPager(
                    it,
                    true
                )
            }

            viewBinding.vehicleLiveTrackingInfoPager.apply {
                adapter = adapterInfo
            }
        }
        // Closing defers to the host activity's back handling instead of removing the fragment
        // directly.
        viewBinding.closeButton.setOnClickListener {
            activity?.onBackPressed()
        }

        // Reports this screen to analytics under the fixed name live_tracking.
        firebaseAnalytics.setScreen(requireActivity(), "live_tracking")
    }

    /**
     * Builds the page order of gauges for a model and optionally puts a smart range gauge first;
     * for example, GTS_300_SUPERTECH with smart range on gives SMART_RANGE, RPM, ACCELERATION,
     * SLIPPING, FUEL_CONSUMPTION, and ELETTRICA_TFT gives SMART_RANGE_ELECTRIC, TORQUE,
     * ENERGY_POWER, ENERGY_CONSUMPTION.
     */
    private fun genQuadrantTypeList(
        vehicleModel: VehicleModel,
        smartRangeEnabled: Boolean
    ): Array<QuadrantType> {
        // Used as an expression without else, so every VespaModel value must have a branch and a
        // newly added model will not compile until it gets one.
        val quadrantTypeList = when (VespaFamily.VespaModel.fromVehicleModel(vehicleModel)) {
            VespaFamily.VespaModel.GTS_300_SUPERTECH,
            VespaFamily.VespaModel.GTS_300_SUPERTECH_HELLA,
            VespaFamily.VespaModel.GTS_300_HELLA,
            VespaFamily.VespaModel.GTS_300,
            VespaFamily.VespaModel.GTS_125_HELLA,
            VespaFamily.VespaModel.GTS_125_SUPERTECH_HELLA,
            VespaFamily.VespaModel.GTV_300_HELLA
            -> arrayOf(
                QuadrantType.RPM,
                QuadrantType.ACCELERATION,
                QuadrantType.SLIPPING,
                QuadrantType.FUEL_CONSUMPTION
            )
            VespaFamily.VespaModel.GTS_125_SUPERTECH -> arrayOf(
                QuadrantType.RPM,
                QuadrantType.ACCELERATION,
                QuadrantType.FUEL_CONSUMPTION
            )
            VespaFamily.VespaModel.ELETTRICA_LCD,
            VespaFamily.VespaModel.ELETTRICA, VespaFamily.VespaModel.ELETTRICA_TFT
            -> arrayOf(
                QuadrantType.TORQUE,
                QuadrantType.ENERGY_POWER,
                QuadrantType.ENERGY_CONSUMPTION
            )

            VespaFamily.VespaModel.SPORT -> arrayOf(
                QuadrantType.SPEED,
                QuadrantType.RPM,
                QuadrantType.FUEL_CONSUMPTION,
            )

            VespaFamily.VespaModel.PRIMAVERA_LCD -> arrayOf(
                QuadrantType.RPM,
                QuadrantType.ACCELERATION,
                QuadrantType.FUEL_CONSUMPTION
            )

            VespaFamily.VespaModel.PRIMAVERA_TFT -> arrayOf(
                QuadrantType.RPM,
                QuadrantType.ACCELERATION,
                QuadrantType.FUEL_CONSUMPTION
            )

        }
        // Inserting at index 0 makes the smart range gauge the first page; when smart range is
        // off, the base array is returned unchanged.
        return if (smartRangeEnabled) {
            val list = quadrantTypeList.toMutableList()
            // Among the models, only ELETTRICA_TFT gets the electric smart range gauge; every
            // other model, including the other Elettrica variants, gets SMART_RANGE.
            if (VespaFamily.VespaModel.fromVehicleModel(vehicleModel) == VespaFamily.VespaModel.ELETTRICA_TFT){
                list.add(0, QuadrantType.SMART_RANGE_ELECTRIC)
            } else {
                list.add(0, QuadrantType.SMART_RANGE)
            }
            list.toTypedArray()
        } else {
            quadrantTypeList
        }
    }

    /**
     * Picks the info adapter class per model, assigns it to adapterInfo and also returns it; for
     * example, GTS_125_HELLA and PRIMAVERA_TFT both get
     * TrackerInfoViewPagerAdapterGts300Supertech, while PRIMAVERA_LCD shares the Sport adapter.
     */
    private fun genAdapterInfo(vehicleModel: VehicleModel): PagerAdapter {
        adapterInfo = when (VespaFamily.VespaModel.fromVehicleModel(vehicleModel)) {

            VespaFamily.VespaModel.GTS_125_HELLA,
            VespaFamily.VespaModel.GTS_300_SUPERTECH,
            VespaFamily.VespaModel.GTS_300_SUPERTECH_HELLA,
            VespaFamily.VespaModel.GTS_125_SUPERTECH_HELLA,
            VespaFamily.VespaModel.GTS_300_HELLA,
            VespaFamily.VespaModel.GTV_300_HELLA -> {
                TrackerInfoViewPagerAdapterGts300Supertech(
                    arrayOf(
                        InfoType.TRIP_DISTANCE,
                        InfoType.AVG_SPEED,
                        InfoType.TRIP_EVALUATION,
                    )
                )
            }

            VespaFamily.VespaModel.GTS_125_SUPERTECH -> {
                TrackerInfoViewPagerAdapterGts125Supertech(
                    arrayOf(
                        InfoType.TRIP_DISTANCE,
                        InfoType.AVG_SPEED,
                        InfoType.TRIP_EVALUATION,
                    )
                )
            }
            VespaFamily.VespaModel.GTS_300 -> {
                TrackerInfoViewPagerAdapterGts300(
                    arrayOf(
                        InfoType.TRIP_DISTANCE,
                        InfoType.AVG_SPEED,
                        InfoType.TRIP_EVALUATION,
                    )
                )
            }
            // All three Elettrica variants share one adapter and are the only models given six
            // figures instead of three.
            VespaFamily.VespaModel.ELETTRICA_LCD,
            VespaFamily.VespaModel.ELETTRICA, VespaFamily.VespaModel.ELETTRICA_TFT -> {
                TrackerInfoViewPagerAdapterElettrica(
                    arrayOf(
                        InfoType.TRIP_DISTANCE,
                        InfoType.AVG_SPEED,
                        InfoType.TRIP_EVALUATION,
                        InfoType.RESIDUAL_RANGE,
                        InfoType.TRIP_AVG_ENERGY_CONSUMPTION,
                        InfoType.TRIP_ENERGY_CONSUMPTION,
                    )
                )
            }
            VespaFamily.VespaModel.SPORT -> {
                TrackerInfoViewPagerAdapterSport(
                    arrayOf(
                        InfoType.TRIP_DISTANCE,
                        InfoType.AVG_SPEED,
                        InfoType.TRIP_EVALUATION,
                    )
                )
            }
            VespaFamily.VespaModel.PRIMAVERA_LCD -> {
                TrackerInfoViewPagerAdapterSport(
                    arrayOf(
                        InfoType.TRIP_DISTANCE,
                        InfoType.AVG_SPEED,
                        InfoType.TRIP_EVALUATION,
                    )
                )
            }
            VespaFamily.VespaModel.PRIMAVERA_TFT -> {
                TrackerInfoViewPagerAdapterGts300Supertech(
                    arrayOf(
                        InfoType.TRIP_DISTANCE,
                        InfoType.AVG_SPEED,
                        InfoType.TRIP_EVALUATION,
                    )
                )
            }
        }
        return adapterInfo
    }

    /**
     * Swaps in a fresh quadrant adapter with the same offscreen limit bindView uses, so the pager
     * reflects a changed gauge list from its first page.
     */
    private fun updateQuadrantPager(quadrantTypeList: Array<QuadrantType>) {
        adapterQuadrant = TrackerQuadrantViewPagerAdapter(quadrantTypeList)
        viewBinding.vehicleLiveTrackingQuadrantPager.apply {
            offscreenPageLimit = 1
            adapter = adapterQuadrant
        }
    }

    /**
     * Registering in onStart and unregistering in onStop limits event delivery to the time the
     * fragment is started.
     */
    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        super.onStop()
    }

    /**
     * The screen stays awake only between onResume and onPause, since onPause clears the same
     * flag.
     */
    override fun onResume() {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onResume()
    }

    override fun onPause() {
        activity?.window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        super.onPause()
    }

    /**
     * MAIN thread mode runs adapter updates on the UI thread; data classes not matched below are
     * ignored, and a cast to the wrong info adapter class throws ClassCastException.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDataReceived(event: VehicleManagerEvent.OnLowLatencyDataUpdated) {
        when (event.vehicleData) {
            is VehicleDataVespaElettrica -> {
                adapterQuadrant.notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
                (adapterInfo as TrackerInfoViewPagerAdapterElettrica).notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
            }
            is VehicleDataVespaElettricaPMP3 -> {
                // The PMP3 Elettrica data goes through the notifiyUpdate methods rather than
                // notifyUpdate, on both adapters.
                adapterQuadrant.notifiyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
                (adapterInfo as TrackerInfoViewPagerAdapterElettrica).notifiyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
            }
            is VehicleDataVespaSport -> {
                adapterQuadrant.notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
                (adapterInfo as TrackerInfoViewPagerAdapterSport).notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
            }
            is VehicleDataVespaPrimavera125 -> {
                // Primavera 125 data casts to the Gts300Supertech adapter, which matches
                // genAdapterInfo giving that adapter to PRIMAVERA_TFT.
                adapterQuadrant.notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
                (adapterInfo as TrackerInfoViewPagerAdapterGts300Supertech).notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
            }
            is VehicleDataVespaPrimaveraLCD -> {
                adapterQuadrant.notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
                (adapterInfo as TrackerInfoViewPagerAdapterSport).notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
            }
            is VehicleDataVespaGts300Supertech -> {

                // The comparison has to happen before the flag is stored below; for example, with
                // the flag false and an event reporting true, the pager is rebuilt with
                // SMART_RANGE first and the flag becomes true, so later events reporting true skip
                // the rebuild.
                if (smartRangeEnabled != (event.vehicleData).smartRangeDataFiltering) {
                    associatedVehicleModel?.run {
                        val quadrantTypeList = genQuadrantTypeList(
                            this,
                            (event.vehicleData).smartRangeDataFiltering
                        )
                        updateQuadrantPager(quadrantTypeList)
                    }
                }
                smartRangeEnabled = (event.vehicleData).smartRangeDataFiltering

                // Runs after any rebuild, so a freshly created quadrant adapter receives this
                // event's data straight away.
                adapterQuadrant.notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
                (adapterInfo as TrackerInfoViewPagerAdapterGts300Supertech).notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
            }

            is VehicleDataVespaGts125Supertech -> {
                adapterQuadrant.notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
                (adapterInfo as TrackerInfoViewPagerAdapterGts125Supertech).notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
            }
            is VehicleDataVespaGts300 -> {
                adapterQuadrant.notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
                (adapterInfo as TrackerInfoViewPagerAdapterGts300).notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
            }
            is VehicleDataVespaGts300SupertechHella -> {

                // Same flip check as for VehicleDataVespaGts300Supertech; both data classes map to
                // the Gts300Supertech info adapter.
                if (smartRangeEnabled != (event.vehicleData).smartRangeDataFiltering) {
                    associatedVehicleModel?.run {
                        val quadrantTypeList = genQuadrantTypeList(
                            this,
                            (event.vehicleData).smartRangeDataFiltering
                        )
                        updateQuadrantPager(quadrantTypeList)
                    }
                }
                smartRangeEnabled = (event.vehicleData).smartRangeDataFiltering

                adapterQuadrant.notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
                (adapterInfo as TrackerInfoViewPagerAdapterGts300Supertech).notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
            }

            is VehicleDataVespaGts125SupertechHella -> {
                // GTS 125 Supertech Hella data uses the Gts300Supertech adapter, matching
                // genAdapterInfo for GTS_125_SUPERTECH_HELLA, but it does not get the smart range
                // check.
                adapterQuadrant.notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
                (adapterInfo as TrackerInfoViewPagerAdapterGts300Supertech).notifyUpdate(
                    DataManager.getVehicleDataManager(),
                    event.vehicleData
                )
            }
        }
    }

    /**
     * newInstance takes no arguments, because the fragment reads its vehicle from DataManager in
     * onCreate.
     */
    companion object {
        @JvmStatic
        fun newInstance() = LiveTrackingFragment()
    }
}
