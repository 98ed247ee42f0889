/*
 * Shows live trip figures for an electric vehicle in a ViewPager whose pages all inflate the same
 * six-tile grid. instantiateItem fills every tile with an icon, a label and "--", keeps the
 * binding in viewList and attaches its root, which also serves as the page key; destroyItem
 * detaches that root and drops the binding. The caller pushes fresh data through notifyUpdate or
 * notifiyUpdate, which rewrite every binding still in viewList, converting distance, speed and
 * average consumption to the units chosen in the BaseVehicleDataManager. A page created after the
 * last update keeps showing "--" until the next update arrives.
 */
package com.veltato.bike.ui.vehicle.livetracking.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager
import com.veltato.bike.R
import com.veltato.bike.data.VehicleDataVespaElettrica
import com.veltato.bike.data.VehicleDataVespaElettricaPMP3
import com.veltato.bike.data.vehicle.BaseVehicleDataManager
import com.veltato.bike.data.vehicle.EnergyUnit
import com.veltato.bike.databinding.ViewVehicleLiveTrackingInfoGridElettricaBinding
import com.veltato.bike.ui.vehicle.livetracking.LiveTrackingFragment
import java.text.DecimalFormat
import kotlin.math.roundToInt

/**
 * items only sets the page count; what a page shows depends neither on which entries it holds nor
 * on its position.
 */
class TrackerInfoViewPagerAdapterElettrica (
    private val items: Array<LiveTrackingFragment.InfoType>
): PagerAdapter()
{
    /**
     * Bindings of the pages currently attached, and the only route by which the update methods
     * reach the views, so an entry must leave the list when its page is destroyed or updates keep
     * writing to a detached view.
     */
    private val viewList: ArrayList<ViewVehicleLiveTrackingInfoGridElettricaBinding> = ArrayList()

    /**
     * Number of items grouped onto one page when getCount works out the page total.
     */
    private val ITEMS_PER_SCREEN = 6

    /**
     * The binding is inflated without attaching and then added explicitly, so the root sits in the
     * container exactly once before it is returned.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any
    {
        val v = ViewVehicleLiveTrackingInfoGridElettricaBinding.inflate(LayoutInflater.from(container.context), container, false)

        v.tripDistance.mIcon.setImageResource(R.drawable.ic_distance_elettrica)
        v.tripDistance.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_distance)
        v.tripDistance.mValue.text = "--"

        v.avgConsumption.mIcon.setImageResource(R.drawable.ic_avg_cons_elettrica)
        v.avgConsumption.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_avg_consumption)
        v.avgConsumption.mValue.text = "--"

        v.avgSpeed.mIcon.setImageResource(R.drawable.ic_avg_speed_elettrica)
        v.avgSpeed.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_avg_speed)
        v.avgSpeed.mValue.text = "--"

        v.energyConsumption.mIcon.setImageResource(R.drawable.ic_en_trip_elettrica)
        v.energyConsumption.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_energy_consumption)
        v.energyConsumption.mValue.text = "--"

        v.energyRecovered.mIcon.setImageResource(R.drawable.ic_recover_energy_elettrica)
        v.energyRecovered.mLabel.text = container.context.getString(R.string.live_tracking_info_trip_energy_recovered)
        v.energyRecovered.mValue.text = "--"

        v.residualRange.mIcon.setImageResource(R.drawable.ic_battery_voltage)
        v.residualRange.mLabel.text = container.context.getString(R.string.live_tracking_info_residual_range)
        v.residualRange.mValue.text = "--"

        // Add
        viewList.add(v)
        container.addView(v.root)

        // The returned root is the key object that isViewFromObject and destroyItem later compare
        // against.
        return v.root
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any)
    {
        // The view is detached only when the container is a ViewPager; the safe cast turns a key
        // that is not a View into null.
        container.let { if( it is ViewPager ) it.removeView(item as? View) }
        // Matches by reference against the root returned from instantiateItem, so only the binding
        // of this page is dropped.
        viewList.removeAll { it.root === item }
    }


    /**
     * True when the page view is the very root that instantiateItem returned as the key.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean
    {
        return view == item
    }


    /**
     * Ceiling of items.size divided by ITEMS_PER_SCREEN: 6 items give 5 / 6 + 1 = 1 page and 7
     * give 6 / 6 + 1 = 2, while an empty array gives -1 / 6 + 1 = 1, since integer division
     * truncates toward zero.
     */
    override fun getCount(): Int
    {
        return (items.size -1) / ITEMS_PER_SCREEN + 1
    }


    /**
     * One decimal digit for trip distance, so 12.34 is shown as "12.3".
     */
    private var distanceFormatter = DecimalFormat("0.0")

    /**
     * Update for the VehicleDataVespaElettrica model, which supplies eco bars through
     * getEcoBarsTrip(). Eco bars and brake level are set only here and in notifiyUpdate, because
     * instantiateItem leaves those widgets untouched.
     */
    fun notifyUpdate(vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaElettrica)
    {
        viewList.forEach { v ->
            // Eco Bars
            v.tripEvaluation.indicator.value = vehicleData.getEcoBarsTrip()

            // Brake Level
            v.brakeLevel.value.value = vehicleData.brakeLevel

            // Distance
            vehicleData.tripDistanceKm.let { distanceKM ->
                val distance = vehicleDataManager.distanceFromMetricToCurrentUnit(distanceKM)
                v.tripDistance.mValue.text = distanceFormatter.format(distance)
                v.tripDistance.mLabelUnit.text = vehicleDataManager.distanceUnit.symbol
            }

            // Consumo medio
            vehicleData.tripEnergyAvgConsumption.let { consumptionMKM ->
                val consumption = vehicleDataManager.energyConsumptionFromMetricToCurrentUnit(consumptionMKM)
                // Rounded to a whole number, so 23.6 is shown as "24"; roundToInt throws on NaN.
                v.avgConsumption.mValue.text = consumption.roundToInt().toString()
                v.avgConsumption.mLabelUnit.text = vehicleDataManager.energyConsumptionUnit.symbol
            }

            // Velocità media
            vehicleData.avgSpeedKmH.let { speedKMH ->
                val avgSpeed = vehicleDataManager.speedFromMetricToCurrentUnit(speedKMH)
                v.avgSpeed.mValue.text = avgSpeed.roundToInt().toString()
                v.avgSpeed.mLabelUnit.text = vehicleDataManager.speedUnit.symbol
            }

            // Consumo energia
            v.energyConsumption.mValue.text = vehicleData.tripEnergyConsumption.roundToInt().toString()
            // Energy used and energy recovered are shown unconverted with the metric energy
            // symbol, whatever unit the manager is set to.
            v.energyConsumption.mLabelUnit.text = EnergyUnit.METRIC.symbol

            // Energia recuperta
            v.energyRecovered.mValue.text = vehicleData.tripEnergyRecovered.roundToInt().toString()
            v.energyRecovered.mLabelUnit.text =  EnergyUnit.METRIC.symbol

            // Autonomia residua
            vehicleData.residualRangeKm.let { distanceKM ->
                val distance = vehicleDataManager.distanceFromMetricToCurrentUnit(distanceKM)
                // Residual range is converted like trip distance but shown as a whole number
                // rather than with one decimal.
                v.residualRange.mValue.text = distance.roundToInt().toString()
                v.residualRange.mLabelUnit.text = vehicleDataManager.distanceUnit.symbol
            }
        }
    }

    /**
     * Same tile updates as notifyUpdate, but for the VehicleDataVespaElettricaPMP3 model, which
     * exposes eco bars as the property ecoBarsTrip; the two bodies have to be kept in step for
     * both models to render alike.
     */
    fun notifiyUpdate(vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaElettricaPMP3)
    {
        viewList.forEach { v ->
            // Eco Bars
            v.tripEvaluation.indicator.value = vehicleData.ecoBarsTrip

            // Brake Level
            v.brakeLevel.value.value = vehicleData.brakeLevel

            // Distance
            vehicleData.tripDistanceKm.let { distanceKM ->
                val distance = vehicleDataManager.distanceFromMetricToCurrentUnit(distanceKM)
                v.tripDistance.mValue.text = distanceFormatter.format(distance)
                v.tripDistance.mLabelUnit.text = vehicleDataManager.distanceUnit.symbol
            }

            // Consumo medio
            vehicleData.tripEnergyAvgConsumption.let { consumptionMKM ->
                val consumption = vehicleDataManager.energyConsumptionFromMetricToCurrentUnit(consumptionMKM)
                v.avgConsumption.mValue.text = consumption.roundToInt().toString()
                v.avgConsumption.mLabelUnit.text = vehicleDataManager.energyConsumptionUnit.symbol
            }

            // Velocità media
            vehicleData.avgSpeedKmH.let { speedKMH ->
                val avgSpeed = vehicleDataManager.speedFromMetricToCurrentUnit(speedKMH)
                v.avgSpeed.mValue.text = avgSpeed.roundToInt().toString()
                v.avgSpeed.mLabelUnit.text = vehicleDataManager.speedUnit.symbol
            }

            // Consumo energia
            v.energyConsumption.mValue.text = vehicleData.tripEnergyConsumption.roundToInt().toString()
            v.energyConsumption.mLabelUnit.text = EnergyUnit.METRIC.symbol

            // Energia recuperta
            v.energyRecovered.mValue.text = vehicleData.tripEnergyRecovered.roundToInt().toString()
            v.energyRecovered.mLabelUnit.text =  EnergyUnit.METRIC.symbol

            // Autonomia residua
            vehicleData.residualRangeKm.let { distanceKM ->
                val distance = vehicleDataManager.distanceFromMetricToCurrentUnit(distanceKM)
                v.residualRange.mValue.text = distance.roundToInt().toString()
                v.residualRange.mLabelUnit.text = vehicleDataManager.distanceUnit.symbol
            }
        }
    }
}
