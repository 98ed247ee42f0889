/*
 * Feeds a ViewPager with one live-tracking gauge page per entry of the quadrant-type array and
 * refreshes those pages from vehicle telemetry. Page colours come from a vehicle family resolved
 * once from DataManager.associatedVehicleModel when the adapter is built. instantiateItem builds
 * and styles a view for each position, tags it with that position and keeps it in viewList until
 * destroyItem drops it. The notifyUpdate and notifiyUpdate overloads, chosen by the type of the
 * vehicle data object, walk viewList. Each one maps every view's tag back to its quadrant type and
 * writes converted readings into its arc, bars or rings. Only pages created and not yet destroyed
 * receive updates. The animate flag and the last drawn remaining range carry state from one update
 * call to the next.
 */
package com.veltato.bike.ui.vehicle.livetracking.adapters

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.widget.TextView

import androidx.viewpager.widget.PagerAdapter

import com.veltato.bike.R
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
import com.veltato.bike.data.vehicle.BaseVehicleDataManager
import com.veltato.bike.data.vehicle.EnergyConsumptionUnit
import com.veltato.bike.data.vehicle.FuelConsumptionUnit
import com.veltato.bike.data.vehicle.VespaFamily
import com.veltato.bike.ui.vehicle.livetracking.LiveTrackingFragment
import com.veltato.bike.ui.vehicle.livetracking.TrackingQuadrantBarsView
import com.veltato.bike.ui.vehicle.livetracking.TrackingQuadrantCircularSmartRangeElectricView
import com.veltato.bike.ui.vehicle.livetracking.TrackingQuadrantCircularView
import com.veltato.bike.ui.vehicle.livetracking.TrackingQuadrantView
import com.veltato.bike.utils.extension.format

import it.ralletix.aprilia.navigator.NavigatorMap

import java.text.DecimalFormat

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.roundToInt

import timber.log.Timber

/**
 * itemTypes fixes both the page count and the quadrant type of each position; the update methods
 * index it again with each view's tag, so its order must stay the same for the adapter's lifetime.
 */
class TrackerQuadrantViewPagerAdapter(private val itemTypes: Array<LiveTrackingFragment.QuadrantType>) :
    PagerAdapter() {

    /**
     * Multiplier applied to readings before they become integer seekArc progress values, so
     * fractions keep three digits; for example an acceleration of 0.5 gives progress (0.5 + 1) *
     * 1000 = 1500 against a maximum of 2 * 1000 = 2000.
     */
    private val MAX_SCALE = 1000
    /**
     * With MAX_SCALE this gives the TORQUE arc a maximum of 100000, so a rounded percentage of 0
     * to 100 fills it from empty to full.
     */
    private val TORQUE_MAX = 100
    /**
     * With MAX_SCALE this gives the SLIPPING arc a maximum of 100000; updates multiply slip by
     * SLIPPING_MAX / 20, which is integer 5, so a slip of 20 reaches the end of the arc.
     */
    private val SLIPPING_MAX = 100
    /**
     * The acceleration arc spans this many units; updates add 1 before scaling, so readings from
     * -1 to +1 cover the whole arc.
     */
    private val ACCELERATION_MAX_G = 2
    /**
     * The RPM arc uses this value unscaled, and updates set the rounded rpm directly as progress,
     * so 10000 fills the arc.
     */
    private val RPM_MAX = 10000
    /**
     * ENERGY_POWER arc maximum before scaling; with ENERGY_POWER_OFFSET below, raw power from
     * -1800 to 3600 maps onto the arc.
     */
    private val ENERGY_POWER_MAX_VALUE = 5400
    /**
     * Shifts negative power onto the arc: power 0 gives progress (0 + 1800) * 1000 = 1800000, one
     * third of 5400000, and -1800 gives 0.
     */
    private val ENERGY_POWER_OFFSET = 1800
    /**
     * Span used for the electric smart range rings: a distance in km becomes km * 100 / 120
     * percent, capped at 100, so 60 km gives 50 and 150 km gives 100.
     */
    private val MAX_RANGE_KM = 120

    /**
     * Band thresholds handed to bars.setup together with the matching label list; each threshold
     * list holds five ascending values and each label list holds six entries, one for the band
     * below the first threshold, one between each pair and one above the last.
     */
    val FUEL_CONSUMPTION_VALUES_KML = arrayListOf(10f, 20f, 30f, 40f, 50f)
    val FUEL_CONSUMPTION_VALUES_MPG_UK = arrayListOf(20f, 40f, 60f, 100f, 120f)
    val FUEL_CONSUMPTION_VALUES_MPG_US = arrayListOf(30f, 50f, 70f, 90f, 110f)
    val ENERGY_CONSUMPTION_VALUES_WHKM = arrayListOf(20f, 40f, 60f, 80f, 100f)
    val ENERGY_CONSUMPTION_VALUES_WHMI = arrayListOf(40f, 70f, 100f, 130f, 160f)
    /**
     * Labels run from the lowest band to the highest, in the same order as the thresholds in
     * FUEL_CONSUMPTION_VALUES_KML.
     */
    val FUEL_CONSUMPTION_LABELS_KML = arrayListOf("< 10", "20-10", "30-20", "40-30", "50-40", "> 50")
    /**
     * Labels for FUEL_CONSUMPTION_VALUES_MPG_UK, one more entry than that list has thresholds.
     */
    val FUEL_CONSUMPTION_LABELS_MPG_UK =
        arrayListOf("< 20", "40-20", "60-40", "100-60", "120-100", "> 120")
    /**
     * Labels for FUEL_CONSUMPTION_VALUES_MPG_US, one more entry than that list has thresholds.
     */
    val FUEL_CONSUMPTION_LABELS_MPG_US =
        arrayListOf("< 30", "50-30", "70-50", "90-70", "110-90", "> 110")
    /**
     * Labels for ENERGY_CONSUMPTION_VALUES_WHKM, one more entry than that list has thresholds.
     */
    val ENERGY_CONSUMPTION_LABELS_WHKM =
        arrayListOf("< 20", "40-20", "60-40", "80-60", "100-80", "> 100")
    /**
     * Labels for ENERGY_CONSUMPTION_VALUES_WHMI, one more entry than that list has thresholds.
     */
    val ENERGY_CONSUMPTION_LABELS_WHMI =
        arrayListOf("< 40", "70-40", "100-70", "130-100", "160-130", "> 160")

    /**
     * The pattern "0.0" prints at least one integer digit and exactly one decimal; all four
     * formatters are single instances shared by every page and used on every update.
     */
    var powerFormatter = DecimalFormat("0.0")
    var consumptionFormatter = DecimalFormat("0.0")
    var slippingFormatter = DecimalFormat("0.0")
    var distanceFormatter = DecimalFormat("0.0")

    /**
     * Pages currently attached to the ViewPager; instantiateItem adds to it and destroyItem
     * removes from it, and every update method iterates it, so pages outside the pager's retained
     * window are never touched.
     */
    val viewList = ArrayList<View>()

    /**
     * Evaluated once at construction, so a change to DataManager.associatedVehicleModel afterwards
     * does not recolour pages of this adapter instance.
     */
    val vehicleType = VespaFamily.fromVehicleModel(DataManager.associatedVehicleModel)

    /**
     * Text colour for description and unit labels, chosen per vehicle family in instantiateItem.
     */
    val COLOR_DESCRIPTION_ELETTRICA = Color.parseColor("#B5B5BB")
    val COLOR_DESCRIPTION_SPORT = Color.parseColor("#579781")
    val COLOR_DESCRIPTION_GTS = Color.parseColor("#246480")

    /**
     * Arc colour for the TrackingQuadrantView gauges, chosen per vehicle family in
     * instantiateItem.
     */
    val COLOR_ARC_ELETTRICA = Color.parseColor("#FFFFFF")
    val COLOR_ARC_SPORT = Color.parseColor("#519983")
    val COLOR_ARC_GTS = Color.parseColor("#246480")

    /**
     * Supplies the SPEED arc range in whole km/h; instantiateItem multiplies it by MAX_SCALE, so a
     * GTS arc gets a maximum of 140000 and an ELETTRICA arc 45000.
     */
    fun getMaxSpeedKmhForVehicle(vehicleType: VespaFamily): Int {
        return when (vehicleType) {
            VespaFamily.ELETTRICA -> 45
            VespaFamily.GTS -> 140
            VespaFamily.SPORT -> 120
        }
    }

    /**
     * Shared by all ENERGY_POWER pages and kept across calls; it records that the blinking
     * animation is already running so that repeated negative readings do not restart it.
     */
    var animate = false
    /**
     * Remaining range in km last drawn on the electric smart range page; null until that page has
     * been drawn once, which forces the first update to draw.
     */
    private var previousRemainingRange: Double? = null

    /**
     * Returns the shared threshold list for the unit rather than a new list, so changes to the
     * returned list affect every later call.
     */
    fun getFuelConsumptionValues(fuelConsumptionUnit: FuelConsumptionUnit): ArrayList<Float> =
        when (fuelConsumptionUnit) {
            FuelConsumptionUnit.METRIC -> FUEL_CONSUMPTION_VALUES_KML
            FuelConsumptionUnit.IMPERIAL -> FUEL_CONSUMPTION_VALUES_MPG_UK
            FuelConsumptionUnit.IMPERIAL_US -> FUEL_CONSUMPTION_VALUES_MPG_US
        }

    /**
     * Returns the label list that pairs with getFuelConsumptionValues for the same unit.
     */
    fun getFuelConsumptionLabels(fuelConsumptionUnit: FuelConsumptionUnit): ArrayList<String> =
        when (fuelConsumptionUnit) {
            FuelConsumptionUnit.METRIC -> FUEL_CONSUMPTION_LABELS_KML
            FuelConsumptionUnit.IMPERIAL -> FUEL_CONSUMPTION_LABELS_MPG_UK
            FuelConsumptionUnit.IMPERIAL_US -> FUEL_CONSUMPTION_LABELS_MPG_US
        }

    /**
     * Energy counterpart of getFuelConsumptionValues; the when covers both EnergyConsumptionUnit
     * cases.
     */
    fun getEnergyConsumptionValues(energyConsumptionUnit: EnergyConsumptionUnit): ArrayList<Float> =
        when (energyConsumptionUnit) {
            EnergyConsumptionUnit.METRIC -> ENERGY_CONSUMPTION_VALUES_WHKM
            EnergyConsumptionUnit.IMPERIAL -> ENERGY_CONSUMPTION_VALUES_WHMI
        }

    /**
     * Returns the label list that pairs with getEnergyConsumptionValues for the same unit.
     */
    fun getEnergyConsumptionLabels(energyConsumptionUnit: EnergyConsumptionUnit): ArrayList<String> =
        when (energyConsumptionUnit) {
            EnergyConsumptionUnit.METRIC -> ENERGY_CONSUMPTION_LABELS_WHKM
            EnergyConsumptionUnit.IMPERIAL -> ENERGY_CONSUMPTION_LABELS_WHMI
        }

    /**
     * Builds the page for a position: picks the family colours, creates and styles the view for
     * the quadrant type, tags it with the position, attaches it to the container and to viewList,
     * and returns the view itself as the page key.
     */
    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // Placeholders only; the when below covers every VespaFamily case, so both values are
        // always replaced before use.
        var COLOR_DESCRIPTION = 0
        var COLOR_ARC = 0
        when (vehicleType) {
            VespaFamily.ELETTRICA -> {
                COLOR_DESCRIPTION = COLOR_DESCRIPTION_ELETTRICA
                COLOR_ARC = COLOR_ARC_ELETTRICA
            }
            VespaFamily.SPORT -> {
                COLOR_DESCRIPTION = COLOR_DESCRIPTION_SPORT
                COLOR_ARC = COLOR_ARC_SPORT
            }
            VespaFamily.GTS -> {
                COLOR_DESCRIPTION = COLOR_DESCRIPTION_GTS
                COLOR_ARC = COLOR_ARC_GTS
            }
        }

        // ViewPager asks only for positions from 0 to getCount() - 1, which keeps this index
        // inside itemTypes.
        val type = itemTypes[position]
        val view = when (type) {
            // No text or colours are set here; the electric smart range page gets its colours and
            // texts from notifiyUpdate with VehicleDataVespaElettricaPMP3.
            LiveTrackingFragment.QuadrantType.SMART_RANGE_ELECTRIC -> TrackingQuadrantCircularSmartRangeElectricView(
                container.context
            )
            LiveTrackingFragment.QuadrantType.SMART_RANGE -> {
                // Value text and unit stay empty until an update that handles SMART_RANGE fills
                // them.
                TrackingQuadrantCircularView(container.context).apply {
                    description.text =
                        container.context.getString(R.string.live_tracking_current_consumption_label)
                    description.setTextColor(COLOR_DESCRIPTION)
                    this.value.setTextColor(Color.WHITE)
                    valueUnit.setTextColor(COLOR_DESCRIPTION)
                }
            }
            LiveTrackingFragment.QuadrantType.SPEED -> {
                TrackingQuadrantView(container.context).apply {
                    description.text =
                        container.context.getString(R.string.live_tracking_quadrant_speed_label)
                    description.setTextColor(COLOR_DESCRIPTION)
                    this.value.setTextColor(Color.WHITE)
                    valueUnit.setTextColor(COLOR_DESCRIPTION)
                    // The arc maximum depends on the vehicle family, while updates set progress as
                    // whole km/h times MAX_SCALE, so the arc fills at the family's top speed.
                    val maxSpeed = getMaxSpeedKmhForVehicle(vehicleType)
                    seekArc.max = MAX_SCALE * maxSpeed
                    seekArc.run {
                        progressColor = Color.TRANSPARENT
                        arcColor = COLOR_ARC
                    }
                }
            }
            LiveTrackingFragment.QuadrantType.FUEL_CONSUMPTION -> {
                // Bars get no thresholds here; every fuel update calls bars.setup before setting
                // bars.value, so the thresholds always match the unit in use at that moment.
                TrackingQuadrantBarsView(container.context).apply {
                    description.text =
                        container.context.getString(R.string.live_tracking_quadrant_fuel_consumption_label)
                    description.setTextColor(COLOR_DESCRIPTION)
                    this.value.setTextColor(Color.WHITE)
                    valueUnit.setTextColor(COLOR_DESCRIPTION)

                }
            }
            LiveTrackingFragment.QuadrantType.ENERGY_CONSUMPTION -> {
                // Same as FUEL_CONSUMPTION, but updates feed energy thresholds and labels.
                TrackingQuadrantBarsView(container.context).apply {
                    description.text =
                        container.context.getString(R.string.live_tracking_quadrant_energy_consumption_label)
                    description.setTextColor(COLOR_DESCRIPTION)
                    this.value.setTextColor(Color.WHITE)
                    valueUnit.setTextColor(COLOR_DESCRIPTION)
                }
            }
            LiveTrackingFragment.QuadrantType.RPM -> {
                TrackingQuadrantView(container.context).apply {
                    valueUnit.text =
                        container.context.getString(R.string.live_tracking_quadrant_rpm_unit)
                    valueUnit.setTextColor(COLOR_DESCRIPTION)
                    description.text =
                        container.context.getString(R.string.live_tracking_quadrant_rpm_label)
                    description.setTextColor(COLOR_DESCRIPTION)
                    this.value.setTextColor(Color.WHITE)
                    // Unscaled maximum, matching updates that set the rounded rpm as progress
                    // without MAX_SCALE.
                    seekArc.max = RPM_MAX
                    seekArc.run {
                        progressColor = Color.TRANSPARENT
                        arcColor = COLOR_ARC
                    }
                }
            }
            LiveTrackingFragment.QuadrantType.ENERGY_POWER -> {
                TrackingQuadrantView(container.context).apply {
                    valueUnit.text =
                        container.context.getString(R.string.live_tracking_quadrant_energy_power_unit)
                    valueUnit.setTextColor(COLOR_DESCRIPTION)
                    description.text =
                        container.context.getString(R.string.live_tracking_quadrant_energy_power_label)
                    description.setTextColor(COLOR_DESCRIPTION)
                    this.value.setTextColor(Color.WHITE)
                    // Scaled maximum of 5400000, matching updates that add ENERGY_POWER_OFFSET
                    // before multiplying by MAX_SCALE.
                    seekArc.max = ENERGY_POWER_MAX_VALUE * MAX_SCALE
                    seekArc.run {
                        progressColor = Color.TRANSPARENT
                        arcColor = COLOR_ARC
                    }
                }
            }
            LiveTrackingFragment.QuadrantType.TORQUE -> {
                TrackingQuadrantView(container.context).apply {
                    valueUnit.text =
                        container.context.getString(R.string.live_tracking_quadrant_torque_unit)
                    valueUnit.setTextColor(COLOR_DESCRIPTION)
                    description.text =
                        container.context.getString(R.string.live_tracking_quadrant_torque_label)
                    description.setTextColor(COLOR_DESCRIPTION)
                    this.value.setTextColor(Color.WHITE)
                    // Scaled maximum of 100000, matching updates that set MAX_SCALE times a
                    // rounded percentage.
                    seekArc.max = TORQUE_MAX * MAX_SCALE
                    seekArc.run {
                        progressColor = Color.TRANSPARENT
                        arcColor = COLOR_ARC
                    }
                }
            }
            LiveTrackingFragment.QuadrantType.ACCELERATION -> {
                TrackingQuadrantView(container.context).apply {
                    description.text =
                        container.context.getString(R.string.live_tracking_quadrant_acceleration_label)
                    description.setTextColor(COLOR_DESCRIPTION)
                    valueUnit.text =
                        container.context.getString(R.string.live_tracking_quadrant_acceleration_unit_kw)
                    valueUnit.setTextColor(COLOR_DESCRIPTION)
                    // Scaled maximum of 2000, matching updates that map acceleration a to (a + 1)
                    // * 1000.
                    seekArc.max = ACCELERATION_MAX_G * MAX_SCALE
                    this.value.setTextColor(Color.WHITE)
                    seekArc.run {
                        progressColor = Color.TRANSPARENT
                        arcColor = COLOR_ARC
                    }
                }
            }
            LiveTrackingFragment.QuadrantType.SLIPPING -> {
                TrackingQuadrantView(container.context).apply {
                    description.text =
                        container.context.getString(R.string.live_tracking_quadrant_slipping_label)
                    description.setTextColor(COLOR_DESCRIPTION)
                    valueUnit.text =
                        container.context.getString(R.string.live_tracking_quadrant_slipping_unit)
                    valueUnit.setTextColor(COLOR_DESCRIPTION)
                    this.value.setTextColor(Color.WHITE)
                    // Scaled maximum of 100000, matching updates that map slip s to s * 5 * 1000.
                    seekArc.max = SLIPPING_MAX * MAX_SCALE
                    seekArc.run {
                        progressColor = Color.TRANSPARENT
                        arcColor = COLOR_ARC
                    }
                }
            }
        }
        // The update methods cast this tag to Int and use it to index itemTypes, so it must stay
        // the page position.
        view.tag = position
        container.addView(view)
        // Registers the page so that later update calls reach it.
        viewList.add(view)
        return view
    }

    /**
     * Detaches the page and drops it from viewList, so later updates no longer write into it.
     */
    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as? View)
        viewList.remove(item)
    }

    /**
     * instantiateItem returns the view itself as the key, so identity-based equality is enough to
     * match a page to its key.
     */
    override fun isViewFromObject(view: View, item: Any): Boolean {
        return view == item
    }

    /**
     * One page per entry in itemTypes.
     */
    override fun getCount(): Int {
        return itemTypes.size
    }

    /**
     * Updates pages from Vespa Elettrica data; only ENERGY_CONSUMPTION, ENERGY_POWER and TORQUE
     * are written, and every other quadrant type is left unchanged.
     */
    fun notifyUpdate(
        vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaElettrica
    ) {
        // Each page's tag gives its position, and itemTypes at that position gives the type; the
        // safe casts below skip a page whose view class does not match.
        for (view in viewList) {
            when (itemTypes[view.tag as Int]) {
                LiveTrackingFragment.QuadrantType.SPEED -> {}
                LiveTrackingFragment.QuadrantType.SMART_RANGE,
                LiveTrackingFragment.QuadrantType.FUEL_CONSUMPTION -> {}
                LiveTrackingFragment.QuadrantType.ENERGY_CONSUMPTION -> {
                    (view as? TrackingQuadrantBarsView)?.run {
                        // The reading arrives in metric and is converted into the manager's
                        // current energy unit, so bars, text and unit symbol all use that one
                        // unit.
                        val value =
                            vehicleDataManager.energyConsumptionFromMetricToCurrentUnit(vehicleData.instantEnergyConsumption)
                        // Thresholds are installed on every update, so a unit change takes effect
                        // on the next reading without rebuilding the page.
                        bars.setup(
                            getEnergyConsumptionValues(vehicleDataManager.energyConsumptionUnit),
                            getEnergyConsumptionLabels(vehicleDataManager.energyConsumptionUnit)
                        )
                        bars.value = value.toFloat()
                        this.value.text = consumptionFormatter.format(value)
                        valueUnit.text = vehicleDataManager.energyConsumptionUnit.symbol
                    }
                }
                LiveTrackingFragment.QuadrantType.RPM -> {}
                LiveTrackingFragment.QuadrantType.ENERGY_POWER -> {
                    (view as? TrackingQuadrantView)?.run {
                        val instantPower = vehicleData.instantPower
                        // Worked example: instantPower -900 gives (-900 + 1800) * 1000 = 900000,
                        // one sixth of the arc maximum.
                        seekArc.progress = ((instantPower + ENERGY_POWER_OFFSET) * MAX_SCALE).toInt()
                        // The text shows power divided by 1000 with one decimal, so 2500 is
                        // displayed as 2.5.
                        value.text = powerFormatter.format(instantPower / 1000)
                        // Negative power starts the blinking once and sets animate; a reading of
                        // zero or more stops it and clears the flag, so the next negative reading
                        // starts it again.
                        if (instantPower < 0.0) {
                            if (!animate) {
                                setAnimation(value)
                                animate = true
                            }
                        } else {
                            value.clearAnimation()
                            animate = false
                        }
                    }
                }
                LiveTrackingFragment.QuadrantType.TORQUE -> {
                    (view as? TrackingQuadrantView)?.run {
                        // gasFiltered is rounded to a whole number and shown as is; 37.6 becomes
                        // 38, which gives arc progress 38000 out of 100000.
                        val gasPercent = vehicleData.gasFiltered.roundToInt()
                        seekArc.progress = MAX_SCALE * gasPercent
                        value.text = gasPercent.toString()
                    }
                }
                LiveTrackingFragment.QuadrantType.ACCELERATION -> {}
                LiveTrackingFragment.QuadrantType.SLIPPING -> {}
                LiveTrackingFragment.QuadrantType.SMART_RANGE_ELECTRIC -> {}
            }
        }

    }

    /**
     * Updates pages from Vespa Elettrica PMP3 data; it handles the same types as the Elettrica
     * overload and also draws the SMART_RANGE_ELECTRIC rings from consumption, remaining range and
     * the trip distance still left in navigation.
     */
    fun notifiyUpdate(
        vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaElettricaPMP3
    ) {
        for (view in viewList) {
            when (itemTypes[view.tag as Int]) {
                LiveTrackingFragment.QuadrantType.SPEED -> {}
                LiveTrackingFragment.QuadrantType.SMART_RANGE_ELECTRIC -> {
                    (view as? TrackingQuadrantCircularSmartRangeElectricView)?.run {
                        // The suggested value is read from the field named suggestedFuelCons and
                        // compared on the same 0 to 100 scale as the measured energy consumption.
                        val suggestedEnergyCons: Double = vehicleData.suggestedFuelCons
                        val currentEnergyCons: Double = vehicleData.instantEnergyConsumption
                        Timber.d("currentEnergyCons $currentEnergyCons")
                        Timber.d("suggestedEnergyCons $suggestedEnergyCons")

                        // Dividing by 100 and multiplying by 100 leaves the reading as it is, so
                        // the percentage equals the raw value capped at 100: 45 stays 45 and 130
                        // becomes 100.
                        val currentMeasuredConsumptionPercentage =
                            if (currentEnergyCons > 100.0) 100.0 else min(
                                100.0,
                                currentEnergyCons / 100.0 * 100.0
                            )
                        val suggestedConsumptionPercentage =
                            if (suggestedEnergyCons > 100.0) 100.0 else min(
                                100.0,
                                suggestedEnergyCons / 100.0 * 100.0
                            )
                        // When current use exceeds the suggestion, the outer ring shows the
                        // suggestion and the secondary ring extends to the current value; for
                        // current 70 and suggested 50 that gives 50 and 70. Otherwise the outer
                        // ring shows the current value and the secondary ring is emptied.
                        if (currentMeasuredConsumptionPercentage > suggestedConsumptionPercentage) {
                            outerCircular.progress = suggestedConsumptionPercentage.toFloat()
                            outerCircularSecondary.progress = currentMeasuredConsumptionPercentage.toFloat()
                        } else {
                            outerCircular.progress = currentMeasuredConsumptionPercentage.toFloat()
                            outerCircularSecondary.progress = 0.0f
                        }
                        // Trip distance comes from the shared navigation map in metres and is
                        // turned into km so it can be compared with residualRangeKm.
                        val tripDistanceKm =
                            NavigatorMap.sharedInstance.tripDistanceLeftInMeters / 1000.0
                        val remainingRangeKm: Double = vehicleData.residualRangeKm
                        // The trip text is redrawn on every update, unlike the remaining range
                        // text, which is guarded by the condition below.
                        tripDistanceText.apply {
                            setTextColor(context.getColor(R.color.white))
                            setText(
                                distanceFormatter.format(
                                    vehicleDataManager.distanceFromMetricToCurrentUnit(
                                        tripDistanceKm
                                    )
                                )
                            )
                        }
                        // The unit symbol is read from DataManager.vehicleDataManager, not from
                        // the vehicleDataManager parameter used for the number conversion above.
                        tripDistanceUnitText.text = DataManager.vehicleDataManager.distanceUnit.symbol

                        // && binds tighter than ||, so the range is redrawn on the first call,
                        // when the previous and current range both lie above or both lie below the
                        // trip distance, or when the range moved by more than 0.10 km. Example:
                        // previous 30.05, current 29.98, trip 30 is a 0.07 km move across the trip
                        // distance and is skipped, so the old figure stays on screen.
                        if (previousRemainingRange == null || previousRemainingRange!! > tripDistanceKm && remainingRangeKm > tripDistanceKm || previousRemainingRange!! < tripDistanceKm && remainingRangeKm < tripDistanceKm || !(abs(
                                previousRemainingRange!! - remainingRangeKm
                            ) <= 0.10)
                        ) {
                            // Shows the margin left after the trip, converted to the current
                            // distance unit; it is negative when the trip is longer than the
                            // range, such as 60 minus 90 giving -30 km before conversion.
                            remainingRangeText.text = distanceFormatter.format(
                                vehicleDataManager.distanceFromMetricToCurrentUnit(
                                    remainingRangeKm - tripDistanceKm
                                )
                            )
                            remainingRangeUnitText.text = DataManager.vehicleDataManager.distanceUnit.symbol

                            // Trip longer than range: the white inner ring shows the range and the
                            // red secondary ring shows the trip; with range 60 and trip 90 that
                            // gives 50 and 75 percent of MAX_RANGE_KM.
                            if (tripDistanceKm > remainingRangeKm) {
                                // Trip is longer than the remaining range
                                val tripDistancePercentage = min(
                                    100f, tripDistanceKm.toFloat() * 100.0f / MAX_RANGE_KM
                                )
                                remainingRangeText.setTextColor(context.getColor(R.color.smart_range_red))
                                innerCircular.progress =
                                    min(
                                        100f, remainingRangeKm.toFloat() * 100.0f / MAX_RANGE_KM
                                    )
                                innerCircular.progressBarColor = context.getColor(R.color.white)
                                innerSecondaryCircular.progress = tripDistancePercentage
                                innerSecondaryCircular.progressBarColor =
                                    context.getColor(R.color.smart_range_red)
                            } else {
                                // Trip fits within the remaining range
                                val tripDistancePercentage = min(
                                    100f, tripDistanceKm.toFloat() * 100.0f / MAX_RANGE_KM
                                )
                                // Trip within range: the white inner ring shows the trip and the
                                // green secondary ring shows the range; with trip 30 and range 60
                                // that gives 25 and 50 percent.
                                remainingRangeText.setTextColor(context.getColor(R.color.smart_range_green))
                                innerCircular.progress = tripDistancePercentage
                                innerCircular.progressBarColor = context.getColor(R.color.white)
                                innerSecondaryCircular.progress =
                                    min(
                                        100f, remainingRangeKm.toFloat() * 100.0f / MAX_RANGE_KM
                                    )
                                innerSecondaryCircular.progressBarColor =
                                    context.getColor(R.color.smart_range_green)
                            }
                            // Stored only when a redraw happens, so the 0.10 km comparison is made
                            // against the last value actually drawn, not against the last value
                            // received.
                            previousRemainingRange = remainingRangeKm
                        }
                    }
                }
                LiveTrackingFragment.QuadrantType.SMART_RANGE,
                LiveTrackingFragment.QuadrantType.FUEL_CONSUMPTION -> {}
                LiveTrackingFragment.QuadrantType.ENERGY_CONSUMPTION -> {
                    (view as? TrackingQuadrantBarsView)?.run {
                        val value =
                            vehicleDataManager.energyConsumptionFromMetricToCurrentUnit(vehicleData.instantEnergyConsumption)
                        bars.setup(
                            getEnergyConsumptionValues(vehicleDataManager.energyConsumptionUnit),
                            getEnergyConsumptionLabels(vehicleDataManager.energyConsumptionUnit)
                        )
                        bars.value = value.toFloat()
                        this.value.text = consumptionFormatter.format(value)
                        valueUnit.text = vehicleDataManager.energyConsumptionUnit.symbol
                    }
                }
                LiveTrackingFragment.QuadrantType.RPM -> {}
                LiveTrackingFragment.QuadrantType.ENERGY_POWER -> {
                    (view as? TrackingQuadrantView)?.run {
                        val instantPower = vehicleData.instantPower
                        seekArc.progress = ((instantPower + ENERGY_POWER_OFFSET) * MAX_SCALE).toInt()
                        value.text = powerFormatter.format(instantPower / 1000)
                        if (instantPower < 0.0) {
                            if (!animate) {
                                setAnimation(value)
                                animate = true
                            }
                        } else {
                            value.clearAnimation()
                            animate = false
                        }
                    }
                }
                LiveTrackingFragment.QuadrantType.TORQUE -> {
                    (view as? TrackingQuadrantView)?.run {
                        val gasPercent = vehicleData.gasFiltered.roundToInt()
                        seekArc.progress = MAX_SCALE * gasPercent
                        value.text = gasPercent.toString()
                    }
                }
                LiveTrackingFragment.QuadrantType.ACCELERATION -> {}
                LiveTrackingFragment.QuadrantType.SLIPPING -> {}
            }
        }

    }

    /**
     * Updates pages from Vespa Sport data; only SPEED, FUEL_CONSUMPTION and RPM are written.
     */
    fun notifyUpdate(vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaSport) {
        for (view in viewList) {
            when (itemTypes[view.tag as Int]) {
                LiveTrackingFragment.QuadrantType.SPEED -> {
                    (view as? TrackingQuadrantView)?.run {
                        // Arc progress uses km/h truncated to an integer, whatever the display
                        // unit, matching an arc maximum set in km/h; 87.6 km/h gives 87000.
                        seekArc.progress =
                            vehicleData.speedometerKmHFiltered.toInt() * MAX_SCALE
                        // The displayed number is converted to the manager's speed unit and
                        // rounded to a whole number, so the text can be in another unit while the
                        // arc stays metric.
                        val value =
                            vehicleDataManager.speedFromMetricToCurrentUnit(vehicleData.speedometerKmHFiltered)
                        this.value.text = value.roundToInt().toString()
                        valueUnit.text = vehicleDataManager.speedUnit.symbol
                    }
                }
                LiveTrackingFragment.QuadrantType.SMART_RANGE -> {}
                LiveTrackingFragment.QuadrantType.FUEL_CONSUMPTION -> {
                    (view as? TrackingQuadrantBarsView)?.run {
                        // For this vehicle the bars take instantConsumption, converted from metric
                        // into the current fuel unit.
                        val value =
                            vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(vehicleData.instantConsumption)
                        bars.setup(
                            getFuelConsumptionValues(vehicleDataManager.fuelConsumptionUnit),
                            getFuelConsumptionLabels(vehicleDataManager.fuelConsumptionUnit)
                        )
                        bars.value = value.toFloat()
                        this.value.text = consumptionFormatter.format(value)
                        valueUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol
                    }
                }
                LiveTrackingFragment.QuadrantType.ENERGY_CONSUMPTION -> {}
                LiveTrackingFragment.QuadrantType.RPM -> {

                    (view as? TrackingQuadrantView)?.run {
                        // Rounded rpm serves both as text and as unscaled arc progress against
                        // RPM_MAX.
                        val rpm = vehicleData.rpmFiltered
                        val rpmRounded = rpm.roundToInt()
                        value.text = rpmRounded.toString()
                        seekArc.progress = rpmRounded
                    }

                }
                LiveTrackingFragment.QuadrantType.ENERGY_POWER -> {}
                LiveTrackingFragment.QuadrantType.TORQUE -> {}
                LiveTrackingFragment.QuadrantType.ACCELERATION -> {}
                LiveTrackingFragment.QuadrantType.SLIPPING -> {}
                LiveTrackingFragment.QuadrantType.SMART_RANGE_ELECTRIC -> {}
            }
        }

    }

    /**
     * Updates pages from Primavera 125 data; SMART_RANGE and FUEL_CONSUMPTION share one branch,
     * but its body runs only for pages whose view is a TrackingQuadrantBarsView.
     */
    fun notifyUpdate(vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaPrimavera125) {
        for (view in viewList) {
            when (itemTypes[view.tag as Int]) {
                LiveTrackingFragment.QuadrantType.SPEED -> {}
                LiveTrackingFragment.QuadrantType.SMART_RANGE,
                LiveTrackingFragment.QuadrantType.FUEL_CONSUMPTION -> {
                    (view as? TrackingQuadrantBarsView)?.run {
                        val value =
                            vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(vehicleData.consumptionKmlFiltered)
                        bars.setup(
                            getFuelConsumptionValues(vehicleDataManager.fuelConsumptionUnit),
                            getFuelConsumptionLabels(vehicleDataManager.fuelConsumptionUnit)
                        )
                        bars.value = value.toFloat()
                        this.value.text = consumptionFormatter.format(value)
                        valueUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol
                    }

                }
                LiveTrackingFragment.QuadrantType.ENERGY_CONSUMPTION -> {}
                LiveTrackingFragment.QuadrantType.RPM -> {
                    (view as? TrackingQuadrantView)?.run {
                        val rpm = vehicleData.rpmFiltered
                        val rpmRounded = rpm.roundToInt()
                        value.text = rpmRounded.toString()
                        seekArc.progress = rpmRounded
                    }
                }
                LiveTrackingFragment.QuadrantType.ENERGY_POWER -> {}
                LiveTrackingFragment.QuadrantType.TORQUE -> {}
                LiveTrackingFragment.QuadrantType.ACCELERATION -> {
                    (view as? TrackingQuadrantView)?.run {
                        // Progress maps acceleration a to (a + 1) * 1000, so -1 gives 0, 0 gives
                        // the midpoint 1000 and +1 gives the maximum 2000.
                        val acceleration = vehicleData.accelerationFiltered
                        value.text = acceleration.format(1)
                        seekArc.progress = ((acceleration + 1) * MAX_SCALE).toInt()
                    }
                }
                LiveTrackingFragment.QuadrantType.SLIPPING -> {}
                LiveTrackingFragment.QuadrantType.SMART_RANGE_ELECTRIC -> {}
            }
        }

    }

    /**
     * Updates pages from Primavera LCD data with the same handling of quadrant types as the
     * Primavera 125 overload.
     */
    fun notifyUpdate(vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaPrimaveraLCD) {
        for (view in viewList) {
            when (itemTypes[view.tag as Int]) {
                LiveTrackingFragment.QuadrantType.SPEED -> {}
                LiveTrackingFragment.QuadrantType.SMART_RANGE,
                LiveTrackingFragment.QuadrantType.FUEL_CONSUMPTION -> {
                    (view as? TrackingQuadrantBarsView)?.run {
                        val value =
                            vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(vehicleData.consumptionKmlFiltered)
                        bars.setup(
                            getFuelConsumptionValues(vehicleDataManager.fuelConsumptionUnit),
                            getFuelConsumptionLabels(vehicleDataManager.fuelConsumptionUnit)
                        )
                        bars.value = value.toFloat()
                        this.value.text = consumptionFormatter.format(value)
                        valueUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol
                    }
                }
                LiveTrackingFragment.QuadrantType.ENERGY_CONSUMPTION -> {}
                LiveTrackingFragment.QuadrantType.RPM -> {
                    (view as? TrackingQuadrantView)?.run {
                        val rpm = vehicleData.rpmFiltered
                        val rpmRounded = rpm.roundToInt()
                        value.text = rpmRounded.toString()
                        seekArc.progress = rpmRounded
                    }
                }
                LiveTrackingFragment.QuadrantType.ENERGY_POWER -> {}
                LiveTrackingFragment.QuadrantType.TORQUE -> {}
                LiveTrackingFragment.QuadrantType.ACCELERATION -> {
                    (view as? TrackingQuadrantView)?.run {
                        val acceleration = vehicleData.accelerationFiltered
                        value.text = acceleration.format(1)
                        seekArc.progress = ((acceleration + 1) * MAX_SCALE).toInt()
                    }
                }
                LiveTrackingFragment.QuadrantType.SLIPPING -> {}
                LiveTrackingFragment.QuadrantType.SMART_RANGE_ELECTRIC -> {}
            }
        }

    }

    /**
     * Updates pages from GTS 300 Supertech data, including the SMART_RANGE rings that compare
     * measured and suggested fuel consumption.
     */
    fun notifyUpdate(vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaGts300Supertech) {
        for (view in viewList) {
            when (itemTypes[view.tag as Int]) {
                LiveTrackingFragment.QuadrantType.SMART_RANGE -> {
                    (view as? TrackingQuadrantCircularView)?.run {
                        val consumptionKmL: Double = vehicleData.consumptionKmlFiltered
                        val suggestedConsumptionKmL: Double = vehicleData.suggestedFuelCons
                        val currentMeasuredConsumptionPercentage: Double
                        // Percentage is 10000 / (6 * value), capped at 100, and zero gives 100; 25
                        // gives 10000 / 150 = 66.7, and any value of 16.67 or less reaches 100, so
                        // a higher reading draws a shorter ring.
                        currentMeasuredConsumptionPercentage =
                            if (consumptionKmL == 0.0) 100.0 else min(
                                100.0,
                                100.0 / consumptionKmL / 6 * 100.0
                            )
                        val suggestedConsumptionPercentage: Double
                        // The suggested value goes through the same formula, so the two rings can
                        // be compared directly.
                        suggestedConsumptionPercentage =
                            if (suggestedConsumptionKmL == 0.0) 100.0 else min(
                                100.0,
                                100.0 / suggestedConsumptionKmL / 6 * 100.0
                            )
                        outerCircular.progress = suggestedConsumptionPercentage.toFloat()
                        innerCircular.progress = currentMeasuredConsumptionPercentage.toFloat()
                        // When measured exceeds suggested, the inner ring turns red and the white
                        // ring shows the suggested level beneath it; otherwise the white ring is
                        // hidden and the inner ring and text stay white.
                        if (currentMeasuredConsumptionPercentage > suggestedConsumptionPercentage) {
                            innerWhiteCircular.setVisibility(View.VISIBLE)
                            innerWhiteCircular.progress = suggestedConsumptionPercentage.toFloat()
                            innerCircular.progressBarColor = Color.RED
                            value.setTextColor(Color.RED)
                        } else {
                            innerWhiteCircular.setVisibility(View.GONE)
                            innerCircular.progressBarColor = Color.WHITE
                            value.setTextColor(Color.WHITE)
                        }
                        // This local value shadows the view's value property, so the text is set
                        // through this.value on the next line.
                        val value =
                            vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(vehicleData.consumptionKmlFiltered)
                        this.value.text = consumptionFormatter.format(value)
                        valueUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol
                    }
                }
                LiveTrackingFragment.QuadrantType.RPM -> {
                    (view as? TrackingQuadrantView)?.run {
                        val rpm = vehicleData.rpmFiltered
                        val rpmRounded = rpm.roundToInt()
                        value.text = rpmRounded.toString()
                        seekArc.progress = rpmRounded
                    }
                }
                LiveTrackingFragment.QuadrantType.FUEL_CONSUMPTION -> {
                    (view as? TrackingQuadrantBarsView)?.run {
                        val value =
                            vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(vehicleData.consumptionKmlFiltered)
                        bars.setup(
                            getFuelConsumptionValues(vehicleDataManager.fuelConsumptionUnit),
                            getFuelConsumptionLabels(vehicleDataManager.fuelConsumptionUnit)
                        )
                        bars.value = value.toFloat()
                        this.value.text = consumptionFormatter.format(value)
                        valueUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol
                    }
                }
                LiveTrackingFragment.QuadrantType.ENERGY_CONSUMPTION -> {}
                LiveTrackingFragment.QuadrantType.SPEED -> {}
                LiveTrackingFragment.QuadrantType.ACCELERATION -> {
                    (view as? TrackingQuadrantView)?.run {
                        val acceleration = vehicleData.accelerationFiltered
                        value.text = acceleration.format(1)
                        seekArc.progress = ((acceleration + 1) * MAX_SCALE).toInt()
                    }
                }
                LiveTrackingFragment.QuadrantType.SLIPPING -> {
                    (view as? TrackingQuadrantView)?.run {
                        val slip = vehicleData.slipFiltered
                        value.text = slippingFormatter.format(slip)
                        // Integer division makes SLIPPING_MAX / 20 equal 5, so slip 3.2 gives 3.2
                        // * 5 * 1000 = 16000 of the 100000 maximum.
                        seekArc.progress = (slip * (SLIPPING_MAX / 20) * MAX_SCALE).toInt()
                    }
                }
                LiveTrackingFragment.QuadrantType.ENERGY_POWER -> {}
                LiveTrackingFragment.QuadrantType.TORQUE -> {}
                LiveTrackingFragment.QuadrantType.SMART_RANGE_ELECTRIC -> {}
            }
        }

    }

    /**
     * For GTS 125 Supertech data it does the same as the notifyUpdate overload for that type: RPM,
     * FUEL_CONSUMPTION and ACCELERATION are written and the other types are left unchanged.
     */
    fun notifiyUpdate(vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaGts125Supertech) {
        for (view in viewList) {
            when (itemTypes[view.tag as Int]) {
                LiveTrackingFragment.QuadrantType.SMART_RANGE -> {}
                LiveTrackingFragment.QuadrantType.RPM -> {
                    (view as? TrackingQuadrantView)?.run {
                        val rpm = vehicleData.rpmFiltered
                        val rpmRounded = rpm.roundToInt()
                        value.text = rpmRounded.toString()
                        seekArc.progress = rpmRounded
                    }
                }
                LiveTrackingFragment.QuadrantType.FUEL_CONSUMPTION -> {
                    (view as? TrackingQuadrantBarsView)?.run {
                        val value =
                            vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(vehicleData.consumptionKmlFiltered)
                        bars.setup(
                            getFuelConsumptionValues(vehicleDataManager.fuelConsumptionUnit),
                            getFuelConsumptionLabels(vehicleDataManager.fuelConsumptionUnit)
                        )
                        bars.value = value.toFloat()
                        this.value.text = consumptionFormatter.format(value)
                        valueUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol
                    }
                }
                LiveTrackingFragment.QuadrantType.ENERGY_CONSUMPTION -> {}
                LiveTrackingFragment.QuadrantType.SPEED -> {}
                LiveTrackingFragment.QuadrantType.ACCELERATION -> {
                    (view as? TrackingQuadrantView)?.run {
                        val acceleration = vehicleData.accelerationFiltered
                        value.text = acceleration.format(1)
                        seekArc.progress = ((acceleration + 1) * MAX_SCALE).toInt()
                    }
                }
                LiveTrackingFragment.QuadrantType.SLIPPING -> {}
                LiveTrackingFragment.QuadrantType.ENERGY_POWER -> {}
                LiveTrackingFragment.QuadrantType.TORQUE -> {}
                LiveTrackingFragment.QuadrantType.SMART_RANGE_ELECTRIC -> {}
            }
        }

    }

    /**
     * Updates pages from GTS 125 Supertech data; only RPM, FUEL_CONSUMPTION and ACCELERATION are
     * written.
     */
    fun notifyUpdate(vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaGts125Supertech) {
        for (view in viewList) {
            when (itemTypes[view.tag as Int]) {
                LiveTrackingFragment.QuadrantType.SMART_RANGE -> {}
                LiveTrackingFragment.QuadrantType.RPM -> {
                    (view as? TrackingQuadrantView)?.run {
                        val rpm = vehicleData.rpmFiltered
                        val rpmRounded = rpm.roundToInt()
                        value.text = rpmRounded.toString()
                        seekArc.progress = rpmRounded
                    }
                }
                LiveTrackingFragment.QuadrantType.FUEL_CONSUMPTION -> {
                    (view as? TrackingQuadrantBarsView)?.run {
                        val value =
                            vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(vehicleData.consumptionKmlFiltered)
                        bars.setup(
                            getFuelConsumptionValues(vehicleDataManager.fuelConsumptionUnit),
                            getFuelConsumptionLabels(vehicleDataManager.fuelConsumptionUnit)
                        )
                        bars.value = value.toFloat()
                        this.value.text = consumptionFormatter.format(value)
                        valueUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol
                    }
                }
                LiveTrackingFragment.QuadrantType.ENERGY_CONSUMPTION -> {}
                LiveTrackingFragment.QuadrantType.SPEED -> {}
                LiveTrackingFragment.QuadrantType.ACCELERATION -> {
                    (view as? TrackingQuadrantView)?.run {
                        val acceleration = vehicleData.accelerationFiltered
                        value.text = acceleration.format(1)
                        seekArc.progress = ((acceleration + 1) * MAX_SCALE).toInt()
                    }
                }
                LiveTrackingFragment.QuadrantType.SLIPPING -> {}
                LiveTrackingFragment.QuadrantType.ENERGY_POWER -> {}
                LiveTrackingFragment.QuadrantType.TORQUE -> {}
                LiveTrackingFragment.QuadrantType.SMART_RANGE_ELECTRIC -> {}
            }
        }

    }

    /**
     * Updates pages from GTS 300 data; it writes RPM, FUEL_CONSUMPTION, ACCELERATION and SLIPPING,
     * but unlike the Supertech overload it leaves SMART_RANGE unchanged.
     */
    fun notifyUpdate(vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaGts300) {
        for (view in viewList) {
            when (itemTypes[view.tag as Int]) {
                LiveTrackingFragment.QuadrantType.SMART_RANGE -> {}
                LiveTrackingFragment.QuadrantType.RPM -> {
                    (view as? TrackingQuadrantView)?.run {
                        val rpm = vehicleData.rpmFiltered
                        val rpmRounded = rpm.roundToInt()
                        value.text = rpmRounded.toString()
                        seekArc.progress = rpmRounded
                    }
                }
                LiveTrackingFragment.QuadrantType.FUEL_CONSUMPTION -> {
                    (view as? TrackingQuadrantBarsView)?.run {
                        val value =
                            vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(vehicleData.consumptionKmlFiltered)
                        bars.setup(
                            getFuelConsumptionValues(vehicleDataManager.fuelConsumptionUnit),
                            getFuelConsumptionLabels(vehicleDataManager.fuelConsumptionUnit)
                        )
                        bars.value = value.toFloat()
                        this.value.text = consumptionFormatter.format(value)
                        valueUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol
                    }
                }
                LiveTrackingFragment.QuadrantType.ENERGY_CONSUMPTION -> {}
                LiveTrackingFragment.QuadrantType.SPEED -> {}
                LiveTrackingFragment.QuadrantType.ACCELERATION -> {
                    (view as? TrackingQuadrantView)?.run {
                        val acceleration = vehicleData.accelerationFiltered
                        value.text = acceleration.format(1)
                        seekArc.progress = ((acceleration + 1) * MAX_SCALE).toInt()
                    }
                }
                LiveTrackingFragment.QuadrantType.SLIPPING -> {
                    (view as? TrackingQuadrantView)?.run {
                        val slip = vehicleData.slipFiltered
                        value.text = slippingFormatter.format(slip)
                        seekArc.progress = (slip * (SLIPPING_MAX / 20) * MAX_SCALE).toInt()
                    }
                }
                LiveTrackingFragment.QuadrantType.ENERGY_POWER -> {}
                LiveTrackingFragment.QuadrantType.TORQUE -> {}
                LiveTrackingFragment.QuadrantType.SMART_RANGE_ELECTRIC -> {}
            }
        }

    }

    /**
     * Updates pages from GTS 300 Supertech Hella data with the same rings, bars and gauges as the
     * GTS 300 Supertech overload.
     */
    fun notifyUpdate(vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaGts300SupertechHella) {
        for (view in viewList) {
            when (itemTypes[view.tag as Int]) {
                LiveTrackingFragment.QuadrantType.SMART_RANGE -> {
                    (view as? TrackingQuadrantCircularView)?.run {
                        val consumptionKmL: Double = vehicleData.consumptionKmlFiltered
                        val suggestedConsumptionKmL: Double = vehicleData.suggestedFuelCons
                        val currentMeasuredConsumptionPercentage: Double
                        currentMeasuredConsumptionPercentage =
                            if (consumptionKmL == 0.0) 100.0 else min(
                                100.0,
                                100.0 / consumptionKmL / 6 * 100.0
                            )
                        val suggestedConsumptionPercentage: Double
                        suggestedConsumptionPercentage =
                            if (suggestedConsumptionKmL == 0.0) 100.0 else min(
                                100.0,
                                100.0 / suggestedConsumptionKmL / 6 * 100.0
                            )
                        outerCircular.progress = suggestedConsumptionPercentage.toFloat()
                        innerCircular.progress = currentMeasuredConsumptionPercentage.toFloat()
                        if (currentMeasuredConsumptionPercentage > suggestedConsumptionPercentage) {
                            innerWhiteCircular.setVisibility(View.VISIBLE)
                            innerWhiteCircular.progress = suggestedConsumptionPercentage.toFloat()
                            innerCircular.progressBarColor = Color.RED
                            value.setTextColor(Color.RED)
                        } else {
                            innerWhiteCircular.setVisibility(View.GONE)
                            innerCircular.progressBarColor = Color.WHITE
                            value.setTextColor(Color.WHITE)
                        }
                        val value =
                            vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(vehicleData.consumptionKmlFiltered)
                        this.value.text = consumptionFormatter.format(value)
                        valueUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol
                    }
                }
                LiveTrackingFragment.QuadrantType.RPM -> {
                    (view as? TrackingQuadrantView)?.run {
                        val rpm = vehicleData.rpmFiltered
                        val rpmRounded = rpm.roundToInt()
                        value.text = rpmRounded.toString()
                        seekArc.progress = rpmRounded
                    }
                }
                LiveTrackingFragment.QuadrantType.FUEL_CONSUMPTION -> {
                    (view as? TrackingQuadrantBarsView)?.run {
                        val value =
                            vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(vehicleData.consumptionKmlFiltered)
                        bars.setup(
                            getFuelConsumptionValues(vehicleDataManager.fuelConsumptionUnit),
                            getFuelConsumptionLabels(vehicleDataManager.fuelConsumptionUnit)
                        )
                        bars.value = value.toFloat()
                        this.value.text = consumptionFormatter.format(value)
                        valueUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol
                    }
                }
                LiveTrackingFragment.QuadrantType.ENERGY_CONSUMPTION -> {}
                LiveTrackingFragment.QuadrantType.SPEED -> {}
                LiveTrackingFragment.QuadrantType.ACCELERATION -> {
                    (view as? TrackingQuadrantView)?.run {
                        val acceleration = vehicleData.accelerationFiltered
                        value.text = acceleration.format(1)
                        seekArc.progress = ((acceleration + 1) * MAX_SCALE).toInt()
                    }
                }
                LiveTrackingFragment.QuadrantType.SLIPPING -> {
                    (view as? TrackingQuadrantView)?.run {
                        val slip = vehicleData.slipFiltered
                        value.text = slippingFormatter.format(slip)
                        // Same slip scaling as the other overloads, slip * 5 * 1000; the product
                        // is assigned to progress as it is, without a toInt call.
                        seekArc.progress = slip * (SLIPPING_MAX / 20) * MAX_SCALE
                    }
                }
                LiveTrackingFragment.QuadrantType.ENERGY_POWER -> {}
                LiveTrackingFragment.QuadrantType.TORQUE -> {}
                LiveTrackingFragment.QuadrantType.SMART_RANGE_ELECTRIC -> {}
            }
        }

    }

    /**
     * Updates pages from GTS 125 Supertech Hella data; FUEL_CONSUMPTION, RPM, ACCELERATION and
     * SLIPPING are written.
     */
    fun notifyUpdate(
        vehicleDataManager: BaseVehicleDataManager, vehicleData: VehicleDataVespaGts125SupertechHella
    ) {
        for (view in viewList) {
            when (itemTypes[view.tag as Int]) {
                LiveTrackingFragment.QuadrantType.SPEED -> {}
                LiveTrackingFragment.QuadrantType.SMART_RANGE -> {}
                LiveTrackingFragment.QuadrantType.FUEL_CONSUMPTION -> {
                    (view as? TrackingQuadrantBarsView)?.run {
                        val fuelConsumption =
                            vehicleDataManager.fuelConsumptionFromMetricToCurrentUnit(vehicleData.consumptionKmlFiltered)
                        bars.setup(
                            getFuelConsumptionValues(vehicleDataManager.fuelConsumptionUnit),
                            getFuelConsumptionLabels(vehicleDataManager.fuelConsumptionUnit)
                        )
                        bars.value = fuelConsumption.toFloat()
                        value.text = consumptionFormatter.format(fuelConsumption)
                        valueUnit.text = vehicleDataManager.fuelConsumptionUnit.symbol
                    }
                }
                LiveTrackingFragment.QuadrantType.ENERGY_CONSUMPTION -> {}
                LiveTrackingFragment.QuadrantType.RPM -> {
                    (view as? TrackingQuadrantView)?.run {
                        val rpm = vehicleData.rpmFiltered
                        val rpmRounded = rpm.roundToInt()
                        value.text = rpmRounded.toString()
                        seekArc.progress = rpmRounded
                    }
                }
                LiveTrackingFragment.QuadrantType.ENERGY_POWER -> {}
                LiveTrackingFragment.QuadrantType.TORQUE -> {}
                LiveTrackingFragment.QuadrantType.ACCELERATION -> {
                    (view as? TrackingQuadrantView)?.run {
                        val acceleration = vehicleData.accelerationFiltered
                        value.text = acceleration.format(1)
                        seekArc.progress = ((acceleration + 1) * MAX_SCALE).toInt()
                    }
                }
                LiveTrackingFragment.QuadrantType.SLIPPING -> {
                    (view as? TrackingQuadrantView)?.run {
                        val slip = vehicleData.slipFiltered
                        value.text = slippingFormatter.format(slip)
                        // Same slip scaling as the other overloads, so 20 reaches the arc maximum.
                        seekArc.progress = slip * (SLIPPING_MAX / 20) * MAX_SCALE
                    }
                }
                LiveTrackingFragment.QuadrantType.SMART_RANGE_ELECTRIC -> {}
            }
        }
    }

    /**
     * Makes the text blink: the alpha goes from 0 to 1 over 250 ms after a 20 ms offset, and the
     * reverse mode with infinite repeats keeps it pulsing until the animation is cleared.
     */
    fun setAnimation(textView: TextView) {
        val anim: Animation = AlphaAnimation(0.0f, 1.0f)
        anim.duration = 250
        anim.startOffset = 20
        anim.repeatMode = Animation.REVERSE
        anim.repeatCount = Animation.INFINITE
        // The colour is read before the listener turns the text red, so onAnimationEnd can restore
        // the colour the text had before blinking.
        val color = textView.getCurrentTextColor()
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {
                textView.setTextColor(Color.parseColor("#FF0000"))
            }

            override fun onAnimationEnd(animation: Animation) {
                textView.setTextColor(color)
            }

            override fun onAnimationRepeat(animation: Animation) {
            }
        })
        // Starts at once on the given TextView; the ENERGY_POWER branches clear it through
        // clearAnimation when power is no longer negative.
        textView.startAnimation(anim)
    }
}
