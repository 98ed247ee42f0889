/*
 * Turns readings from a connected Vespa into stored vehicle state, trip activities, fuel and
 * charge alerts, and per-sample string rows for each supported model. createVehicleData picks the
 * model-specific vehicle-data class from the VespaModel, seeds it with unit flags and lifetime
 * totals summed from stored trips, and resets the fuel and SOC baselines. The vehicleModel setter
 * caches the VespaModel that readData needs later. During a trip, the updateVehicle, updateTrip,
 * updateFuelLevelActivity and updateBatteryLevelActivity overloads copy readings into Vehicle and
 * Activity entities, write them through the inherited DAOs, and post EventBus notifications.
 * collectData, getCollectingDataHeader and readData share one column order per model, so readData
 * can parse a row from collectData by index.
 */
package com.veltato.bike.data.vehicle

import android.util.Log

import com.dralelix.dquidpmp2.core.PMP2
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
import com.veltato.bike.data.events.AppNotificationEvent
import com.veltato.bike.data.notification.AppAlertManager
import com.veltato.bike.data.vehicle.VespaFamily.VespaModel
import com.veltato.bike.data.vehicle.trip.TripLiveSampling
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.database.entities.Vehicle

import java.text.DecimalFormat
import java.text.DecimalFormatSymbols

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

import timber.log.Timber

/**
 * Implements the command callbacks of seven vehicle-data classes, so instances that
 * createVehicleData builds with this as argument can report commands back here. Only the two
 * non-Hella Supertech callbacks act on a command; the rest only log it.
 */
class VehicleDataManager : BaseVehicleDataManager(),
    VehicleDataVespaGts300SupertechHella.OnCommandListener,
    VehicleDataVespaGts300Supertech.OnCommandListener,
    VehicleDataVespaGts125SupertechHella.OnCommandListener,
    VehicleDataVespaGts125Supertech.OnCommandListener,
    com.veltato.bike.data.VehicleDataVespaPrimavera125.OnCommandListener,
    com.veltato.bike.data.VehicleDataVespaElettricaPMP3.OnCommandListener,
    com.veltato.bike.data.VehicleDataVespaPrimaveraLCD.OnCommandListener {

    /**
     * VespaModel derived from the last non-null vehicleModel. readData dispatches on it and throws
     * while it is still null.
     */
    private var vespaModel: VespaModel? = null

    /**
     * Overridden only to keep vespaModel in step with the base property; reads go straight to the
     * base class.
     */
    override var vehicleModel: VehicleModel?
        get() = super.vehicleModel
        set(value) {
            super.vehicleModel = value
            // Assigning null leaves the previously cached vespaModel in place, so readData keeps
            // using the last known model after the base model is cleared.
            if (value != null) vespaModel = VespaModel.fromVehicleModel(value)
        }


    /**
     * Log tag for the overloads that log through android.util.Log instead of Timber.
     */
    private val TAG = VehicleDataManager::class.java.simpleName

    /**
     * Set when a LOW_FUEL activity and notification are emitted, so a fuel level that stays at 0
     * produces them only once. Only a detected refill in updateFuelLevelActivity clears it.
     */
    var lowFuelShown = false
    /**
     * Set after a LOW_SOC activity and notification are emitted. It is cleared only when
     * updateBatteryLevelActivity records a recharge.
     */
    var lowSocShown = false
    /**
     * Shared by the fuel and SOC checks. Once either check records a REFILLED or RECHARGED
     * activity, it becomes true and blocks further refill or recharge records until
     * createVehicleData resets it to false.
     */
    var refillChecked = false
    /**
     * Baseline fuel level for refill detection. createVehicleData overwrites it with the stored
     * Vehicle.fuelLevel, and updateFuelLevelActivity overwrites it with each reading that passes
     * the skip gate. While it is null, both fuel checks are skipped for that reading.
     */
    var lastFuelLevel: Int? = 0
    /**
     * Baseline state of charge for recharge detection. It is loaded from Vehicle.soc in
     * createVehicleData and replaced by each accepted reading in the updateBatteryLevelActivity
     * overloads. A null value skips both SOC checks for that reading.
     */
    var lastSOC: Double? = 0.0

    /**
     * Distance threshold for keeping a trip. updateTrip compares it with the trip distance, and
     * finishTrip compares it with Activity.updatedValue. Activities below it are never written.
     * Example: 0.015 stays in memory only, while 0.02 is saved.
     */
    val MIN_DISTANCE_FOR_VALID_TRIP: Double = 0.02
    /**
     * One-shot flags for the two tips posted by checkChargeTipsAlert. Nothing in this class sets
     * either flag back to false.
     */
    var chargeLaterTipShown: Boolean = false
    var chargeNowTipShown: Boolean = false

    /**
     * While the inherited mDataReceivedCounter is below this value, the fuel and SOC activity
     * checks return at once and leave their baselines untouched.
     */
    private val SKIP_READ_NUMBER: Int = 40

    /**
     * Formats every numeric column of collectData with at most three fraction digits and no
     * grouping. Example: 12.34567 becomes "12.346" and 3.0 becomes "3".
     */
    private val valueFormatter: DecimalFormat = run {
        val symbols = DecimalFormatSymbols()
        symbols.decimalSeparator = '.'
        DecimalFormat("#.###", symbols)
    }


    /**
     * Builds the model-specific vehicle-data object for a connected vehicle. Lifetime totals are
     * summed from the vehicle's stored trips and passed in through setData together with the unit
     * flags. The fuel and SOC baselines are then reloaded from the Vehicle entity. The pmp2
     * argument is not read here.
     */
    override fun createVehicleData(vehicle: Vehicle, vehicleModel: VehicleModel, pmp2: PMP2?): BaseVehicleData {
        var totalEnergyConsumption = 0.0
        var totalEnergyRecovered = 0.0
        var totalDistance = 0.0
        // Only TRIP activities count toward the totals; other types, such as the LOW_FUEL or
        // RECHARGED records this class inserts, are skipped. Example: two trips with updatedValue
        // 12.5 and 7.5 give totalAppDistanceKm 20.0.
        val activityList = mActivityDao.getAllByVehicleNotLive(vehicle.serial)
        for (activity in activityList) {
            if (activity.type !== Activity.Type.TRIP) {
                continue
            }
            totalDistance += activity.updatedValue
            totalEnergyConsumption += activity.tripEnergyCons
            totalEnergyRecovered += activity.tripRecoveredEnergy
        }

        // The values are typed Any so the Boolean unit flags and Double totals can share one map.
        // isMetric is true when the vehicle is not set to imperial distance, and isCelsius is true
        // when it is not set to imperial temperature.
        val data = hashMapOf<String, Any>(
            "isMetric" to !vehicle.isImperialDistance,
            "isCelsius" to !vehicle.isImperialTemperature,
            "totalAppDistanceKm" to totalDistance
        )

        val vehicleData: BaseVehicleData
        // The model is derived from the argument rather than from the cached field, so this method
        // does not depend on the vehicleModel setter having run first.
        val vespaModel = VespaModel.fromVehicleModel(vehicleModel)
        when (vespaModel) {
            // Classes constructed with this register the manager as their command listener. The
            // GTS_300, SPORT and ELETTRICA classes are constructed without an argument.
            VespaModel.GTS_125_SUPERTECH -> {
                vehicleData = VehicleDataVespaGts125Supertech(this)
            }
            VespaModel.GTS_300_SUPERTECH -> {
                vehicleData = com.veltato.bike.data.VehicleDataVespaGts300Supertech(this)
            }

            VespaModel.GTS_300_SUPERTECH_HELLA -> {
                vehicleData = com.veltato.bike.data.VehicleDataVespaGts300SupertechHella(this)
            }

            VespaModel.GTS_125_SUPERTECH_HELLA -> {
                vehicleData =
                    com.veltato.bike.data.VehicleDataVespaGts125SupertechHella(this)
            }
            // The Hella variants without Supertech reuse the Supertech Hella classes.
            // GTS_125_HELLA takes the 125 class, and GTS_300_HELLA and GTV_300_HELLA take the 300
            // class, which is why readData parses all of them with the same 19-column layout.
            VespaModel.GTS_125_HELLA -> {
                vehicleData =
                    com.veltato.bike.data.VehicleDataVespaGts125SupertechHella(this)
            }
            VespaModel.GTS_300_HELLA -> {
                vehicleData =
                    com.veltato.bike.data.VehicleDataVespaGts300SupertechHella(this)
            }
            VespaModel.GTV_300_HELLA -> {
                vehicleData =
                    com.veltato.bike.data.VehicleDataVespaGts300SupertechHella(this)
            }
            VespaModel.GTS_300 -> {
                vehicleData = com.veltato.bike.data.VehicleDataVespaGts300()
            }


            VespaModel.SPORT -> {
                vehicleData = com.veltato.bike.data.VehicleDataVespaSport()
            }

            VespaModel.PRIMAVERA_TFT -> {
                vehicleData =
                    com.veltato.bike.data.VehicleDataVespaPrimavera125(this)
            }
            VespaModel.PRIMAVERA_LCD -> {
                vehicleData =
                    com.veltato.bike.data.VehicleDataVespaPrimaveraLCD(this)
            }

            // Only the electric models receive lifetime energy totals; the fuel models get just
            // the unit flags and distance.
            VespaModel.ELETTRICA -> {
                data["totalAppEnergy"] = totalEnergyConsumption
                data["totalAppRecoveredEnergy"] = totalEnergyRecovered
                vehicleData =
                   com.veltato.bike.data.VehicleDataVespaElettrica()

            }

            // ELETTRICA_TFT and ELETTRICA_LCD share the PMP3 class and therefore its 22-column row
            // layout.
            VespaModel.ELETTRICA_TFT -> {
                data["totalAppEnergy"] = totalEnergyConsumption
                data["totalAppRecoveredEnergy"] = totalEnergyRecovered
                vehicleData =
                    com.veltato.bike.data.VehicleDataVespaElettricaPMP3(this)
            }

            VespaModel.ELETTRICA_LCD -> {
                data["totalAppEnergy"] = totalEnergyConsumption
                data["totalAppRecoveredEnergy"] = totalEnergyRecovered
                vehicleData =
                    com.veltato.bike.data.VehicleDataVespaElettricaPMP3(this)
            }

        }

        // setData runs after the branch so that the energy keys added by the electric cases are
        // included.
        vehicleData.setData(data)
        // Reloading the baselines from the stored Vehicle means the first check after the skip
        // gate compares against the last persisted level. Example: stored fuel 2 and a first
        // accepted reading of 4 record REFILLED, because 4 > 2 + 1.
        lastFuelLevel = vehicle.fuelLevel
        lastSOC = vehicle.soc
        // Re-arms refill and recharge detection once for each vehicle-data object created.
        refillChecked = false
        return vehicleData
    }

    /**
     * Creates the trip Activity in memory only; nothing here writes it. The updateTrip overloads
     * below insert it once its distance reaches MIN_DISTANCE_FOR_VALID_TRIP.
     */
    override fun startTrip(vehicle: Vehicle): Activity {
        Timber.d("startTrip")
        // The id is the epoch milliseconds, an underscore and the type code, the same scheme the
        // alert activities use. Two activities of one type created in the same millisecond
        // therefore get the same id.
        val activityId = System.currentTimeMillis().toString() + "_" + Activity.Type.TRIP.code
        return Activity(activityId, vehicle.serial, vehicle.userId, Activity.Type.TRIP)
    }

    /**
     * Returns before any work is done. The work in UpdateTripAction runs later on an IO thread, so
     * a caller must not assume the activity or vehicle has been updated when this call returns.
     */
    override fun updateTrip(
        activity: Activity?,
        vehicle: Vehicle,
        vehicleModel: IVehicleModel,
        vehicleData: BaseVehicleData
    ) {
        // Persist vehicle state, trip progress and alerts off the main thread
        MainScope().launch(Dispatchers.IO) {
            // Each call builds a new MainScope and moves the coroutine to Dispatchers.IO, so the
            // blocking work inside the action runs off the main thread.
            UpdateTripAction(vehicleData, this@VehicleDataManager, vehicle, activity, vehicleModel).run()
        }
    }

    /**
     * Copies the electric-model readings into the Vehicle entity and writes it with one
     * mVehicleDao.update. Unit flags are taken from the inherited distanceUnit and
     * temperatureUnit, so a unit change reaches the database on the next call.
     */
    internal fun updateVehicle(
        vehicle: Vehicle,
        vehicleData: com.veltato.bike.data.VehicleDataVespaElettrica
    ) {
        Timber.d("updateVehicle VehicleDataVespaElettrica")
        // Both flags are recomputed on every update rather than kept from the stored Vehicle.
        // createVehicleData later turns them into isMetric and isCelsius.
        vehicle.isImperialDistance = distanceUnit == DistanceUnit.IMPERIAL
        vehicle.isImperialTemperature = temperatureUnit == TemperatureUnit.FAHRENHEIT
        vehicle.totalMileage = vehicleData.odometerKm
        vehicle.batteryLevel = vehicleData.getBatteryLevel()
        vehicle.totalEvaluation = vehicleData.totalEvaluation
        vehicle.soc = vehicleData.soc
        vehicle.chargesNumber  = vehicleData.chargesNumber
        // The entity stores the charge date as a Double, so the value is converted here.
        vehicle.lastDateForCharge  = vehicleData.lastDateForCharge.toDouble()
        vehicle.hasNavigator = vehicleData.hasNavigator
        mVehicleDao.update(vehicle)
    }

    /**
     * The fuel-model overloads follow one pattern: unit flags, odometer as totalMileage, fuel
     * level, battery level, navigator flag, then a single DAO update. The static type of
     * vehicleData at the call site chooses the overload.
     */
    internal fun updateVehicle(vehicle: Vehicle, vehicleData: com.veltato.bike.data.VehicleDataVespaSport) {
        Timber.d("updateVehicleVespa VehicleDataVespaSport")
        vehicle.isImperialDistance = distanceUnit == DistanceUnit.IMPERIAL
        vehicle.isImperialTemperature = temperatureUnit == TemperatureUnit.FAHRENHEIT
        vehicle.totalMileage = vehicleData.odometerKm
        vehicle.fuelLevel = vehicleData.fuelLevel
        vehicle.batteryLevel = vehicleData.getBatteryLevel()
        vehicle.hasNavigator = vehicleData.hasNavigator
       mVehicleDao.update(vehicle)
    }

    internal fun updateVehicle(
        vehicle: Vehicle,
        vehicleData: com.veltato.bike.data.VehicleDataVespaGts300Supertech
    ) {
        Timber.d("updateVehicle VehicleDataVespaGts300Supertech")
        vehicle.isImperialDistance = distanceUnit == DistanceUnit.IMPERIAL
        vehicle.isImperialTemperature = temperatureUnit == TemperatureUnit.FAHRENHEIT
        vehicle.totalMileage = vehicleData.odometerKm
        vehicle.fuelLevel = vehicleData.fuelLevel
        vehicle.batteryLevel = vehicleData.batteryLevel
        vehicle.hasNavigator = vehicleData.hasNavigator
        mVehicleDao.update(vehicle)
    }

    internal fun updateVehicle(
        vehicle: Vehicle,
        vehicleData: com.veltato.bike.data.VehicleDataVespaGts125Supertech
    ) {
        Timber.d("updateVehicle VehicleDataVespaGts125Supertech")
        vehicle.isImperialDistance = distanceUnit == DistanceUnit.IMPERIAL
        vehicle.isImperialTemperature = temperatureUnit == TemperatureUnit.FAHRENHEIT
        vehicle.totalMileage = vehicleData.odometerKm
        vehicle.fuelLevel = vehicleData.fuelLevel
        vehicle.batteryLevel = vehicleData.batteryLevel
        vehicle.hasNavigator = vehicleData.hasNavigator
        mVehicleDao.update(vehicle)
    }

    /**
     * For this model only the unit flags, battery level and navigator flag are copied.
     * totalMileage and fuelLevel keep whatever the entity already holds.
     */
    internal fun updateVehicle(
        vehicle: Vehicle,
        vehicleData: com.veltato.bike.data.VehicleDataVespaGts300
    ) {
        Timber.d("updateVehicle VehicleDataVespaGts300")
        vehicle.isImperialDistance = distanceUnit == DistanceUnit.IMPERIAL
        vehicle.isImperialTemperature = temperatureUnit == TemperatureUnit.FAHRENHEIT
        vehicle.batteryLevel = vehicleData.batteryLevel
        vehicle.hasNavigator = vehicleData.hasNavigator
       mVehicleDao.update(vehicle)
    }

    internal fun updateVehicle(
        vehicle: Vehicle,
        vehicleData: com.veltato.bike.data.VehicleDataVespaGts300SupertechHella
    ) {
        Timber.d("updateVehicle VehicleDataVespaGts300SupertechHella")
        vehicle.isImperialDistance = distanceUnit == DistanceUnit.IMPERIAL
        vehicle.isImperialTemperature = temperatureUnit == TemperatureUnit.FAHRENHEIT
        vehicle.totalMileage = vehicleData.odometerKm
        vehicle.fuelLevel = vehicleData.fuelLevel
        vehicle.batteryLevel = vehicleData.batteryLevel
        vehicle.hasNavigator = vehicleData.hasNavigator
       mVehicleDao.update(vehicle)
    }

    internal fun updateVehicle(
        vehicle: Vehicle,
        vehicleData: com.veltato.bike.data.VehicleDataVespaGts125SupertechHella
    ) {
        Timber.d("updateVehicle VehicleDataVespaGts125SupertechHella")
        vehicle.isImperialDistance = distanceUnit == DistanceUnit.IMPERIAL
        vehicle.isImperialTemperature = temperatureUnit == TemperatureUnit.FAHRENHEIT
        vehicle.totalMileage = vehicleData.odometerKm
        vehicle.fuelLevel = vehicleData.fuelLevel
        vehicle.batteryLevel = vehicleData.getBatteryLevel()
        vehicle.hasNavigator = vehicleData.hasNavigator
       mVehicleDao.update(vehicle)
    }

    internal fun updateVehicle(vehicle: Vehicle, vehicleData: com.veltato.bike.data.VehicleDataVespaPrimavera125) {
        Log.d(TAG, "updateVehicle VehicleDataVespaPrimavera125")
        vehicle.isImperialDistance = distanceUnit == DistanceUnit.IMPERIAL
        vehicle.isImperialTemperature = temperatureUnit == TemperatureUnit.FAHRENHEIT
        vehicle.totalMileage = vehicleData.odometerKm
        vehicle.fuelLevel = vehicleData.fuelLevel
        vehicle.batteryLevel = vehicleData.batteryLevel
        vehicle.hasNavigator = vehicleData.hasNavigator
        mVehicleDao.update(vehicle)
    }

    internal fun updateVehicle(vehicle: Vehicle, vehicleData: com.veltato.bike.data.VehicleDataVespaPrimaveraLCD) {
        Log.d(TAG, "updateVehicle VehicleDataVespaPrimaveraLCD")
        vehicle.isImperialDistance = distanceUnit == DistanceUnit.IMPERIAL
        vehicle.isImperialTemperature = temperatureUnit == TemperatureUnit.FAHRENHEIT
        vehicle.totalMileage = vehicleData.odometerKm
        vehicle.fuelLevel = vehicleData.fuelLevel
        vehicle.batteryLevel = vehicleData.getBatteryLevel()
        vehicle.hasNavigator = vehicleData.hasNavigator
        mVehicleDao.update(vehicle)
    }


    /**
     * Copies the same fields as the VehicleDataVespaElettrica overload, read from the PMP3 class.
     * Fuel level is not touched for the electric models.
     */
    internal fun updateVehicle(
        vehicle: Vehicle,
        vehicleData: com.veltato.bike.data.VehicleDataVespaElettricaPMP3
    ) {
        Log.d(TAG, "updateVehicle VehicleDataVespaElettricaPMP3")
        vehicle.isImperialDistance = distanceUnit == DistanceUnit.IMPERIAL
        vehicle.isImperialTemperature = temperatureUnit == TemperatureUnit.FAHRENHEIT
        vehicle.totalMileage = vehicleData.odometerKm
        vehicle.batteryLevel = vehicleData.batteryLevel
        vehicle.totalEvaluation = vehicleData.totalEvaluation
        vehicle.soc = vehicleData.soc
        vehicle.chargesNumber  = vehicleData.chargesNumber
        vehicle.lastDateForCharge  = vehicleData.lastDateForCharge.toDouble()
        vehicle.hasNavigator = vehicleData.hasNavigator
        mVehicleDao.update(vehicle)
    }



    /**
     * Copies the running trip figures into the activity and stamps updateTimestamp on every call.
     * The activity is written only once tripDistanceKm reaches MIN_DISTANCE_FOR_VALID_TRIP; below
     * that, the changes stay in memory. A null activity makes the call a no-op.
     */
    fun updateTrip(
        vehicle: Vehicle,
        vehicleData: com.veltato.bike.data.VehicleDataVespaElettrica,
        activity: Activity?
    ) {
        if (activity != null) {
            Timber.d("updateTrip")
            activity.updatedValue = vehicleData.tripDistanceKm
            activity.avgTripEnergyConsumption = vehicleData.tripEnergyAvgConsumption
            activity.ecoLevelTrip = vehicleData.tripEvaluation
            activity.tripEnergyCons = vehicleData.tripEnergyConsumption
            activity.tripEarnedKm = vehicleData.tripEarnedKm
            activity.tripRecoveredEnergy = vehicleData.tripEnergyRecovered
            activity.updateTimestamp = System.currentTimeMillis()

            // insertOrUpdate lets the first qualifying call create the row and later calls
            // overwrite it under the same id.
            if (vehicleData.tripDistanceKm >= MIN_DISTANCE_FOR_VALID_TRIP) {
               mActivityDao.insertOrUpdate(activity)
            }
        }
    }

    /**
     * Same steps as the overload above, for the PMP3 class. Both fill tripEnergyCons and
     * tripRecoveredEnergy, which createVehicleData later sums into the lifetime energy totals, so
     * the two must stay in step.
     */
    fun updateTrip(
        vehicle: Vehicle,
        vehicleData: com.veltato.bike.data.VehicleDataVespaElettricaPMP3,
        activity: Activity?
    ) {
        if (activity != null) {
            Log.d(TAG, "updateTrip")
            activity.updatedValue = vehicleData.tripDistanceKm
            activity.avgTripEnergyConsumption = vehicleData.tripEnergyAvgConsumption
            activity.ecoLevelTrip = vehicleData.tripEvaluation
            activity.tripEnergyCons = vehicleData.tripEnergyConsumption
            activity.tripEarnedKm = vehicleData.tripEarnedKm
            activity.tripRecoveredEnergy = vehicleData.tripEnergyRecovered
            activity.updateTimestamp = System.currentTimeMillis()

            if (vehicleData.tripDistanceKm >= MIN_DISTANCE_FOR_VALID_TRIP) {
                mActivityDao.insertOrUpdate(activity)
            }
        }
    }

    /**
     * Fuel-model variant that takes values the caller has already extracted. Example: distance
     * 0.01 updates the in-memory activity only, while 0.5 with counter 3 writes updatedValue 0.5
     * and tractionControlCounter 3.
     */
    internal fun updateTrip(
        vehicle: Vehicle,
        activity: Activity?,
        distance: Double,
        avgFuelConsKml: Double,
        tripEvaluation: Double,
        tripTractionControlCounter: Int?
    ) {
        if (activity != null) {
            Timber.d("updateTrip")
            activity.updatedValue = distance
            activity.avgTripFuelConsumption = avgFuelConsKml
            activity.updateTimestamp = System.currentTimeMillis()
            activity.ecoLevelTrip = tripEvaluation
            // A null counter leaves the previous tractionControlCounter on the activity instead of
            // clearing it.
            if (tripTractionControlCounter != null) {
                activity.tractionControlCounter = tripTractionControlCounter
            }

            if (distance >= MIN_DISTANCE_FOR_VALID_TRIP) {
               mActivityDao.insertOrUpdate(activity)
            }
        }
    }

    /**
     * Closes a trip and, for VehicleDataVespaElettrica instances, checks the charge tips. The end
     * is stamped only while endTimestamp is null, so repeated calls keep the first end time.
     */
    override fun finishTrip(vehicle: Vehicle, activity: Activity?, vehicleData: BaseVehicleData?) {
        if (activity != null && activity.endTimestamp == null) {
            Timber.d("finishTrip")
            val now = System.currentTimeMillis()
            activity.endTimestamp = now
            activity.updateTimestamp = now
            // Uses update rather than insertOrUpdate. The threshold is the same one updateTrip
            // applies, so a trip that never reached it was never inserted and is not written here
            // either.
            if (activity.updatedValue >= MIN_DISTANCE_FOR_VALID_TRIP) {
               mActivityDao.update(activity)
            }
        }

        // The charge tips are checked even when activity is null or already finished.
        if (vehicleData is com.veltato.bike.data.VehicleDataVespaElettrica) {
            val elettrica: com.veltato.bike.data.VehicleDataVespaElettrica =
                vehicleData as com.veltato.bike.data.VehicleDataVespaElettrica
            checkChargeTipsAlert(elettrica.batteryTemperature, elettrica.externalTemperatureCelsius)
        }
    }

    /**
     * Posts at most one tip per call, and nothing here resets the flags, so each tip is posted
     * once. The cold branch is checked first. Example: externalTemp 3 and batteryTemp 45 post only
     * CHARGE_NOW on the first call; a second call with the same values skips the first branch and
     * posts CHARGE_LATER.
     */
    fun checkChargeTipsAlert(batteryTemp: Double, externalTemp: Double) {
        // Both thresholds are inclusive: externalTemp 5 posts CHARGE_NOW, and batteryTemp exactly
        // 42 posts CHARGE_LATER.
        if (externalTemp <= 5 && !chargeNowTipShown) {
            chargeNowTipShown = true
            EventBus.getDefault().post(
                AppNotificationEvent.Event(
                    AppAlertManager.NotificationType.CHARGE_NOW
                )
            )
        } else if (batteryTemp >= 42 && !chargeLaterTipShown) {
            chargeLaterTipShown = true
            EventBus.getDefault().post(
                AppNotificationEvent.Event(
                    AppAlertManager.NotificationType.CHARGE_LATER
                )
            )
        }
    }

    /**
     * Records LOW_SOC and RECHARGED activities from the state of charge of the first electric
     * class. The skip gate returns before lastSOC is updated, so the first accepted reading is
     * compared with the baseline loaded in createVehicleData.
     */
    internal fun updateBatteryLevelActivity(
        vehicle: Vehicle,
        vehicleData: com.veltato.bike.data.VehicleDataVespaElettrica
    ) {
        if (mDataReceivedCounter < SKIP_READ_NUMBER) {
            return
        }
        // A null baseline skips both checks for this reading but still stores the current soc
        // below, so detection resumes on the next call.
        val oldSOC = lastSOC
        if (oldSOC != null) {
            // Low charge needs soc at most 5 and mode below 6; with mode 6 or higher, no LOW_SOC
            // is recorded however low the charge. Example: soc 4.0 in mode 2 inserts LOW_SOC with
            // soc 4.0 and posts the notification once.
            if (lowSocShown == false && vehicleData.soc <= 5 && vehicleData.mode < 6) {
                val activityId = System.currentTimeMillis().toString() + "_" + Activity.Type.LOW_SOC.code
                val activity = Activity(activityId, vehicle.serial, vehicle.userId, Activity.Type.LOW_SOC)
                activity.soc = vehicleData.soc
               mActivityDao.insert(activity)
                lowSocShown = true
                EventBus.getDefault().post(
                    AppNotificationEvent.Event(
                        AppAlertManager.NotificationType.LOW_SOC
                    )
                )
            } else if (refillChecked == false && vehicleData.soc > oldSOC + 5) {
                // A recharge is a rise of more than 5 over the previous reading. Example: lastSOC
                // 20.0 and soc 26.0 record RECHARGED, while soc 25.0 does not. lastSOC is replaced
                // on every accepted call, so a slow rise of 1 per reading never qualifies. The
                // else-if means a low-charge reading cannot also count as a recharge.
                val activityId = System.currentTimeMillis().toString() + "_" + Activity.Type.RECHARGED.code
                val activity = Activity(activityId, vehicle.serial, vehicle.userId, Activity.Type.RECHARGED)
                activity.soc = vehicleData.soc
               mActivityDao.insert(activity)
                // Clearing lowSocShown re-arms the low-charge alert for the next discharge.
                lowSocShown = false
                refillChecked = true
            }
        }
        lastSOC = vehicleData.soc
    }

    /**
     * Same rules as the overload above, for the PMP3 class. Both overloads share lowSocShown,
     * refillChecked and lastSOC.
     */
    internal fun updateBatteryLevelActivity(
        vehicle: Vehicle,
        vehicleData: com.veltato.bike.data.VehicleDataVespaElettricaPMP3
    ) {
        if (mDataReceivedCounter < SKIP_READ_NUMBER) {
            return
        }
        val oldSOC = lastSOC
        if (oldSOC != null) {
            if (lowSocShown == false && vehicleData.soc <= 5 && vehicleData.mode < 6) {
                val activityId = System.currentTimeMillis().toString() + "_" + Activity.Type.LOW_SOC.code
                val activity = Activity(activityId, vehicle.serial, vehicle.userId, Activity.Type.LOW_SOC)
                activity.soc = vehicleData.soc
               mActivityDao.insert(activity)
                lowSocShown = true
                EventBus.getDefault().post(
                    AppNotificationEvent.Event(
                        AppAlertManager.NotificationType.LOW_SOC
                    )
                )
            } else if (refillChecked == false && vehicleData.soc > oldSOC + 5) {
                val activityId = System.currentTimeMillis().toString() + "_" + Activity.Type.RECHARGED.code
                val activity = Activity(activityId, vehicle.serial, vehicle.userId, Activity.Type.RECHARGED)
                activity.soc = vehicleData.soc
               mActivityDao.insert(activity)
                lowSocShown = false
                refillChecked = true
            }
        }
        lastSOC = vehicleData.soc
    }

    /**
     * Records LOW_FUEL and REFILLED activities from the integer fuel level, behind the same skip
     * gate. Low fuel means exactly 0; a refill means a rise of more than 1 over the previous
     * accepted reading.
     */
    internal fun updateFuelLevelActivity(vehicle: Vehicle, fuelLevel: Int) {
        if (mDataReceivedCounter < SKIP_READ_NUMBER) {
            return
        }
        val oldFuelLevel = lastFuelLevel
        if (oldFuelLevel != null) {
            // Example: lastFuelLevel 3 then fuelLevel 5 records REFILLED because 5 > 3 + 1, while
            // 4 does not. fuelLevel 0 with lowFuelShown false records LOW_FUEL instead, and the
            // else-if means one reading never yields both.
            if (lowFuelShown == false && fuelLevel == 0) {
                val activityId = System.currentTimeMillis().toString() + "_" + Activity.Type.LOW_FUEL.code
                val activity = Activity(activityId, vehicle.serial, vehicle.userId, Activity.Type.LOW_FUEL)
                activity.fuelLevel = fuelLevel
               mActivityDao.insert(activity)
                lowFuelShown = true
                EventBus.getDefault().post(
                    AppNotificationEvent.Event(
                        AppAlertManager.NotificationType.LOW_FUEL
                    )
                )
            } else if (refillChecked == false && fuelLevel > oldFuelLevel + 1) {
                val activityId = System.currentTimeMillis().toString() + "_" + Activity.Type.REFILLED.code
                val activity = Activity(activityId, vehicle.serial, vehicle.userId, Activity.Type.REFILLED)
                activity.fuelLevel = fuelLevel
               mActivityDao.insert(activity)
                // refillChecked is shared with the SOC checks, so after a refill no RECHARGED
                // activity is recorded either until createVehicleData runs again.
                lowFuelShown = false
                refillChecked = true
            }
        }
        // The baseline follows every accepted reading, so a refill must show up as a jump between
        // two consecutive accepted readings.
        lastFuelLevel = fuelLevel
    }

    /**
     * Builds one sample row from the current vehicleData: the epoch milliseconds, then
     * model-specific readings formatted with valueFormatter. Dispatch is by runtime class in a
     * fixed order, so an instance matching an earlier check takes that branch. A null or unlisted
     * vehicleData yields an empty list.
     */
    override fun collectData(): ArrayList<String> {
        Timber.d("collectData")
        // Copying the inherited property into a local lets the is-checks below smart-cast it.
        val vehicleData = vehicleData
        if (vehicleData != null) {
            // 22 columns. Index 11 holds getBatteryLevel, which getCollectingDataHeader labels
            // batteryVoltage and readData stores in batteryVoltage.
            if (vehicleData is com.veltato.bike.data.VehicleDataVespaElettrica) {
                return arrayListOf(
                    System.currentTimeMillis().toString(),
                    valueFormatter.format((vehicleData).tripDistanceKm),
                    valueFormatter.format((vehicleData).speedometerKmHFiltered),
                    valueFormatter.format((vehicleData).instantEnergyConsumption), //consumption
                    valueFormatter.format((vehicleData).tripEnergyAvgConsumption), //avg consumption,
                    valueFormatter.format((vehicleData).gasFiltered),
                    valueFormatter.format((vehicleData).soc),
                    valueFormatter.format((vehicleData).tripEnergyConsumption),
                    valueFormatter.format((vehicleData).tripEnergyRecovered),
                    valueFormatter.format((vehicleData).batteryCurrentAh),
                    valueFormatter.format((vehicleData).instantPower),
                    valueFormatter.format((vehicleData).getBatteryLevel()),
                    valueFormatter.format((vehicleData).ecuWariningLamp),
                    valueFormatter.format((vehicleData).alarmRaw),
                    valueFormatter.format((vehicleData).urgentAlarmRaw),
                    valueFormatter.format((vehicleData).externalTemperatureCelsius),
                    valueFormatter.format((vehicleData).limitation),
                    valueFormatter.format((vehicleData).mode),
                    valueFormatter.format((vehicleData).chargesNumber),
                    valueFormatter.format((vehicleData).brakeLevel),
                    valueFormatter.format((vehicleData).batteryTemperature),
                    valueFormatter.format((vehicleData).odometerKm))
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaGts125Supertech) {
                // 17 columns, read back by the GTS_125_SUPERTECH branch of readData at indices 0
                // to 16.
                return arrayListOf(
                    System.currentTimeMillis().toString(),
                    valueFormatter.format((vehicleData).tripDistanceKm),
                    valueFormatter.format((vehicleData).speedometerKmHFiltered),
                    valueFormatter.format((vehicleData).rpmFiltered),
                    valueFormatter.format((vehicleData).consumptionKmlFiltered), //consumption
                    valueFormatter.format((vehicleData).avgConsumptionKml), //avg consumption,
                    valueFormatter.format((vehicleData).gasFiltered),
                    valueFormatter.format((vehicleData).accelerationFiltered),
                    valueFormatter.format((vehicleData).batteryLevel),
                    valueFormatter.format((vehicleData).ecuWarningLamp),
                    valueFormatter.format((vehicleData).milLamp),
                    valueFormatter.format((vehicleData).ecuUrgentServiceFlag),
                    valueFormatter.format((vehicleData).oilPressureAlarm),
                    valueFormatter.format((vehicleData).fuelLevel),
                    valueFormatter.format((vehicleData).engineTemp),
                    valueFormatter.format((vehicleData).externalTemperatureCelsius),
                    valueFormatter.format((vehicleData).odometerKm))
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaGts300Supertech) {
                // 19 columns, with tractionControlLevel at index 8 and slipFiltered last at index
                // 18, matching the traction and wheelSlip headers.
                return arrayListOf(
                    System.currentTimeMillis().toString(),
                    valueFormatter.format((vehicleData).tripDistanceKm),
                    valueFormatter.format((vehicleData).speedometerKmHFiltered),
                    valueFormatter.format((vehicleData).rpmFiltered),
                    valueFormatter.format((vehicleData).consumptionKmlFiltered), //consumption
                    valueFormatter.format((vehicleData).avgConsumptionKml), //avg consumption,
                    valueFormatter.format((vehicleData).gasFiltered),
                    valueFormatter.format((vehicleData).accelerationFiltered),
                    valueFormatter.format((vehicleData).tractionControlLevel),
                    valueFormatter.format((vehicleData).batteryLevel),
                    valueFormatter.format((vehicleData).ecuWarningLamp),
                    valueFormatter.format((vehicleData).milLamp),
                    valueFormatter.format((vehicleData).ecuUrgentServiceFlag),
                    valueFormatter.format((vehicleData).oilPressureAlarm),
                    valueFormatter.format((vehicleData).fuelLevel),
                    valueFormatter.format((vehicleData).coolantTemperatureCelsius),
                    valueFormatter.format((vehicleData).externalTemperatureCelsius),
                    valueFormatter.format((vehicleData).odometerKm),
                    valueFormatter.format((vehicleData).slipFiltered),
                )
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaGts300SupertechHella) {
                // Same 19-column order as the Gts300Supertech row, with this class's own lamp and
                // alarm fields at indices 10 to 12. Rows for GTS_300_SUPERTECH_HELLA,
                // GTS_300_HELLA and GTV_300_HELLA come from here.
                return arrayListOf(
                    System.currentTimeMillis().toString(),
                    valueFormatter.format((vehicleData).tripDistanceKm),
                    valueFormatter.format((vehicleData).speedometerKmHFiltered),
                    valueFormatter.format((vehicleData).rpmFiltered),
                    valueFormatter.format((vehicleData).consumptionKmlFiltered), //consumption
                    valueFormatter.format((vehicleData).avgConsumptionKml), //avg consumption,
                    valueFormatter.format((vehicleData).gasFiltered),
                    valueFormatter.format((vehicleData).accelerationFiltered),
                    valueFormatter.format((vehicleData).tractionControlLevel),
                    valueFormatter.format((vehicleData).batteryLevel),
                    valueFormatter.format((vehicleData).warningLamp),
                    valueFormatter.format((vehicleData).engineAlarm),
                    valueFormatter.format((vehicleData).urgentService),
                    valueFormatter.format((vehicleData).oilPressureAlarm),
                    valueFormatter.format((vehicleData).fuelLevel),
                    valueFormatter.format((vehicleData).coolantTemperatureCelsius),
                    valueFormatter.format((vehicleData).externalTemperatureCelsius),
                    valueFormatter.format((vehicleData).odometerKm),
                    valueFormatter.format((vehicleData).slipFiltered),
                )
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaGts125SupertechHella) {
                // Same 19-column order again, with getBatteryLevel at index 9. Rows for
                // GTS_125_SUPERTECH_HELLA and GTS_125_HELLA come from here.
                return arrayListOf(
                    System.currentTimeMillis().toString(),
                    valueFormatter.format((vehicleData).tripDistanceKm),
                    valueFormatter.format((vehicleData).speedometerKmHFiltered),
                    valueFormatter.format((vehicleData).rpmFiltered),
                    valueFormatter.format((vehicleData).consumptionKmlFiltered), //consumption
                    valueFormatter.format((vehicleData).avgConsumptionKml), //avg consumption,
                    valueFormatter.format((vehicleData).gasFiltered),
                    valueFormatter.format((vehicleData).accelerationFiltered),
                    valueFormatter.format((vehicleData).tractionControlLevel),
                    valueFormatter.format((vehicleData).getBatteryLevel()),
                    valueFormatter.format((vehicleData).warningLamp),
                    valueFormatter.format((vehicleData).engineAlarm),
                    valueFormatter.format((vehicleData).urgentService),
                    valueFormatter.format((vehicleData).oilPressureAlarm),
                    valueFormatter.format((vehicleData).fuelLevel),
                    valueFormatter.format((vehicleData).coolantTemperatureCelsius),
                    valueFormatter.format((vehicleData).externalTemperatureCelsius),
                    valueFormatter.format((vehicleData).odometerKm),
                    valueFormatter.format((vehicleData).slipFiltered),
                )
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaGts300) {
                // Shortest fuel layout, at 15 columns. It has no oil alarm, fuel level, external
                // temperature or odometer, so coolantTemperatureCelsius sits at index 13 and
                // slipFiltered at 14.
                return arrayListOf(
                    System.currentTimeMillis().toString(),
                    valueFormatter.format((vehicleData).tripDistanceKm),
                    valueFormatter.format((vehicleData).speedometerKmHFiltered),
                    valueFormatter.format((vehicleData).rpmFiltered),
                    valueFormatter.format((vehicleData).consumptionKmlFiltered), //consumption
                    valueFormatter.format((vehicleData).avgConsumptionKml), //avg consumption,
                    valueFormatter.format((vehicleData).gasFiltered),
                    valueFormatter.format((vehicleData).accelerationFiltered),
                    valueFormatter.format((vehicleData).tractionControlLevel),
                    valueFormatter.format((vehicleData).batteryLevel),
                    valueFormatter.format((vehicleData).warningLamp),
                    valueFormatter.format((vehicleData).engineAlarm),
                    valueFormatter.format((vehicleData).urgentService),
                    valueFormatter.format((vehicleData).coolantTemperatureCelsius),
                    valueFormatter.format((vehicleData).slipFiltered),

                )
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaSport) {
                // 13 columns, using raw gas and instantConsumption and no acceleration or
                // traction. Battery is at index 7 and odometer at 12.
                return arrayListOf(
                    System.currentTimeMillis().toString(),
                    valueFormatter.format((vehicleData).tripDistanceKm),
                    valueFormatter.format((vehicleData).speedometerKmHFiltered),
                    valueFormatter.format((vehicleData).rpmFiltered),
                    valueFormatter.format((vehicleData).instantConsumption), //consumption
                    valueFormatter.format((vehicleData).avgConsumptionKml), //avg consumption,
                    valueFormatter.format((vehicleData).gas),
                    valueFormatter.format((vehicleData).getBatteryLevel()),
                    valueFormatter.format((vehicleData).ecuWarningLamp),
                    valueFormatter.format((vehicleData).oilAlarm),
                    valueFormatter.format((vehicleData).fuelLevel),
                    valueFormatter.format((vehicleData).externalTemperatureCelsius),
                    valueFormatter.format((vehicleData).odometerKm),
                )
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaPrimavera125) {
                // 18 columns: the Supertech Hella order without slipFiltered, ending with odometer
                // at index 17.
                return arrayListOf(
                    System.currentTimeMillis().toString(),
                    valueFormatter.format((vehicleData).tripDistanceKm),
                    valueFormatter.format((vehicleData).speedometerKmHFiltered),
                    valueFormatter.format((vehicleData).rpmFiltered),
                    valueFormatter.format((vehicleData).consumptionKmlFiltered), //consumption
                    valueFormatter.format((vehicleData).avgConsumptionKml), //avg consumption,
                    valueFormatter.format((vehicleData).gasFiltered),
                    valueFormatter.format((vehicleData).accelerationFiltered),
                    valueFormatter.format((vehicleData).tractionControlLevel),
                    valueFormatter.format((vehicleData).batteryLevel),
                    valueFormatter.format((vehicleData).warningLamp),
                    valueFormatter.format((vehicleData).engineAlarm),
                    valueFormatter.format((vehicleData).urgentService),
                    valueFormatter.format((vehicleData).oilPressureAlarm),
                    valueFormatter.format((vehicleData).fuelLevel),
                    valueFormatter.format((vehicleData).coolantTemperatureCelsius),
                    valueFormatter.format((vehicleData).externalTemperatureCelsius),
                    valueFormatter.format((vehicleData).odometerKm)
                )
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaPrimaveraLCD) {
                // 16 columns with no traction level or coolant temperature, so battery moves to
                // index 8 and odometer ends the row at 15.
                return arrayListOf(
                    System.currentTimeMillis().toString(),
                    valueFormatter.format((vehicleData).tripDistanceKm),
                    valueFormatter.format((vehicleData).speedometerKmHFiltered),
                    valueFormatter.format((vehicleData).rpmFiltered),
                    valueFormatter.format((vehicleData).consumptionKmlFiltered), //consumption
                    valueFormatter.format((vehicleData).avgConsumptionKml), //avg consumption,
                    valueFormatter.format((vehicleData).gasFiltered),
                    valueFormatter.format((vehicleData).accelerationFiltered),
                    valueFormatter.format((vehicleData).getBatteryLevel()),
                    valueFormatter.format((vehicleData).warningLamp),
                    valueFormatter.format((vehicleData).engineAlarm),
                    valueFormatter.format((vehicleData).urgentService),
                    valueFormatter.format((vehicleData).oilPressureAlarm),
                    valueFormatter.format((vehicleData).fuelLevel),
                    valueFormatter.format((vehicleData).externalTemperatureCelsius),
                    valueFormatter.format((vehicleData).odometerKm),
                )
            }  else if (vehicleData is com.veltato.bike.data.VehicleDataVespaElettricaPMP3) {
                // Same 22-column order as the VehicleDataVespaElettrica row, with batteryLevel
                // read as a property instead of through getBatteryLevel.
                return arrayListOf(
                    System.currentTimeMillis().toString(),
                    valueFormatter.format((vehicleData).tripDistanceKm),
                    valueFormatter.format((vehicleData).speedometerKmHFiltered),
                    valueFormatter.format((vehicleData).instantEnergyConsumption), //consumption
                    valueFormatter.format((vehicleData).tripEnergyAvgConsumption), //avg consumption,
                    valueFormatter.format((vehicleData).gasFiltered),
                    valueFormatter.format((vehicleData).soc),
                    valueFormatter.format((vehicleData).tripEnergyConsumption),
                    valueFormatter.format((vehicleData).tripEnergyRecovered),
                    valueFormatter.format((vehicleData).batteryCurrentAh),
                    valueFormatter.format((vehicleData).instantPower),
                    valueFormatter.format((vehicleData).batteryLevel),
                    valueFormatter.format((vehicleData).ecuWariningLamp),
                    valueFormatter.format((vehicleData).alarmRaw),
                    valueFormatter.format((vehicleData).urgentAlarmRaw),
                    valueFormatter.format((vehicleData).externalTemperatureCelsius),
                    valueFormatter.format((vehicleData).limitation),
                    valueFormatter.format((vehicleData).mode),
                    valueFormatter.format((vehicleData).chargesNumber),
                    valueFormatter.format((vehicleData).brakeLevel),
                    valueFormatter.format((vehicleData).batteryTemperature),
                    valueFormatter.format((vehicleData).odometerKm))
            }
        }
        return ArrayList()
    }

    /**
     * Returns the column names for the current vehicleData class, in the order collectData emits
     * its values. readData does not consult these names. Unlike collectData, an unlisted non-null
     * class throws instead of returning an empty list.
     */
    override fun getCollectingDataHeader(): ArrayList<String> {
        Timber.d("getCollectingDataHeader")
        val vehicleData = vehicleData
        if (vehicleData != null) {
            if (vehicleData is com.veltato.bike.data.VehicleDataVespaElettrica) {
                // Each header list must keep exactly the length and order of the matching
                // collectData row; otherwise names label the wrong values.
                return arrayListOf(
                    "ts",
                    "distance",
                    "speed",
                    "consumption",
                    "avgConsumption",
                    "gas",
                    "soc",
                    "energy",
                    "energyRecovered",
                    "batteryCurrent",
                    "power",
                    "batteryVoltage",
                    "EcuWarningLamp",
                    "MilLamp",
                    "EcuUrgentServiceFlag",
                    "externalTemp",
                    "limitation",
                    "mode",
                    "ChargeNumber",
                    "brakeLevel",
                    "batteryTemp",
                    "odometer")
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaGts125Supertech) {
                return arrayListOf(
                    "ts",
                    "distance",
                    "speed",
                    "rpm",
                    "consumption",
                    "avgConsumption",
                    "gas",
                    "acceleration",
                    "batteryVoltage",
                    "EcuWarningLamp",
                    "MilLamp",
                    "EcuUrgentServiceFlag",
                    "OilAlarm",
                    "FuelLevel",
                    "engineTemp",
                    "externalTemp",
                    "odometer")
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaGts300Supertech) {
                return arrayListOf(
                    "ts",
                    "distance",
                    "speed",
                    "rpm",
                    "consumption",
                    "avgConsumption",
                    "gas",
                    "acceleration",
                    "traction",
                    "batteryVoltage",
                    "EcuWarningLamp",
                    "MilLamp",
                    "EcuUrgentServiceFlag",
                    "OilAlarm",
                    "FuelLevel",
                    "engineTemp",
                    "externalTemp",
                    "odometer",
                    "wheelSlip"
                )
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaGts300SupertechHella) {
                return arrayListOf(
                    "ts",
                    "distance",
                    "speed",
                    "rpm",
                    "consumption",
                    "avgConsumption",
                    "gas",
                    "acceleration",
                    "traction",
                    "batteryVoltage",
                    "EcuWarningLamp",
                    "MilLamp",
                    "EcuUrgentServiceFlag",
                    "OilAlarm",
                    "FuelLevel",
                    "engineTemp",
                    "externalTemp",
                    "odometer",
                    "wheelSlip"
                )
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaGts125SupertechHella) {
                return arrayListOf(
                    "ts",
                    "distance",
                    "speed",
                    "rpm",
                    "consumption",
                    "avgConsumption",
                    "gas",
                    "acceleration",
                    "traction",
                    "batteryVoltage",
                    "EcuWarningLamp",
                    "MilLamp",
                    "EcuUrgentServiceFlag",
                    "OilAlarm",
                    "FuelLevel",
                    "engineTemp",
                    "externalTemp",
                    "odometer",
                    "wheelSlip"
                )
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaGts300) {
                // 15 names for the 15-column GTS_300 row; engineTemp labels
                // coolantTemperatureCelsius.
                return arrayListOf(
                    "ts",
                    "distance",
                    "speed",
                    "rpm",
                    "consumption",
                    "avgConsumption",
                    "gas",
                    "acceleration",
                    "traction",
                    "batteryVoltage",
                    "EcuWarningLamp",
                    "MilLamp",
                    "EcuUrgentServiceFlag",
                    "engineTemp",
                    "wheelSlip"
                )
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaSport) {
                return arrayListOf(
                    "ts",
                    "distance",
                    "speed",
                    "rpm",
                    "consumption",
                    "avgConsumption",
                    "gas",
                    "batteryVoltage",
                    "EcuWarningLamp",
                    "OilAlarm",
                    "FuelLevel",
                    "externalTemp",
                    "odometer")
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaPrimavera125) {
                return arrayListOf(
                    "ts",
                    "distance",
                    "speed",
                    "rpm",
                    "consumption",
                    "avgConsumption",
                    "gas",
                    "acceleration",
                    "traction",
                    "batteryVoltage",
                    "EcuWarningLamp",
                    "MilLamp",
                    "EcuUrgentServiceFlag",
                    "OilAlarm",
                    "FuelLevel",
                    "engineTemp",
                    "externalTemp",
                    "odometer",)
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaPrimaveraLCD) {
                return arrayListOf(
                    "ts",
                    "distance",
                    "speed",
                    "rpm",
                    "consumption",
                    "avgConsumption",
                    "gas",
                    "acceleration",
                    "batteryVoltage",
                    "EcuWarningLamp",
                    "MilLamp",
                    "EcuUrgentServiceFlag",
                    "OilAlarm",
                    "FuelLevel",
                    "externalTemp",
                    "odometer")
            } else if (vehicleData is com.veltato.bike.data.VehicleDataVespaElettricaPMP3) {
                return arrayListOf(
                    "ts",
                    "distance",
                    "speed",
                    "consumption",
                    "avgConsumption",
                    "gas",
                    "soc",
                    "energy",
                    "energyRecovered",
                    "batteryCurrent",
                    "power",
                    "batteryVoltage",
                    "EcuWarningLamp",
                    "MilLamp",
                    "EcuUrgentServiceFlag",
                    "externalTemp",
                    "limitation",
                    "mode",
                    "ChargeNumber",
                    "brakeLevel",
                    "batteryTemp",
                    "odometer")
            } else {
                // Reached only when vehicleData is non-null but of a class not checked above.
                throw RuntimeException("Unhandled vehicleData")
            }
        }
        // A null vehicleData gives an empty header.
        return ArrayList()
    }

    /**
     * Parses a row written by collectData back into a TripLiveSampling by fixed index. The layout
     * follows the cached vespaModel, not the class of vehicleData, so each branch must read the
     * column order that createVehicleData's class for that model writes. A short row throws
     * IndexOutOfBoundsException, and a non-numeric cell throws NumberFormatException. Fields
     * without a column for the model keep their TripLiveSampling defaults.
     */
    override fun readData(data: List<String>): TripLiveSampling {
       // Throws until vehicleModel has been set to a non-null value at least once.
       val vespaModel = this.vespaModel ?: throw RuntimeException("vespaModel cannot be null")

        val tripLiveSampling = TripLiveSampling()
        when (vespaModel) {
            VespaModel.GTS_125_SUPERTECH -> {
                // Column 0 is the epoch-millisecond string written without formatting, hence
                // toLong. Every other cell went through valueFormatter and is parsed as Double,
                // flag and counter columns included.
                tripLiveSampling.timestamp = data[0].toLong()
                tripLiveSampling.distance = data[1].toDouble()
                tripLiveSampling.speed = data[2].toDouble()
                tripLiveSampling.rpm = data[3].toDouble()
                tripLiveSampling.consumption = data[4].toDouble()
                tripLiveSampling.avgConsumption = data[5].toDouble()
                tripLiveSampling.gas = data[6].toDouble()
                tripLiveSampling.acceleration = data[7].toDouble()
                tripLiveSampling.batteryVoltage = data[8].toDouble()
                tripLiveSampling.ecuWarningLamp = data[9].toDouble()
                tripLiveSampling.milLamp = data[10].toDouble()
                tripLiveSampling.serviceWarning = data[11].toDouble()
                tripLiveSampling.oilAlarm = data[12].toDouble()
                tripLiveSampling.fuelLevel = data[13].toDouble()
                tripLiveSampling.engineTemp = data[14].toDouble()
                tripLiveSampling.externalTemp = data[15].toDouble()
                tripLiveSampling.odometer = data[16].toDouble()
            }

            VespaModel.GTS_300_SUPERTECH -> {
                tripLiveSampling.timestamp = data[0].toLong()
                tripLiveSampling.distance = data[1].toDouble()
                tripLiveSampling.speed = data[2].toDouble()
                tripLiveSampling.rpm = data[3].toDouble()
                tripLiveSampling.consumption = data[4].toDouble()
                tripLiveSampling.avgConsumption = data[5].toDouble()
                tripLiveSampling.gas = data[6].toDouble()
                tripLiveSampling.acceleration = data[7].toDouble()
                tripLiveSampling.traction = data[8].toDouble()
                tripLiveSampling.batteryVoltage = data[9].toDouble()
                tripLiveSampling.ecuWarningLamp = data[10].toDouble()
                tripLiveSampling.milLamp = data[11].toDouble()
                tripLiveSampling.serviceWarning = data[12].toDouble()
                tripLiveSampling.oilAlarm = data[13].toDouble()
                tripLiveSampling.fuelLevel = data[14].toDouble()
                tripLiveSampling.engineTemp = data[15].toDouble()
                tripLiveSampling.externalTemp = data[16].toDouble()
                tripLiveSampling.odometer = data[17].toDouble()
                tripLiveSampling.wheelSlip = data[18].toDouble()
            }

            VespaModel.GTS_300_SUPERTECH_HELLA -> {
                tripLiveSampling.timestamp = data[0].toLong()
                tripLiveSampling.distance = data[1].toDouble()
                tripLiveSampling.speed = data[2].toDouble()
                tripLiveSampling.rpm = data[3].toDouble()
                tripLiveSampling.consumption = data[4].toDouble()
                tripLiveSampling.avgConsumption = data[5].toDouble()
                tripLiveSampling.gas = data[6].toDouble()
                tripLiveSampling.acceleration = data[7].toDouble()
                tripLiveSampling.traction = data[8].toDouble()
                tripLiveSampling.batteryVoltage = data[9].toDouble()
                tripLiveSampling.ecuWarningLamp = data[10].toDouble()
                tripLiveSampling.milLamp = data[11].toDouble()
                tripLiveSampling.serviceWarning = data[12].toDouble()
                tripLiveSampling.oilAlarm = data[13].toDouble()
                tripLiveSampling.fuelLevel = data[14].toDouble()
                tripLiveSampling.engineTemp = data[15].toDouble()
                tripLiveSampling.externalTemp = data[16].toDouble()
                tripLiveSampling.odometer = data[17].toDouble()
                tripLiveSampling.wheelSlip = data[18].toDouble()
            }

            VespaModel.GTS_125_SUPERTECH_HELLA -> {
                tripLiveSampling.timestamp = data[0].toLong()
                tripLiveSampling.distance = data[1].toDouble()
                tripLiveSampling.speed = data[2].toDouble()
                tripLiveSampling.rpm = data[3].toDouble()
                tripLiveSampling.consumption = data[4].toDouble()
                tripLiveSampling.avgConsumption = data[5].toDouble()
                tripLiveSampling.gas = data[6].toDouble()
                tripLiveSampling.acceleration = data[7].toDouble()
                tripLiveSampling.traction = data[8].toDouble()
                tripLiveSampling.batteryVoltage = data[9].toDouble()
                tripLiveSampling.ecuWarningLamp = data[10].toDouble()
                tripLiveSampling.milLamp = data[11].toDouble()
                tripLiveSampling.serviceWarning = data[12].toDouble()
                tripLiveSampling.oilAlarm = data[13].toDouble()
                tripLiveSampling.fuelLevel = data[14].toDouble()
                tripLiveSampling.engineTemp = data[15].toDouble()
                tripLiveSampling.externalTemp = data[16].toDouble()
                tripLiveSampling.odometer = data[17].toDouble()
                tripLiveSampling.wheelSlip = data[18].toDouble()
            }

            // GTS_125_HELLA rows come from the Gts125SupertechHella class, so the 19-column
            // Supertech Hella layout is read here.
            VespaModel.GTS_125_HELLA -> {
                tripLiveSampling.timestamp = data[0].toLong()
                tripLiveSampling.distance = data[1].toDouble()
                tripLiveSampling.speed = data[2].toDouble()
                tripLiveSampling.rpm = data[3].toDouble()
                tripLiveSampling.consumption = data[4].toDouble()
                tripLiveSampling.avgConsumption = data[5].toDouble()
                tripLiveSampling.gas = data[6].toDouble()
                tripLiveSampling.acceleration = data[7].toDouble()
                tripLiveSampling.traction = data[8].toDouble()
                tripLiveSampling.batteryVoltage = data[9].toDouble()
                tripLiveSampling.ecuWarningLamp = data[10].toDouble()
                tripLiveSampling.milLamp = data[11].toDouble()
                tripLiveSampling.serviceWarning = data[12].toDouble()
                tripLiveSampling.oilAlarm = data[13].toDouble()
                tripLiveSampling.fuelLevel = data[14].toDouble()
                tripLiveSampling.engineTemp = data[15].toDouble()
                tripLiveSampling.externalTemp = data[16].toDouble()
                tripLiveSampling.odometer = data[17].toDouble()
                tripLiveSampling.wheelSlip = data[18].toDouble()
            }
            VespaModel.GTS_300_HELLA -> {
                tripLiveSampling.timestamp = data[0].toLong()
                tripLiveSampling.distance = data[1].toDouble()
                tripLiveSampling.speed = data[2].toDouble()
                tripLiveSampling.rpm = data[3].toDouble()
                tripLiveSampling.consumption = data[4].toDouble()
                tripLiveSampling.avgConsumption = data[5].toDouble()
                tripLiveSampling.gas = data[6].toDouble()
                tripLiveSampling.acceleration = data[7].toDouble()
                tripLiveSampling.traction = data[8].toDouble()
                tripLiveSampling.batteryVoltage = data[9].toDouble()
                tripLiveSampling.ecuWarningLamp = data[10].toDouble()
                tripLiveSampling.milLamp = data[11].toDouble()
                tripLiveSampling.serviceWarning = data[12].toDouble()
                tripLiveSampling.oilAlarm = data[13].toDouble()
                tripLiveSampling.fuelLevel = data[14].toDouble()
                tripLiveSampling.engineTemp = data[15].toDouble()
                tripLiveSampling.externalTemp = data[16].toDouble()
                tripLiveSampling.odometer = data[17].toDouble()
                tripLiveSampling.wheelSlip = data[18].toDouble()
            }
            VespaModel.GTV_300_HELLA -> {
                tripLiveSampling.timestamp = data[0].toLong()
                tripLiveSampling.distance = data[1].toDouble()
                tripLiveSampling.speed = data[2].toDouble()
                tripLiveSampling.rpm = data[3].toDouble()
                tripLiveSampling.consumption = data[4].toDouble()
                tripLiveSampling.avgConsumption = data[5].toDouble()
                tripLiveSampling.gas = data[6].toDouble()
                tripLiveSampling.acceleration = data[7].toDouble()
                tripLiveSampling.traction = data[8].toDouble()
                tripLiveSampling.batteryVoltage = data[9].toDouble()
                tripLiveSampling.ecuWarningLamp = data[10].toDouble()
                tripLiveSampling.milLamp = data[11].toDouble()
                tripLiveSampling.serviceWarning = data[12].toDouble()
                tripLiveSampling.oilAlarm = data[13].toDouble()
                tripLiveSampling.fuelLevel = data[14].toDouble()
                tripLiveSampling.engineTemp = data[15].toDouble()
                tripLiveSampling.externalTemp = data[16].toDouble()
                tripLiveSampling.odometer = data[17].toDouble()
                tripLiveSampling.wheelSlip = data[18].toDouble()
            }

            // Matches the 15-column GTS_300 row: engineTemp comes from index 13 and wheelSlip from
            // 14. oilAlarm, fuelLevel, externalTemp and odometer are not set.
            VespaModel.GTS_300 -> {
                tripLiveSampling.timestamp = data[0].toLong()
                tripLiveSampling.distance = data[1].toDouble()
                tripLiveSampling.speed = data[2].toDouble()
                tripLiveSampling.rpm = data[3].toDouble()
                tripLiveSampling.consumption = data[4].toDouble()
                tripLiveSampling.avgConsumption = data[5].toDouble()
                tripLiveSampling.gas = data[6].toDouble()
                tripLiveSampling.acceleration = data[7].toDouble()
                tripLiveSampling.traction = data[8].toDouble()
                tripLiveSampling.batteryVoltage = data[9].toDouble()
                tripLiveSampling.ecuWarningLamp = data[10].toDouble()
                tripLiveSampling.milLamp = data[11].toDouble()
                tripLiveSampling.serviceWarning = data[12].toDouble()
                tripLiveSampling.engineTemp = data[13].toDouble()
                tripLiveSampling.wheelSlip = data[14].toDouble()
            }

            // The Sport row has no acceleration or traction, so batteryVoltage is at index 7 and
            // the row ends with odometer at 12.
            VespaModel.SPORT -> {
                tripLiveSampling.timestamp = data[0].toLong()
                tripLiveSampling.distance = data[1].toDouble()
                tripLiveSampling.speed = data[2].toDouble()
                tripLiveSampling.rpm = data[3].toDouble()
                tripLiveSampling.consumption = data[4].toDouble()
                tripLiveSampling.avgConsumption = data[5].toDouble()
                tripLiveSampling.gas = data[6].toDouble()
                tripLiveSampling.batteryVoltage = data[7].toDouble()
                tripLiveSampling.ecuWarningLamp = data[8].toDouble()
                tripLiveSampling.oilAlarm = data[9].toDouble()
                tripLiveSampling.fuelLevel = data[10].toDouble()
                tripLiveSampling.externalTemp = data[11].toDouble()
                tripLiveSampling.odometer = data[12].toDouble()
            }

            VespaModel.PRIMAVERA_TFT -> {
                tripLiveSampling.timestamp = data[0].toLong()
                tripLiveSampling.distance = data[1].toDouble()
                tripLiveSampling.speed = data[2].toDouble()
                tripLiveSampling.rpm = data[3].toDouble()
                tripLiveSampling.consumption = data[4].toDouble()
                tripLiveSampling.avgConsumption = data[5].toDouble()
                tripLiveSampling.gas = data[6].toDouble()
                tripLiveSampling.acceleration = data[7].toDouble()
                tripLiveSampling.traction = data[8].toDouble()
                tripLiveSampling.batteryVoltage = data[9].toDouble()
                tripLiveSampling.ecuWarningLamp = data[10].toDouble()
                tripLiveSampling.milLamp = data[11].toDouble()
                tripLiveSampling.serviceWarning = data[12].toDouble()
                tripLiveSampling.oilAlarm = data[13].toDouble()
                tripLiveSampling.fuelLevel = data[14].toDouble()
                tripLiveSampling.engineTemp = data[15].toDouble()
                tripLiveSampling.externalTemp = data[16].toDouble()
                tripLiveSampling.odometer = data[17].toDouble()
            }
            // 16-column LCD layout: batteryVoltage at index 8, externalTemp at 14 and odometer at
            // 15.
            VespaModel.PRIMAVERA_LCD -> {
                tripLiveSampling.timestamp = data[0].toLong()
                tripLiveSampling.distance = data[1].toDouble()
                tripLiveSampling.speed = data[2].toDouble()
                tripLiveSampling.rpm = data[3].toDouble()
                tripLiveSampling.consumption = data[4].toDouble()
                tripLiveSampling.avgConsumption = data[5].toDouble()
                tripLiveSampling.gas = data[6].toDouble()
                tripLiveSampling.acceleration = data[7].toDouble()
                tripLiveSampling.batteryVoltage = data[8].toDouble()
                tripLiveSampling.ecuWarningLamp = data[9].toDouble()
                tripLiveSampling.milLamp = data[10].toDouble()
                tripLiveSampling.serviceWarning = data[11].toDouble()
                tripLiveSampling.oilAlarm = data[12].toDouble()
                tripLiveSampling.fuelLevel = data[13].toDouble()
                tripLiveSampling.externalTemp = data[14].toDouble()
                tripLiveSampling.odometer = data[15].toDouble()
            }

            // Electric layout: with no rpm column, consumption follows speed directly at index 3.
            // soc, energy, energyRecovered, batteryCurrent and power occupy indices 6 to 10.
            VespaModel.ELETTRICA -> {
                tripLiveSampling.timestamp = data[0].toLong()
                tripLiveSampling.distance = data[1].toDouble()
                tripLiveSampling.speed = data[2].toDouble()
                tripLiveSampling.consumption = data[3].toDouble()
                tripLiveSampling.avgConsumption = data[4].toDouble()
                tripLiveSampling.gas = data[5].toDouble()
                tripLiveSampling.soc = data[6].toDouble()
                tripLiveSampling.energy = data[7].toDouble()
                tripLiveSampling.energyRecovered = data[8].toDouble()
                tripLiveSampling.batteryCurrent = data[9].toDouble()
                tripLiveSampling.power = data[10].toDouble()
                tripLiveSampling.batteryVoltage = data[11].toDouble()
                tripLiveSampling.ecuWarningLamp = data[12].toDouble()
                tripLiveSampling.milLamp = data[13].toDouble()
                tripLiveSampling.serviceWarning = data[14].toDouble()
                tripLiveSampling.externalTemp = data[15].toDouble()
                tripLiveSampling.limitation = data[16].toDouble()
                tripLiveSampling.mode = data[17].toDouble()
                tripLiveSampling.chargeNumber = data[18].toDouble()
                tripLiveSampling.brakeLevel = data[19].toDouble()
                tripLiveSampling.batteryTemperature = data[20].toDouble()
                tripLiveSampling.odometer = data[21].toDouble()
            }

            VespaModel.ELETTRICA_TFT -> {
                tripLiveSampling.timestamp = data[0].toLong()
                tripLiveSampling.distance = data[1].toDouble()
                tripLiveSampling.speed = data[2].toDouble()
                tripLiveSampling.consumption = data[3].toDouble()
                tripLiveSampling.avgConsumption = data[4].toDouble()
                tripLiveSampling.gas = data[5].toDouble()
                tripLiveSampling.soc = data[6].toDouble()
                tripLiveSampling.energy = data[7].toDouble()
                tripLiveSampling.energyRecovered = data[8].toDouble()
                tripLiveSampling.batteryCurrent = data[9].toDouble()
                tripLiveSampling.power = data[10].toDouble()
                tripLiveSampling.batteryVoltage = data[11].toDouble()
                tripLiveSampling.ecuWarningLamp = data[12].toDouble()
                tripLiveSampling.milLamp = data[13].toDouble()
                tripLiveSampling.serviceWarning = data[14].toDouble()
                tripLiveSampling.externalTemp = data[15].toDouble()
                tripLiveSampling.limitation = data[16].toDouble()
                tripLiveSampling.mode = data[17].toDouble()
                tripLiveSampling.chargeNumber = data[18].toDouble()
                tripLiveSampling.brakeLevel = data[19].toDouble()
                tripLiveSampling.batteryTemperature = data[20].toDouble()
                tripLiveSampling.odometer = data[21].toDouble()
            }
            VespaModel.ELETTRICA_LCD -> {
                tripLiveSampling.timestamp = data[0].toLong()
                tripLiveSampling.distance = data[1].toDouble()
                tripLiveSampling.speed = data[2].toDouble()
                tripLiveSampling.consumption = data[3].toDouble()
                tripLiveSampling.avgConsumption = data[4].toDouble()
                tripLiveSampling.gas = data[5].toDouble()
                tripLiveSampling.soc = data[6].toDouble()
                tripLiveSampling.energy = data[7].toDouble()
                tripLiveSampling.energyRecovered = data[8].toDouble()
                tripLiveSampling.batteryCurrent = data[9].toDouble()
                tripLiveSampling.power = data[10].toDouble()
                tripLiveSampling.batteryVoltage = data[11].toDouble()
                tripLiveSampling.ecuWarningLamp = data[12].toDouble()
                tripLiveSampling.milLamp = data[13].toDouble()
                tripLiveSampling.serviceWarning = data[14].toDouble()
                tripLiveSampling.externalTemp = data[15].toDouble()
                tripLiveSampling.limitation = data[16].toDouble()
                tripLiveSampling.mode = data[17].toDouble()
                tripLiveSampling.chargeNumber = data[18].toDouble()
                tripLiveSampling.batteryTemperature = data[20].toDouble()
                tripLiveSampling.odometer = data[21].toDouble()
            }
        }

        return tripLiveSampling
    }

    /**
     * Commands from the Hella classes are only logged.
     */
    override fun onCommandReceived(command: com.veltato.bike.data.VehicleDataVespaGts300SupertechHella.OnCommandListener.Command) {
        Timber.d("Command Received: $command")
    }

    override fun onCommandReceived(command: com.veltato.bike.data.VehicleDataVespaGts125SupertechHella.OnCommandListener.Command) {
        Timber.d("Command Received: $command")
    }

    /**
     * This overload takes a nullable command. Null falls into the else branch and, like every
     * command other than LONG_UP, is only logged.
     */
    override fun onCommandReceived(command: com.veltato.bike.data.VehicleDataVespaGts300Supertech.OnCommandListener.Command?) {
        Timber.d("Command Received: $command")
        when (command) {
            com.veltato.bike.data.VehicleDataVespaGts300Supertech.OnCommandListener.Command.LONG_UP -> onCommandLongUp()
            else -> {}
        }
    }

    override fun onCommandReceived(command: com.veltato.bike.data.VehicleDataVespaGts125Supertech.OnCommandListener.Command) {
        Timber.d("Command Received: $command")
        when (command) {
            com.veltato.bike.data.VehicleDataVespaGts125Supertech.OnCommandListener.Command.LONG_UP -> onCommandLongUp()
            else -> {}
        }
    }

    /**
     * Does nothing when vehicleData is null. Otherwise it calls startStopNavigationVespa on
     * whichever vehicle-data object is current, not on the command's sender.
     */
    private fun onCommandLongUp() {
        vehicleData?.startStopNavigationVespa()
    }

    /**
     * Primavera, PMP3 and Primavera LCD commands are logged and otherwise ignored.
     */
    override fun onCommandReceived(command: com.veltato.bike.data.VehicleDataVespaPrimavera125.OnCommandListener.Command) {
        Log.d(TAG, "Command Received: $command")
    }

    override fun onCommandReceived(command: com.veltato.bike.data.VehicleDataVespaElettricaPMP3.OnCommandListener.Command) {
        Timber.d("Command Received: $command")
    }

    override fun onCommandReceived(command: com.veltato.bike.data.VehicleDataVespaPrimaveraLCD.OnCommandListener.Command) {
        Log.d(TAG, "Command Received: $command")
    }
}
