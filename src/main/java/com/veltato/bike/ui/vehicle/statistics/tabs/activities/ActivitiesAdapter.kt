/*
 * Shows a vehicle's activity history as list rows, one per Activity, with an icon, a title, a
 * description that depends on the activity type, and the start date and time. updateActivities
 * swaps in a new list and redraws every row. onBindViewHolder then passes each item, together with
 * the vehicle family, to ActivityHolder.bind. bind reads unit conversions and trip data files from
 * DataManager's vehicle data manager. For trips, it picks fuel or battery figures according to the
 * family.
 */
package com.veltato.bike.ui.vehicle.statistics.tabs.activities

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.elnobex.utils.date.XRDateUtils
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.VehicleDataVespaElettrica
import com.veltato.bike.data.vehicle.VespaFamily
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.databinding.FragmentTabActivitiesItemBinding
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.min
import kotlin.math.roundToInt

class ActivitiesAdapter : RecyclerView.Adapter<ActivitiesAdapter.ActivityHolder>() {

    private var activities: List<Activity> = ArrayList()
    /**
     * Read once, when the adapter is built, from DataManager.associatedVehicleModel. If the
     * associated vehicle changes later, rows keep the family of the old one until a new adapter is
     * created.
     */
    val vehicleType: VespaFamily = VespaFamily.fromVehicleModel(DataManager.associatedVehicleModel)
    /**
     * Replaces the list reference rather than copying it. notifyDataSetChanged rebinds every
     * visible row, with no diffing or animation.
     */
    fun updateActivities(activities: List<Activity>) {
        this.activities = activities
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivityHolder {
        val binding = FragmentTabActivitiesItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent, false
        )
        return ActivityHolder(binding)
    }

    /**
     * Caches the row's views from the binding. bind must fully reset them, because a recycled
     * holder still shows the previous item's state.
     */
    class ActivityHolder(itemView: FragmentTabActivitiesItemBinding) : RecyclerView.ViewHolder(itemView.root) {

        /**
         * The formatters are built once per holder with the default locale at creation time, so a
         * locale change only affects holders created after it.
         */
        val dateFormat = SimpleDateFormat("EE dd MMM", Locale.getDefault())
        val hourFormat = SimpleDateFormat("HH:mm", Locale.getDefault())
        val consumtionFormat = DecimalFormat("0.0")

        /**
         * These thresholds are fixed numbers put into the low fuel and low SOC subtitles. They are
         * not read from the activity.
         */
        val fuelBelowValue = 15
        val socBelowValue = 5


        var icon: ImageView = itemView.icon
        var title: TextView = itemView.title
        var description: TextView = itemView.description
        var date: TextView = itemView.date
        var time: TextView = itemView.time
        var chevron: View = itemView.chevron
        var gpsIndicator: View = itemView.gpsIndicator

        fun bind(activity: Activity, vehicleType: VespaFamily) {
            val vehicleDataManager = DataManager.getVehicleDataManager()
            val resources = itemView.resources
            // Hidden first because holders are recycled. Only the TRIP branch makes the chevron
            // and GPS indicator visible again.
            chevron.visibility = View.GONE
            gpsIndicator.visibility = View.GONE
            when (activity.type) {
                Activity.Type.TRIP -> {

                    val updatedValue = vehicleDataManager.distanceFromMetricToCurrentUnit(activity.updatedValue)
                    val unit = vehicleDataManager.distanceUnit.symbol
                    // A null endTimestamp means the trip has not ended, so the last update time
                    // ends the span. Timestamps are in milliseconds: a span of 5,400,000 becomes
                    // 5400 seconds before the HH:MM:SS conversion.
                    val endTime = activity.endTimestamp ?: activity.updateTimestamp
                    val formattedTime = XRDateUtils.convertSecondsToHHMMSS((endTime - activity.timestamp) / 1000)
                    // Starts empty and is filled only by the family branches below.
                    var consumption = ""
                    when(vehicleType) {
                        VespaFamily.SPORT, VespaFamily.GTS -> {
                                // Distance per litre is computed from the raw metric value before
                                // unit conversion, so 60 over 2 litres gives 30.0 and is then
                                // converted and printed with one decimal. Zero litres gives 0.0
                                // instead of dividing by zero.
                                val fuelCons = if (activity.consumedLiters > 0) activity.updatedValue / activity.consumedLiters else 0.0
                                consumption = consumtionFormat.format(vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(fuelCons))

                            }

                        VespaFamily.ELETTRICA -> {
                            // Battery percentage used, capped at 100
                            val consBatterySOC = activity.tripEnergyCons / VehicleDataVespaElettrica.BATTERY_CAPACITY_WH
                            consumption = consumtionFormat.format(min(100.0,(consBatterySOC *102)))
                        }
                        }
                    // The symbol is chosen in a separate when over the same families, so both
                    // whens must be kept in step when a family is added.
                    var consumptionSymbol = ""
                    when(vehicleType) {
                        VespaFamily.SPORT, VespaFamily.GTS -> {
                            consumptionSymbol = vehicleDataManager.fuelConsumptionUnit.symbol

                        }

                        VespaFamily.ELETTRICA -> {
                            consumptionSymbol = "% BATT."

                        }
                    }


                    val text = itemView.rootView.context.getString(R.string.statistics_activity_distance_in_time)
                    // The string resource must take five arguments in this order: converted
                    // distance, unit symbol, duration, consumption and consumption symbol.
                    val description = text.format(updatedValue, unit, formattedTime, consumption, consumptionSymbol)
                    // A trip with no end timestamp gets the last trip title. Finished trips get
                    // the normal trip title.
                    title.setText(if (activity.endTimestamp == null) R.string.statistics_activity_last_trip_title else R.string.statistics_activity_trip_title)
                    this.description.text = description

                    icon.setImageResource(R.drawable.ic_your_trip)
                    chevron.visibility = View.VISIBLE

                    // Checks the file system on every bind. The GPS marker appears only when a
                    // recorded data file exists for this activity.
                    if (vehicleDataManager.getDataFile(activity).exists()) {
                        gpsIndicator.visibility =View.VISIBLE
                    }else{
                        gpsIndicator.visibility = View.GONE
                    }
                }
                Activity.Type.RECHARGED -> {
                    icon.setImageResource(R.drawable.ic_battery_full)
                    title.setText(R.string.statistics_activity_recharged_title)
                    // The state of charge is rounded to a whole number before being put into the
                    // subtitle.
                    this.description.text = resources.getString(R.string.statistics_activity_recharged_subtitle).format(activity.soc.roundToInt())
                }
                Activity.Type.REFILLED -> {
                    icon.setImageResource(R.drawable.ic_add_fuel)
                    title.setText(R.string.statistics_activity_refilled_title)
                    this.description.setText(R.string.statistics_activity_refilled_subtitle)
                }
                Activity.Type.ENGINE_CHECK -> {
                    icon.setImageResource(R.drawable.ic_engine_problem)
                    title.setText(R.string.statistics_activity_engine_check_title)
                    this.description.setText(R.string.statistics_activity_engine_check_subtitle)
                }
                Activity.Type.BATTERY_KO -> {
                    icon.setImageResource(R.drawable.ic_battery_ko)
                    title.setText(R.string.statistics_activity_battery_ko_title)
                    this.description.setText(R.string.statistics_activity_battery_ko_subtitle)
                }
                Activity.Type.LOW_FUEL -> {
                    icon.setImageResource(R.drawable.ic_add_fuel)
                    title.setText(R.string.statistics_activity_low_fuel_title)
                    this.description.text = resources.getString(R.string.statistics_activity_low_fuel_subtitle).format(fuelBelowValue)
                }
                Activity.Type.LOW_SOC -> {
                    icon.setImageResource(R.drawable.ic_battery_empty)
                    title.setText(R.string.statistics_activity_low_soc_title)
                    this.description.text = resources.getString(R.string.statistics_activity_low_soc_subtitle).format(socBelowValue)
                }
                else -> {
                    icon.setImageResource(R.drawable.ic_unknow_event)
                    title.setText(R.string.statistics_activity_unknown_title)
                    // Unknown types clear the description so text left from a recycled row does
                    // not stay.
                    this.description.setText("")
                }
            }

            // The activity's start timestamp, read as epoch milliseconds, gives both the date and
            // the time columns, even for trips.
            val itemDate = Date(activity.timestamp)
            date.text = dateFormat.format(itemDate)
            time.text = hourFormat.format(itemDate)
        }
    }

    override fun onBindViewHolder(holder: ActivityHolder, position: Int) {
        holder.bind(activities[position],vehicleType)
    }

    override fun getItemCount(): Int {
        return  activities.size
    }

    /**
     * Returns null for a position outside the list, so callers holding a stale position get
     * nothing rather than an exception.
     */
    fun getItemAt(position: Int) = activities.getOrNull(position)
}
