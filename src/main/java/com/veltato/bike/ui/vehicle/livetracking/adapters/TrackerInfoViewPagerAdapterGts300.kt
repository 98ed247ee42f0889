/*
 * Builds the pages of a ViewPager that show live trip and engine readings for one vehicle data
 * type, and refreshes them on demand. instantiateItem inflates a grid, fills its icons, labels and
 * "--" placeholders, records the binding in viewList and returns the root view as the page key,
 * and destroyItem drops that binding again. notifyUpdate walks every binding still in viewList and
 * writes converted, formatted values, so a page created after an update shows placeholders until
 * the next call. The page count depends only on the size of items, and the grid content is the
 * same at every position.
 */
package com.veltato.bike.ui.vehicle.livetracking.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.veltato.bike.R
import com.veltato.bike.data.VehicleDataVespaGts300
import com.veltato.bike.data.vehicle.BaseVehicleDataManager
import com.veltato.bike.databinding.ViewVehicleLiveTrackingInfoGridGts300Binding
import com.veltato.bike.ui.vehicle.livetracking.LiveTrackingFragment

import java.text.DecimalFormat
import java.util.ArrayList

import kotlin.math.roundToInt

/**
 * View pager for tracker info
 */
class TrackerInfoViewPagerAdapterGts300(private val items: Array<LiveTrackingFragment.InfoType>) : PagerAdapter() {

    /**
     * Bindings of the pages currently created; notifyUpdate writes only to these, and destroyItem
     * prunes them so detached pages stop being updated.
     */
    private val viewList = ArrayList<ViewVehicleLiveTrackingInfoGridGts300Binding>()

    /**
     * Divisor used by getCount to turn the item count into pages.
     */
    private val ITEMS_PER_SCREEN = 6

    /**
     * Pattern "0.0" prints one decimal and at least one integer digit, e.g. 12.34 becomes "12.3"
     * and 0.5 becomes "0.5"; the decimal separator follows the default locale.
     */
    private var distanceFormatter = DecimalFormat("0.0")
    private var batteryLevelFormatter = DecimalFormat("0.0")
    private var fuelConsumptionFormatter = DecimalFormat("0.0")
    private var averageSpeedFormatter = DecimalFormat("0.0")

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val binding = ViewVehicleLiveTrackingInfoGridGts300Binding.inflate(LayoutInflater.from(container.context), container, false)
        // The tag carries the page index; nothing in this adapter reads it back.
        binding.root.tag = position
        // Info items population
        binding.tripDistance.mIcon.setImageResource(R.drawable.ic_distance)
        binding.tripDistance.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_distance)
        // Placeholder shown until notifyUpdate writes a value.
        binding.tripDistance.mValue.text = "--"

        binding.avgConsumption.mIcon.setImageResource(R.drawable.ic_avg_cons)
        binding.avgConsumption.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_avg_consumption)
        binding.avgConsumption.mValue.text = "--"

        binding.avgSpeed.mIcon.setImageResource(R.drawable.ic_avg_speed)
        binding.avgSpeed.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_avg_speed)
        binding.avgSpeed.mValue.text = "--"

        binding.coolantTemp.mIcon.setImageResource(R.drawable.ic_coolant_temp)
        binding.coolantTemp.mLabel.text = container.context.getString(R.string.live_tracking_info_coolant_temp)
        binding.coolantTemp.mValue.text = "--"

        binding.battery.mIcon.setImageResource(R.drawable.ic_battery)
        binding.battery.mLabel.text = container.context.getString(R.string.live_tracking_info_battery_voltage)
        binding.battery.mValue.text = "--"
        // Battery and gas units are fixed here, while the other units are set on every update
        // because they follow the data manager's current unit.
        binding.battery.mLabelUnit.text = "V"

        binding.gas.mIcon.setImageResource(R.drawable.ic_gas_opening)
        binding.gas.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_gas)
        binding.gas.mValue.text = "--"
        binding.gas.mLabelUnit.text = "%"

        // Add views to list and container
        viewList.add(binding)
        container.addView(binding.root)
        // The root view itself is the page key that isViewFromObject compares against.
        return binding.root
    }

    /**
     * The view is removed only when the container is a ViewPager, but the binding leaves viewList
     * in either case.
     */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        (container as? ViewPager)?.removeView(item as? View)
        // Pages are appended in creation order, so drop the binding of this page's root
        viewList.removeAll { it.root == item }
    }

    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view == item
    }

    /**
     * Rounds the item count up to whole screens: 6 items gives 5/6+1 = 1 page, 7 gives 6/6+1 = 2,
     * and an empty array gives -1/6+1 = 1 because integer division truncates toward zero.
     */
    override fun getCount(): Int {
        return (items.size - 1) / ITEMS_PER_SCREEN + 1
    }

    /**
     * Rewrites all readings on every created page; trip evaluation is rounded to the nearest whole
     * number, ties upward, before it reaches the indicator.
     */
    fun notifyUpdate(vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaGts300) {
        //Update grids
        viewList.forEach { view ->

            view.tripEvaluationLight.indicator.setValue(vehicleData.tripEvaluation.roundToInt())

            val tractionControlLevel = vehicleData.tractionControlLevel
            // Any level above zero shows "ON" and zero or below shows "OFF", while the indicator
            // receives the level unchanged.
            view.tractionControlLight.value.text = if (tractionControlLevel > 0) "ON" else "OFF"
            view.tractionControlLight.indicator.setValue(tractionControlLevel)

            // Distance, consumption and speed go through the data manager's conversion and then a
            // one-decimal formatter, with the unit label refreshed in the same pass.
            view.tripDistance.mValue.text = distanceFormatter.format(vehicleDataManager.distanceFromMetricToCurrentUnit(vehicleData.tripDistanceKm))
            view.tripDistance.mLabelUnit.text = vehicleDataManager.distanceUnit.symbol

            view.avgConsumption.mValue.text = fuelConsumptionFormatter.format(vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(vehicleData.avgConsumptionKml))
            view.avgConsumption.mLabelUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol

            view.avgSpeed.mValue.text =
                averageSpeedFormatter.format(vehicleDataManager.speedFromMetricToCurrentUnit(vehicleData.avgSpeedKmH))
            view.avgSpeed.mLabelUnit.text = vehicleDataManager.speedUnit.symbol

            // Converted first and rounded afterwards, e.g. 89.6 becomes "90"; roundToInt throws
            // IllegalArgumentException for NaN.
            view.coolantTemp.mValue.text =
                vehicleDataManager.temperatureFromCelsiusToCurrentUnit(vehicleData.coolantTemperatureCelsius).roundToInt().toString()
            view.coolantTemp.mLabelUnit.text = vehicleDataManager.temperatureUnit.symbol

            // Battery level is formatted to one decimal with no unit conversion.
            view.battery.mValue.text = batteryLevelFormatter.format(vehicleData.batteryLevel)

            // Gas opening is shown as a rounded whole number with no conversion, e.g. 42.5 becomes
            // "43".
            view.gas.mValue.text = vehicleData.gasFiltered.roundToInt().toString()
        }
    }
}
