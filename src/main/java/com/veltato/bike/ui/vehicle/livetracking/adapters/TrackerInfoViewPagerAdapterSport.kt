/*
 * Shows live trip figures for a sport-class vehicle as pages in a ViewPager, each page a fixed
 * grid of six tiles. The page count comes from the size of items, but every page inflates the same
 * six tiles, and items is not otherwise read. Pages first show "--" placeholders. Each created
 * binding is kept in viewList until its page is destroyed, so a notifyUpdate call rewrites every
 * page that currently exists. A page created after an update keeps its placeholders until the next
 * notifyUpdate.
 */
package com.veltato.bike.ui.vehicle.livetracking.adapters

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veltato.bike.R
import com.veltato.bike.data.VehicleDataVespaPrimaveraLCD
import com.veltato.bike.data.VehicleDataVespaSport
import com.veltato.bike.data.vehicle.BaseVehicleDataManager
import com.veltato.bike.databinding.ViewVehicleLiveTrackingInfoGridSportBinding
import com.veltato.bike.ui.vehicle.livetracking.LiveTrackingFragment
import java.text.DecimalFormat
import kotlin.math.roundToInt

class TrackerInfoViewPagerAdapterSport (private val items: Array<LiveTrackingFragment.InfoType>) : PagerAdapter() {

    /**
     * Bindings of the pages now attached to the pager. instantiateItem adds to it and destroyItem
     * removes from it; only these pages receive notifyUpdate values.
     */
    private val viewList = mutableListOf<ViewVehicleLiveTrackingInfoGridSportBinding>()
    /**
     * Used only by getCount to group items into pages.
     */
    private val ITEMS_PER_SCREEN = 6

    /**
     * All four formatters keep exactly one decimal, so 12.34 shows as "12.3" and 7 shows as "7.0".
     */
    private val distanceFormatter = DecimalFormat("0.0")
    private val batteryLevelFormatter = DecimalFormat("0.0")
    private val fuelConsumptionFormatter = DecimalFormat("0.0")
    private val averageSpeedFormatter = DecimalFormat("0.0")

    /**
     * The "--" placeholders and the "V" and "%" units are literal strings, not resources.
     */
    @SuppressLint("SetTextI18n")
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // attachToParent is false because the root is added to the container explicitly below,
        // after the binding is recorded.
        val binding: ViewVehicleLiveTrackingInfoGridSportBinding = ViewVehicleLiveTrackingInfoGridSportBinding.inflate(LayoutInflater.from(container.context), container, false)

        binding.tripDistance.mIcon.setImageResource(R.drawable.ic_distance)
        binding.tripDistance.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_distance)
        binding.tripDistance.mValue.text = "--"

        binding.avgConsumption.mIcon.setImageResource(R.drawable.ic_avg_cons)
        binding.avgConsumption.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_avg_consumption)
        binding.avgConsumption.mValue.text = "--"

        binding.avgSpeed.mIcon.setImageResource(R.drawable.ic_avg_speed)
        binding.avgSpeed.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_avg_speed)
        binding.avgSpeed.mValue.text = "--"

        binding.tripEvaluation.mIcon.setImageResource(R.drawable.ic_ecobars)
        binding.tripEvaluation.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_evaluation)
        binding.tripEvaluation.mGraphicValue.setImageResource(R.drawable.fuel_levels)

        binding.battery.mIcon.setImageResource(R.drawable.ic_battery)
        binding.battery.mLabel.text = container.context.getString(R.string.live_tracking_info_battery_voltage)
        binding.battery.mValue.text = "--"
        // The battery and gas units are fixed here, while the distance, consumption and speed
        // units are set on each update from the vehicle data manager's current unit.
        binding.battery.mLabelUnit.text = "V"

        binding.gas.mIcon.setImageResource(R.drawable.ic_gas_opening)
        binding.gas.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_gas)
        binding.gas.mValue.text = "--"
        binding.gas.mLabelUnit.text = "%"

        viewList.add(binding)
        container.addView(binding.root)
        // The root view itself is the page key, which is why isViewFromObject compares by
        // equality.
        return binding.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        (container as? ViewPager)?.removeView(item as? View)
        // Drops the binding whose root is the destroyed page, so later updates no longer write
        // into a detached view.
        viewList.removeAll { it.root == item }
    }

    override fun isViewFromObject(view: View, item: Any)
            = view == item

    override fun getCount()
            = ((items.size - 1) / ITEMS_PER_SCREEN) +1

    /**
     * Converts metric values through the manager before formatting. It sets Android views, so it
     * must run on the main thread.
     */
    fun notifyUpdate(vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaSport) {
        viewList.forEach {
            it.tripDistance.mValue.text = distanceFormatter.format(vehicleDataManager.distanceFromMetricToCurrentUnit(vehicleData.tripDistanceKm))
            it.tripDistance.mLabelUnit.text = vehicleDataManager.distanceUnit.symbol

            it.avgConsumption.mValue.text = fuelConsumptionFormatter.format(vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(vehicleData.avgConsumptionKml))
            it.avgConsumption.mLabelUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol
            it.avgSpeed.mValue.text = averageSpeedFormatter.format(vehicleDataManager.speedFromMetricToCurrentUnit(vehicleData.avgSpeedKmH))
            it.avgSpeed.mLabelUnit.text = vehicleDataManager.speedUnit.symbol
            // The trip evaluation is shown as a drawable level, e.g. 3.6 becomes level 4.
            it.tripEvaluation.mGraphicValue.setImageLevel(vehicleData.tripEvaluation.roundToInt())
            it.battery.mValue.text = batteryLevelFormatter.format(vehicleData.getBatteryLevel())
            // Gas is shown as a whole number with no decimal, e.g. 42.5 rounds to "43".
            it.gas.mValue.text = vehicleData.gas.roundToInt().toString()
        }
    }

    /**
     * Same as the sport overload, except gas is read from gasFiltered.
     */
    fun notifyUpdate(vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaPrimaveraLCD) {
        viewList.forEach {
            it.tripDistance.mValue.text = distanceFormatter.format(vehicleDataManager.distanceFromMetricToCurrentUnit(vehicleData.tripDistanceKm))
            it.tripDistance.mLabelUnit.text = vehicleDataManager.distanceUnit.symbol
            it.avgConsumption.mValue.text = fuelConsumptionFormatter.format(vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(vehicleData.avgConsumptionKml))
            it.avgConsumption.mLabelUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol
            it.avgSpeed.mValue.text = averageSpeedFormatter.format(vehicleDataManager.speedFromMetricToCurrentUnit(vehicleData.avgSpeedKmH))
            it.avgSpeed.mLabelUnit.text = vehicleDataManager.speedUnit.symbol
            it.tripEvaluation.mGraphicValue.setImageLevel(vehicleData.tripEvaluation.roundToInt())
            it.battery.mValue.text = batteryLevelFormatter.format(vehicleData.getBatteryLevel())
            it.gas.mValue.text = vehicleData.gasFiltered.roundToInt().toString()
        }
    }
}
