/*
 * Shows live trip figures for a vehicle that reports fuel consumption, in a ViewPager whose pages
 * all inflate the same six-tile grid. instantiateItem gives each tile its icon and label, sets
 * "--" or the eco-bars drawable, keeps the binding in viewList and attaches its root as the page
 * key; destroyItem detaches that root and drops the binding. notifyUpdate rewrites every binding
 * still in viewList, converting distance, fuel consumption and speed to the units set in the
 * BaseVehicleDataManager, so a page created after the last call shows "--" until the next one.
 */
package com.veltato.bike.ui.vehicle.livetracking.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veltato.bike.R
import com.veltato.bike.data.VehicleDataVespaGts125Supertech
import com.veltato.bike.data.vehicle.BaseVehicleDataManager
import com.veltato.bike.databinding.ViewVehicleLiveTrackingInfoGridGts125SupertechBinding
import com.veltato.bike.ui.vehicle.livetracking.LiveTrackingFragment
import java.text.DecimalFormat
import kotlin.math.roundToInt

class TrackerInfoViewPagerAdapterGts125Supertech (
    private val items: Array<LiveTrackingFragment.InfoType>
): PagerAdapter()
{
    /**
     * Bindings of attached pages; notifyUpdate writes only to these, so each one must leave the
     * list when its page is destroyed.
     */
    private val viewList: ArrayList<ViewVehicleLiveTrackingInfoGridGts125SupertechBinding> = ArrayList()

    private val ITEMS_PER_SCREEN = 6

    override fun instantiateItem(container: ViewGroup, position: Int): Any
    {
        val v = ViewVehicleLiveTrackingInfoGridGts125SupertechBinding.inflate(LayoutInflater.from(container.context), container, false)

        v.tripDistance.mIcon.setImageResource(R.drawable.ic_distance)
        v.tripDistance.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_distance)
        v.tripDistance.mValue.text = "--"

        v.avgConsumption.mIcon.setImageResource(R.drawable.ic_avg_cons)
        v.avgConsumption.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_avg_consumption)
        v.avgConsumption.mValue.text = "--"

        v.avgSpeed.mIcon.setImageResource(R.drawable.ic_avg_speed)
        v.avgSpeed.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_avg_speed)
        v.avgSpeed.mValue.text = "--"

        v.tripEvaluation.mIcon.setImageResource(R.drawable.ic_ecobars)
        v.tripEvaluation.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_evaluation)
        v.tripEvaluation.mGraphicValue.setImageResource(R.drawable.fuel_levels)

        v.battery.mIcon.setImageResource(R.drawable.ic_battery)
        v.battery.mLabel.text = container.context.getString(R.string.live_tracking_info_battery_voltage)
        v.battery.mValue.text = "--"
        // The battery and gas unit labels are fixed here and never changed by notifyUpdate, unlike
        // the other tiles, whose unit labels follow the manager's settings.
        v.battery.mLabelUnit.text = "V"

        v.gas.mIcon.setImageResource(R.drawable.ic_gas_opening)
        v.gas.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_gas)
        v.gas.mValue.text = "--"
        v.gas.mLabelUnit.text = "%"

        // Add
        viewList.add(v)
        container.addView(v.root)

        return v.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any)
    {
        container.let { if( it is ViewPager ) it.removeView(item as? View) }
        // Drops the binding whose root is the destroyed page's key object.
        viewList.removeAll { it.root == item }
    }


    override fun isViewFromObject(view: View, item: Any): Boolean
    {
        return view == item
    }


    override fun getCount(): Int
    {
        // Pages needed at ITEMS_PER_SCREEN items each: 12 items give 11 / 6 + 1 = 2 pages and 13
        // give 3, while an empty array still gives 1.
        return (items.size -1) / ITEMS_PER_SCREEN + 1
    }


    /**
     * Four separate one-decimal formatters, so average speed shows 42.56 as "42.6" rather than as
     * a whole number.
     */
    private var distanceFormatter = DecimalFormat("0.0")
    private var batteryLevelFormatter = DecimalFormat("0.0")
    private var fuelConsumptionFormatter = DecimalFormat("0.0")
    private var averageSpeedFormatter = DecimalFormat("0.0")

    fun notifyUpdate(vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaGts125Supertech)
    {
        // Eco bars are rounded to an Int and passed to setImageLevel on the fuel_levels drawable;
        // battery voltage keeps one decimal with no unit conversion; gasFiltered is rounded to a
        // whole number beside the fixed "%".
        viewList.forEach { v ->

            // Distance
            vehicleData.tripDistanceKm.let { distanceKM ->
                val distance = vehicleDataManager.distanceFromMetricToCurrentUnit(distanceKM)
                v.tripDistance.mValue.text = distanceFormatter.format(distance)
                v.tripDistance.mLabelUnit.text = vehicleDataManager.distanceUnit.symbol
            }

            // Avg Fuel Consumption
            vehicleData.avgConsumptionKml.let { avgConsumptionKml ->
                val avgConsumption = vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(avgConsumptionKml)
                // Average consumption goes from the metric figure through the manager's conversion
                // and is printed with one decimal next to the manager's current fuel-consumption
                // symbol.
                v.avgConsumption.mValue.text = fuelConsumptionFormatter.format(avgConsumption)
                v.avgConsumption.mLabelUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol
            }

            // Avg Speed
            vehicleData.avgSpeedKmH.let { avgSpeedkMH ->
                val avgSpeed = vehicleDataManager.speedFromMetricToCurrentUnit(avgSpeedkMH)
                v.avgSpeed.mValue.text = averageSpeedFormatter.format(avgSpeed)
                v.avgSpeed.mLabelUnit.text = vehicleDataManager.speedUnit.symbol
            }

            // Eco Bars
            v.tripEvaluation.mGraphicValue.setImageLevel( vehicleData.tripEvaluation.roundToInt() )

            // Battery Level
            v.battery.mValue.text = batteryLevelFormatter.format( vehicleData.batteryLevel )

            //  Gas Filtered
            v.gas.mValue.text = vehicleData.gasFiltered.roundToInt().toString()
        }
    }

}
