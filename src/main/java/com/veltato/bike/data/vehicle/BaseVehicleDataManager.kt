/*
 * Tracks one vehicle connection at a time. On connect it builds the vehicle data object and opens
 * a trip. It feeds each incoming packet into that object and broadcasts updates on the EventBus.
 * On disconnect it closes the trip, saves the measurement units and releases the data. Units start
 * from saved preferences; the force setters override them, and otherwise each packet's reported
 * system decides them. While a trip is open, a one-second timer and a fused location callback
 * buffer rows into two per-activity CSV files, which loadTripDetail later reads back. It pairs
 * each data row with a GPS position interpolated to that row's timestamp.
 */
package com.veltato.bike.data.vehicle

import android.Manifest
import android.annotation.SuppressLint
import android.content.pm.PackageManager
import android.os.CountDownTimer
import androidx.core.content.ContextCompat
import com.elnobex.utils.file.CSVUtils
import com.dralelix.dquidpmp2.core.PMP2
import com.dralelix.sdk.core.DQData
import com.dralelix.sdk.core.DQProperty
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority
import com.veltato.bike.VeltatoApplication
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.events.AppNotificationEvent
import com.veltato.bike.data.events.VehicleManagerEvent
import com.veltato.bike.data.notification.AppAlarmManager
import com.veltato.bike.data.notification.AppAlertManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.vehicle.trip.TripCoordinate
import com.veltato.bike.data.vehicle.trip.TripData
import com.veltato.bike.data.vehicle.trip.TripLiveSampling
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.dao.ActivityDao
import com.veltato.bike.database.dao.VehicleDao
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.database.entities.Vehicle
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import timber.log.Timber

/**
 * Subclasses supply the trip start, update and finish steps, the CSV data row format and its
 * parser, and the vehicle data factory. This base class drives them from the connection callbacks.
 */
abstract class BaseVehicleDataManager {
    /**
     * Set by every connect and receive callback and cleared only in onDisconnected.
     */
    var isConnected = false
        private set
    private var connectedVehicle: Vehicle? = null

    /**
     * Lives from the first onConnected until onDisconnected destroys it and sets it to null. A
     * reconnect while it is still set reuses the same instance.
     */
    var vehicleData: BaseVehicleData? = null
        private set

    /**
     * Non-null while a trip is open, which stops onConnected from starting a second trip for the
     * same connection.
     */
    private var mCurrentTripActivity: Activity? = null
    /**
     * Reset to 0 on connect and incremented after each packet. Subclasses can read it but not
     * write it.
     */
    protected var mDataReceivedCounter: Long = 0
        private set

    open var vehicleModel: VehicleModel? = null

    /**
     * Carried across connections: onDisconnected copies it out of the old vehicle data, and
     * onConnected hands it to the next one.
     */
    private var dashboardCommandData: BaseVehicleData.DashboardCommandData = BaseVehicleData.DashboardCommandData()

    /**
     * Initial unit values are read from preferences when the object is built. onDisconnected
     * writes the current values back, so the next start begins with the last units used.
     */
    var distanceUnit: DistanceUnit = PersistentPreferences.distanceUnit
        private set
    var volumeUnit: VolumeUnit = PersistentPreferences.volumeUnit
        private set
    var fuelConsumptionUnit: FuelConsumptionUnit = PersistentPreferences.fuelConsumptionUnit
        private set
    var energyConsumptionUnit: EnergyConsumptionUnit = PersistentPreferences.energyConsumptionUnit
        private set
    var altitudeUnit: AltitudeUnit = PersistentPreferences.altitudeUnit
        private set
    var speedUnit: SpeedUnit = PersistentPreferences.speedUnit
        private set
    var temperatureUnit: TemperatureUnit = PersistentPreferences.temperatureUnit
        private set

    /**
     * Non-null values switch every unit except temperature at once, with true for metric and false
     * for imperial. Null is stored but changes no unit; the next packet then picks the units from
     * the vehicle data.
     */
    var forceMetricUnit: Boolean? = null
        set(value) {
            field = value

            if (value == null) {
                return
            }

            if (value) {
                distanceUnit = DistanceUnit.METRIC
                volumeUnit = VolumeUnit.METRIC
                fuelConsumptionUnit = FuelConsumptionUnit.METRIC
                energyConsumptionUnit = EnergyConsumptionUnit.METRIC
                speedUnit = SpeedUnit.METRIC
                altitudeUnit = AltitudeUnit.METRIC
            } else {
                distanceUnit = DistanceUnit.IMPERIAL
                volumeUnit = VolumeUnit.IMPERIAL
                fuelConsumptionUnit = FuelConsumptionUnit.IMPERIAL
                energyConsumptionUnit = EnergyConsumptionUnit.IMPERIAL
                speedUnit = SpeedUnit.IMPERIAL
                altitudeUnit = AltitudeUnit.IMPERIAL
            }
        }

    /**
     * Null only stores the value and returns early, leaving the current temperature unit as it is
     * until packets decide it.
     */
    var forceCelsiusUnit: Boolean? = null
        set(value) {
            field = value

            temperatureUnit = when {
                value == null -> {
                    return
                }
                value -> TemperatureUnit.CELSIUS
                else -> TemperatureUnit.FAHRENHEIT
            }
        }

    protected var currentLocale: Locale = Locale.getDefault()
        private set
    /**
     * Evaluated once at construction from the locale of that moment, so a later locale change does
     * not affect the US versus UK volume and consumption conversions.
     */
    val isUSCountry: Boolean = "US" == currentLocale.country

    protected var mVehicleDao: VehicleDao = AppDatabase.INSTANCE.vehicle()
    protected var mActivityDao: ActivityDao = AppDatabase.INSTANCE.activity()
    private val mFusedLocationProviderClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(VeltatoApplication.instance)

    /**
     * Sampling period in milliseconds for the data timer; the location request below uses the same
     * one-second interval.
     */
    private val DATA_COLLECTION_RATE = 1_000L
    private val LOCATION_INTERVAL = 1_000L
    private val LOCATION_FASTEST_INTERVAL = 1_000L
    private val LOCATION_MAX_WAIT_TIME = 5_000L
    /**
     * Each buffer is flushed once it holds more than this many rows, so a flush normally writes 21
     * rows.
     */
    private val DATA_BUFFER_SIZE = 20
    /**
     * High accuracy without waiting for a precise first fix. Results may be batched up to five
     * seconds late, which is harmless because each row carries its own timestamp.
     */
    private val locationRequest: LocationRequest = LocationRequest.Builder(Priority.PRIORITY_HIGH_ACCURACY, LOCATION_INTERVAL)
        .setWaitForAccurateLocation(false)
        .setMinUpdateIntervalMillis(LOCATION_FASTEST_INTERVAL)
        .setMaxUpdateDelayMillis(LOCATION_MAX_WAIT_TIME)
        .build()
    /**
     * Pending CSV rows not yet handed to the writer. The trip timer fills the first list and the
     * location callback fills the second.
     */
    private val collectedData = ArrayList<ArrayList<String>>()
    private val collectedLocations = ArrayList<ArrayList<String>>()
    /**
     * Created on first use under the app's private files directory. Both CSV files of every trip
     * live here.
     */
    private val vehicleTripDir: File by lazy {
        val dir = File(VeltatoApplication.instance.filesDir, "trips")
        if (!dir.exists()) {
            dir.mkdirs()
        }
        dir
    }
    /**
     * Column order must match the indexes read back in loadTripDetail: timestamp, latitude,
     * longitude, altitude.
     */
    private val collectingLocationsHeader = arrayListOf("ts", "lat", "lng", "alt")
    private val gpsFormatter = DecimalFormat(
        "#.########", DecimalFormatSymbols().apply {
            decimalSeparator = '.'
        }
    )
    private val altitudeFormatter = DecimalFormat(
        "#.#", DecimalFormatSymbols().apply {
            decimalSeparator = '.'
        }
    )
    /**
     * Non-null only while recording; stopTripRecording uses this as its "recording active" check.
     */
    private var collectDataTimer: CountDownTimer? = null
    private var currentTripDataFile: File? = null
    private var currentTripLocationsFile: File? = null

    /**
     * Once-per-session guards for the alerts below. They are only set to true here, so each alert
     * is posted at most once until outside code resets the flag.
     */
    var engineCheckShown = false
    var batteryKoShown = false
    var lowExternalTempShown = false
    var serviceCheckShown = false

    /**
     * All converters take a metric value (Celsius for temperature) and return it unchanged when
     * the active unit is metric.
     */
    fun distanceFromMetricToCurrentUnit(value: Double) = when {
        distanceUnit != DistanceUnit.METRIC -> DistanceUnit.fromMetricToImperial(value)
        else -> value
    }

    /**
     * Imperial volume differs between the US and the UK gallon, so isUSCountry selects the
     * conversion.
     */
    fun volumeFromMetricToCurrentUnit(value: Double) = when {
        volumeUnit != VolumeUnit.METRIC -> when {
            isUSCountry -> VolumeUnit.fromMetricToImperialUS(value)
            else -> VolumeUnit.fromMetricToImperialUK(value)
        }
        else -> value
    }

    fun fuelConsumptionFromMetricToCurrentUnit(value: Double) = when {
        fuelConsumptionUnit != FuelConsumptionUnit.METRIC -> when {
            isUSCountry -> FuelConsumptionUnit.fromMetricToImperialUS(value)
            else -> FuelConsumptionUnit.fromMetricToImperialUK(value)
        }
        else -> value
    }

    fun energyConsumptionFromMetricToCurrentUnit(value: Double) = when {
        energyConsumptionUnit != EnergyConsumptionUnit.METRIC -> EnergyConsumptionUnit.fromMetricToImperial(value)
        else -> value
    }

    fun speedFromMetricToCurrentUnit(value: Double) = when {
        speedUnit != SpeedUnit.METRIC -> SpeedUnit.fromMetricToImperial(value)
        else -> value
    }

    fun temperatureFromCelsiusToCurrentUnit(value: Double) = when {
        temperatureUnit != TemperatureUnit.CELSIUS -> TemperatureUnit.fromCelsiusToFahrenheit(value)
        else -> value
    }

    /**
     * Returns null when the vehicle's mileage is unknown. Example: next service at 18000 km with
     * 16200 km on the odometer gives 1800.
     */
    fun getKilometersToNextService(vehicle: Vehicle, vehicleModel: IVehicleModel): Double? {
        val totalMileage = vehicle.totalMileage

        return when {
            totalMileage != null -> calculateNextServiceKilometers(vehicle, vehicleModel) - totalMileage
            else -> null
        }
    }


    /**
     * Order matters: the vehicle data must exist before packets arrive, and the trip's Activity
     * must exist before recording starts, because recording names its files after it.
     */
    internal open fun onConnected(pmp2: PMP2?, vehicle: Vehicle, vehicleModel: VehicleModel) {
        Timber.d("onConnect")
        isConnected = true
        connectedVehicle = vehicle

        // Restarting from 0 makes the fifth-packet reminder and the every-tenth-packet trip update
        // count from this connection.
        mDataReceivedCounter = 0 //reset the counter
        val vd = vehicleData    //keep track of the currentVehicleData
        if (vd == null) {   // allocate new vehicledata
            val newVehicleData = createVehicleData(vehicle, vehicleModel, pmp2)
            // The low-latency listener re-posts every fast update on the EventBus, so subscribers
            // do not need a reference to the vehicle data.
            newVehicleData.onLowLatencyDataListener = object : BaseVehicleData.OnLowLatencyData {
                override fun onDataReady(baseVehicleData: BaseVehicleData) {
                    EventBus.getDefault()
                        .post(VehicleManagerEvent.OnLowLatencyDataUpdated(baseVehicleData))
                }
            }
            newVehicleData.setDashBoardCommandData(dashboardCommandData)
            vehicleData = newVehicleData
        }

        if (mCurrentTripActivity == null) {
            // The subclass creates the Activity, and recording (if enabled) opens the CSV files
            // named after its id.
            val newActivity = startTrip(vehicle)
            startTripRecording(vehicle, newActivity)
            mCurrentTripActivity = newActivity
        }
    }


    /**
     * Packets that arrive before onConnected, or after onDisconnected, find no vehicle data; they
     * only raise the counter.
     */
    internal open fun onDataReceived(pmp2: PMP2, vehicle: Vehicle, vehicleModel: VehicleModel, properties: Map<DQProperty, List<DQData>>) {
        Timber.d("onDataReceived")

        isConnected = true

        // The shared handler runs before the counter is incremented, so it sees how many packets
        // came before this one.
        vehicleData?.let { vd: BaseVehicleData ->
            vd.updateData(properties)
            onDataReceived(vehicle, vehicleModel, vd)
        }
        mDataReceivedCounter++
    }


    /**
     * Same flow as the PMP2 variant, but the vehicle data parses a raw byte payload.
     */
    internal open fun onDataReceived(vehicle: Vehicle, vehicleModel: VehicleModel, data: UByteArray) {
        Timber.d("onDataReceived")

        isConnected = true

        vehicleData?.let { vd: BaseVehicleData ->
            vd.updateData(data)
            onDataReceived(vehicle, vehicleModel, vd)
        }
        mDataReceivedCounter++
    }

    /**
     * Custom payloads go to the vehicle data's own handler. They count toward the packet total but
     * post no update and set no units.
     */
    internal open fun onCustomDataReceived(vehicle: Vehicle, vehicleModel: VehicleModel, data: UByteArray) {
        Timber.v("onCustomDataReceived")
        isConnected = true

        vehicleData?.handleCustomInData(data)
        mDataReceivedCounter++
    }

    /**
     * Runs for each decoded packet. It broadcasts the data, does periodic work and adopts the
     * vehicle's reported units unless a force setter has fixed them.
     */
    private fun onDataReceived(vehicle: Vehicle, vehicleModel: VehicleModel, vd: BaseVehicleData) {

        // post event
        EventBus.getDefault().post(VehicleManagerEvent.OnDataUpdated(vd))

        // try to schedule the auto reminders
        if (mDataReceivedCounter == 5L) {
            // Runs when the counter is exactly 5, meaning on the sixth decoded packet if no custom
            // payloads came between. Later packets skip it, so the attempt happens once per
            // connection.
            AppAlarmManager.tryToScheduleAutoReminders(
                VeltatoApplication.instance, DataManager.associatedVehicle, DataManager.country
            )
        }

        // With the counter read before increment, the trip is updated on the 11th, 21st, 31st
        // decoded packet and so on.
        if (mDataReceivedCounter > 0 && mDataReceivedCounter % 10 == 0L) {
            updateTrip(mCurrentTripActivity, vehicle, vehicleModel, vd)
        }

        // The reported measurement system is applied on every packet, so a vehicle-side change
        // shows up one packet later.
        if (this.forceMetricUnit == null) {
            when {
                vd.isMetricMeasure -> {
                    distanceUnit = DistanceUnit.METRIC
                    volumeUnit = VolumeUnit.METRIC
                    fuelConsumptionUnit = FuelConsumptionUnit.METRIC
                    energyConsumptionUnit = EnergyConsumptionUnit.METRIC
                    altitudeUnit = AltitudeUnit.METRIC
                    speedUnit = SpeedUnit.METRIC
                }
                else -> {
                    distanceUnit = DistanceUnit.IMPERIAL
                    volumeUnit = VolumeUnit.IMPERIAL
                    fuelConsumptionUnit = FuelConsumptionUnit.IMPERIAL
                    energyConsumptionUnit = EnergyConsumptionUnit.IMPERIAL
                    altitudeUnit = AltitudeUnit.IMPERIAL
                    speedUnit = SpeedUnit.IMPERIAL
                }
            }
        }

        if (this.forceCelsiusUnit == null) {
            temperatureUnit = when {
                vd.isCelsiusTemp -> TemperatureUnit.CELSIUS
                else -> TemperatureUnit.FAHRENHEIT
            }
        }
    }

    /**
     * Shutdown order: finish the trip while the vehicle data still exists, keep its dashboard
     * command data, destroy it, save units, then stop recording, which flushes the buffered CSV
     * rows.
     */
    internal open fun onDisconnected(vehicle: Vehicle) {
        Timber.d("onDisconnected")

        finishTrip(vehicle, mCurrentTripActivity, vehicleData)

        //Keep the DashboardCommandData
        vehicleData?.let {
            // Falls back to a fresh command object when the vehicle data returns none, so the next
            // connection always gets a non-null value.
            dashboardCommandData = it.getDashBoardCommandData() ?: BaseVehicleData.DashboardCommandData()
        }

        vehicleData?.destroy()
        vehicleData = null

        mCurrentTripActivity = null

        // Persisting here makes units that were forced or taken from the vehicle the starting
        // values on the next launch.
        PersistentPreferences.distanceUnit = this.distanceUnit
        PersistentPreferences.fuelConsumptionUnit = this.fuelConsumptionUnit
        PersistentPreferences.volumeUnit = this.volumeUnit
        PersistentPreferences.energyConsumptionUnit = this.energyConsumptionUnit
        PersistentPreferences.speedUnit = this.speedUnit
        PersistentPreferences.altitudeUnit = this.altitudeUnit
        PersistentPreferences.temperatureUnit = this.temperatureUnit
        isConnected = false
        connectedVehicle = null

        // Does nothing if recording never started because it was disabled or permission was
        // missing.
        stopTripRecording()
    }

    /**
     * Each alert stores an Activity and posts a notification only the first time it is seen. The
     * guard flags stay set afterwards.
     */
    internal open fun updateAlerts(vehicle: Vehicle, engineAlarm: Boolean, batteryLevelAlarm: Boolean) {

        // KO battery
        if (!batteryKoShown) {
            if (batteryLevelAlarm) {
                // The id joins the current epoch milliseconds and the type code, for example
                // "1700000000000_" followed by the BATTERY_KO code.
                val batteryKoActivity = Activity(
                    System.currentTimeMillis().toString() + "_" + Activity.Type.BATTERY_KO.code,
                    vehicle.serial,
                    vehicle.userId,
                    Activity.Type.BATTERY_KO
                )
                mActivityDao.insert(batteryKoActivity)

                batteryKoShown = true
                EventBus.getDefault().post(
                    AppNotificationEvent.Event(
                        AppAlertManager.NotificationType.BATTERY_ISSUE
                    )
                )
            }
        }

        // Engine Check
        if (engineAlarm) {
            if (!engineCheckShown) {
                val engineCheckActivity = Activity(
                    System.currentTimeMillis().toString() + "_" + Activity.Type.ENGINE_CHECK.code,
                    vehicle.serial,
                    vehicle.userId,
                    Activity.Type.ENGINE_CHECK
                )
                mActivityDao.insert(engineCheckActivity)

                engineCheckShown = true
                EventBus.getDefault().post(
                    AppNotificationEvent.Event(
                        AppAlertManager.NotificationType.ENGINE_ISSUE
                    )
                )
            }
        }
    }

    /**
     * Posts the low-temperature notification once; later calls do nothing while the flag stays
     * true.
     */
    fun checkExternalTemperatureAlarm(isLowTemperature: Boolean) {
        if (isLowTemperature && !lowExternalTempShown) {
            lowExternalTempShown = true
            EventBus.getDefault().post(
                AppNotificationEvent.Event(
                    AppAlertManager.NotificationType.LOW_EXTERNAL_TEMP
                )
            )
        }
    }

    fun checkServiceAlert(vehicle: Vehicle, vehicleModel: IVehicleModel) {
        if (serviceCheckShown) {
            return
        }
        val nextServiceKilometers = calculateNextServiceKilometers(vehicle, vehicleModel)
        val totalMileage = vehicle.totalMileage
        // Strictly greater: with the next service at 18000, an odometer of exactly 18000 does not
        // trigger the alert, but 18000.1 does.
        val show = when {
            totalMileage != null && totalMileage > nextServiceKilometers -> true
            else -> false
        }

        if (show) {
            serviceCheckShown = true
            EventBus.getDefault().post(
                AppNotificationEvent.Event(
                    AppAlertManager.NotificationType.SERVICE_CHECK
                )
            )
        }
    }

    /**
     * Returns the odometer value at which the next service is due, based on the vehicle model's
     * first and repeat intervals.
     */
    private fun calculateNextServiceKilometers(vehicle: Vehicle, vehicleModel: IVehicleModel): Double {
        val lastServiceKm = vehicle.lastServiceKm
        val firstServiceKm = vehicleModel.firstServiceKm.toDouble()
        val otherServiceKm = vehicleModel.otherServiceKm.toDouble()

        // Example with firstServiceKm 1000 and otherServiceKm 6000: no last service, or a last
        // service at 500, gives 1000. A last service at 13500 gives 2 whole intervals, so
        // 2*6000+6000 = 18000.
        return when {
            lastServiceKm == null -> firstServiceKm
            lastServiceKm < firstServiceKm -> firstServiceKm
            else -> {
                // Truncation rounds the last service down to a multiple of the interval, so the
                // result is the next multiple above it and not lastServiceKm plus an interval.
                val round = (lastServiceKm / otherServiceKm).toInt()
                round * otherServiceKm + otherServiceKm
            }
        }
    }

    /******************
     * Trip recording *
     ******************/

    /* MUST BE IMPLEMENTED IN SUBCLASS */
    protected abstract fun startTrip(vehicle: Vehicle): Activity

    /* MUST BE IMPLEMENTED IN SUBCLASS */
    protected abstract fun updateTrip(activity: Activity?, vehicle: Vehicle, vehicleModel: IVehicleModel, vehicleData: BaseVehicleData)

    /* MUST BE IMPLEMENTED IN SUBCLASS */
    protected abstract fun finishTrip(vehicle: Vehicle, activity: Activity?, vehicleData: BaseVehicleData?)

    /**
     * Permission is checked explicitly just below, and the location request is also wrapped in a
     * SecurityException catch.
     */
    @SuppressLint("MissingPermission")
    private fun startTripRecording(vehicle: Vehicle, activity: Activity) {
        // With recording disabled or fine location denied, no files are created and
        // collectDataTimer stays null.
        if (!PersistentPreferences.isTripRecordingEnabled) {
            return
        }
        if (!isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            return
        }

        Timber.d("startTripRecording")

        // Init data file
        currentTripDataFile = getDataFile(activity)
        // Each trip gets a fresh header row, because the file name comes from the new activity id.
        CSVUtils.createCSVFileWithHeader(getCollectingDataHeader(), currentTripDataFile)

        // Init locations file
        currentTripLocationsFile = getLocationsFile(activity)
        CSVUtils.createCSVFileWithHeader(collectingLocationsHeader, currentTripLocationsFile)

        // Start sampling data
        collectDataTimer = object : CountDownTimer(Long.MAX_VALUE, DATA_COLLECTION_RATE) {
            // Duration Long.MAX_VALUE makes the countdown effectively endless, so it only stops
            // through cancel in stopTripRecording. Each tick appends one subclass-built row and
            // may flush the buffer.
            override fun onTick(millisUntilFinished: Long) {
                val data = collectData()
                collectedData.add(data)
                tryToWriteDataToFile()
            }

            override fun onFinish() {}
        }.apply {
            start()
        }

        // Start collecting locations
        try {
            // A null looper means callbacks are delivered on the calling thread's looper.
            mFusedLocationProviderClient.requestLocationUpdates(locationRequest, locationCallback, null)
        } catch (e: SecurityException) {
            Timber.e(e.message.toString())
        }
    }

    /**
     * The timer is cancelled and location updates are removed before the final flush, so no new
     * rows land in the buffers after they are emptied.
     */
    private fun stopTripRecording() {
        if (collectDataTimer == null) {
            return
        }

        Timber.d("stopTripRecording")

        collectDataTimer?.cancel()
        collectDataTimer = null

        mFusedLocationProviderClient.removeLocationUpdates(locationCallback)

        // Force writing
        writeDataToFile()
        writeLocationsToFile()
    }

    /**
     * Flushes only above the threshold, so writes happen in batches and not on every tick.
     */
    private fun tryToWriteDataToFile() {
        if (collectedData.size > DATA_BUFFER_SIZE) {
            writeDataToFile()
        }
    }

    private fun tryToWriteLocationsToFile() {
        if (collectedLocations.size > DATA_BUFFER_SIZE) {
            writeLocationsToFile()
        }
    }

    private fun writeDataToFile() {
        // The buffered rows are copied and the buffer is cleared, then the copy is appended on
        // the IO dispatcher.
        val rows = ArrayList(collectedData)
        collectedData.clear()
        MainScope().launch(Dispatchers.IO) {
            Timber.d("writeDataToFile")
            CSVUtils.appendDataToCSVFile(rows, currentTripDataFile)
        }
    }

    /**
     * Same copy, clear, then write-on-IO sequence as for data rows. This keeps the location
     * callback from touching the list the writer is reading.
     */
    private fun writeLocationsToFile() {
        val rows = ArrayList(collectedLocations)
        collectedLocations.clear()
        MainScope().launch(Dispatchers.IO) {
            Timber.d("writeLocationsToFile")
            CSVUtils.appendDataToCSVFile(rows, currentTripLocationsFile)
        }
    }

    /**
     * Each result adds only its last location, so any earlier fixes in a batched result are not
     * recorded.
     */
    private val locationCallback = object : LocationCallback() {
        override fun onLocationAvailability(locationAvailability: LocationAvailability) {
            Timber.d("onLocationAvailability: $locationAvailability")
        }

        override fun onLocationResult(locationResult: LocationResult) {
            locationResult.lastLocation?.let { location ->
                Timber.d("onLocationResult: $location")
                // The timestamp column is wall-clock milliseconds, like the data rows. This shared
                // time base is what loadTripDetail uses for interpolation.
                collectedLocations.add(arrayListOf(System.currentTimeMillis().toString(), gpsFormatter.format(location.latitude), gpsFormatter.format(location.longitude), altitudeFormatter.format(location.altitude)))
                tryToWriteLocationsToFile()
            }
        }
    }

    /**
     * Both paths depend only on the activity id, which is how recording, loading and deleting
     * agree on the same files.
     */
    private fun getLocationsFile(activity: Activity): File {
        return File(vehicleTripDir, "${activity.id}_locations.csv")
    }

    fun getDataFile(activity: Activity): File {
        return File(vehicleTripDir, "${activity.id}_data.csv")
    }

    /**
     * Needs both files. If either is missing, an empty TripData is returned. Both branches require
     * vehicleModel to be set.
     */
    fun loadTripDetail(activity: Activity): TripData {
        val dataFile = getDataFile(activity)
        val locationsFile = getLocationsFile(activity)
        Timber.d("loadTripDetail for activity: ${activity.id} -> data file: $dataFile | locations file: $locationsFile")
        if (dataFile.exists() && locationsFile.exists()) {
            return loadTripDetail(FileInputStream(dataFile), FileInputStream(locationsFile))
        }
        Timber.w("loadTripDetail -> files do not exist!")
        return TripData(vehicleModel!!)
    }

    /**
     * Files are deleted before the database row. Any exception is logged and swallowed, so a
     * partial delete is not reported to the caller.
     */
    fun deleteTripDetail(activity: Activity) {
        try {
            val dataFile = getDataFile(activity)
            val locationsFile = getLocationsFile(activity)
            Timber.d("deleteTripDetail -> data file: $dataFile | locations file: $locationsFile")
            dataFile.delete()
            locationsFile.delete()
            mActivityDao.delete(activity)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }

    /**
     * Reads all GPS rows first, then walks the data rows in order and pairs each with a position
     * interpolated at its timestamp.
     */
    private fun loadTripDetail(dataInputStream: InputStream, gpsInputStream: InputStream): TripData {

        val gpsList = mutableListOf<TripCoordinate>()
        // Files are read with ';' as the separator. The lambda ignores the row index, and columns
        // 0 to 3 map to timestamp, latitude, longitude and altitude.
        CSVUtils.readCSVFile(gpsInputStream, ";") { _, gpsData ->
            val location = TripCoordinate(
                gpsData[0].toDouble(),
                gpsData[1].toDouble(),
                gpsData[2].toDouble(),
                gpsData[3].toDouble()
            )
            gpsList.add(location)
        }

        val locationSamplingList = mutableListOf<TripCoordinate>()
        val dataSamplingList = mutableListOf<TripLiveSampling>()
        // currentIndex carries the last matching GPS index forward. This relies on data rows being
        // in ascending timestamp order.
        var currentIndex = 0
        var dataIndex = 0

        // Column 0 of each data row must be the timestamp; the subclass header and collectData
        // define the rest.
        CSVUtils.readCSVFile(dataInputStream, ";") { _, data ->
            val dataTs = data[0].toDouble()
            try {
                // A RuntimeException from the search, interpolation or readData skips the row, but
                // dataIndex still counts it. The logged totals can therefore differ.
                val gpsEntry = findNearestLocations(gpsList, currentIndex, dataTs)
                val interpolatedLocation = interpolateGPSLocations(gpsEntry.first, gpsEntry.second, dataTs)
                locationSamplingList.add(interpolatedLocation)
                val dataSampling = readData(data)
                dataSamplingList.add(dataSampling)
                // The next search starts at the lower bracket index and not the one after it,
                // because the next data row may fall in the same GPS interval.
                currentIndex = gpsEntry.third
            } catch (e: RuntimeException) {
                e.printStackTrace()
            }
            dataIndex++
        }

        Timber.d("There are ${locationSamplingList.size} interpolated locations and $dataIndex data entries")
        val tripData = TripData(vehicleModel!!)
        tripData.dataSamplingList = dataSamplingList
        tripData.interpolatedPositionSamplingList = locationSamplingList
        tripData.originalPositionSamplingList = gpsList
        return tripData
    }

    /**
     * Find the timestamps of the GPS event just before and just after the sampling timestamp of the vehicle data. Around these two GPS
     * points, we can interpolate the position of the receiver at the time of the vehicle sampling.
     */
    private fun findNearestLocations(locationArray: List<TripCoordinate>, startingIndex: Int = 0, timestamp: Double): Triple<TripCoordinate, TripCoordinate, Int> {
        // With fixes at 1000, 2000 and 3000: a timestamp of 500 returns (1000,1000,0), 2500
        // returns (2000,3000,1), and 3500 returns (3000,3000,2).
        Timber.d("findNearestLocations: startingIndex: $startingIndex, timestamp: $timestamp")
        locationArray.forEachIndexed { index, location: TripCoordinate ->
            if (index < startingIndex) return@forEachIndexed
            // Before the first fix, both ends are the first fix, so interpolation yields that
            // position. This case only applies when the search starts at index 0.
            if (index == 0 && location.timestamp >= timestamp) return Triple(location, location, 0)
            // Reaching the last fix clamps to it, so timestamps after the final GPS fix reuse the
            // last position.
            if (index == locationArray.size - 1) return Triple(location, location, locationArray.size - 1)
            val nextLocation = locationArray[index + 1]
            if (location.timestamp <= timestamp && nextLocation.timestamp >= timestamp) return Triple(location, nextLocation, index)
        }
        // Thrown for an empty list or a start index past the end. The caller catches it and skips
        // the data row.
        throw RuntimeException("out")
    }

    /**
     * The interpolation is implemented as a simple linear interpolation with respect to both recorded timestamps.
     */
    private fun interpolateGPSLocations(loc1: TripCoordinate, loc2: TripCoordinate, timestamp: Double): TripCoordinate {
        // Equal timestamps, as produced by the clamping cases above, make deltaTime 0. The
        // fraction is then 0 and loc1's position is returned, which avoids a division by zero.
        val deltaTime = loc2.timestamp - loc1.timestamp
        val iTime = if (deltaTime != 0.0) (timestamp - loc1.timestamp) / deltaTime else 0.0

        // Example: loc1 at t=2000 with latitude 45.0 and loc2 at t=3000 with latitude 45.001. A
        // timestamp of 2500 gives a fraction of 0.5 and latitude 45.0005. Longitude and altitude
        // are handled the same way.
        val latitude = loc1.latitude + (loc2.latitude - loc1.latitude) * iTime
        val longitude = loc1.longitude + (loc2.longitude - loc1.longitude) * iTime
        val altitude = loc1.altitude + (loc2.altitude - loc1.altitude) * iTime

        return TripCoordinate(
            timestamp,
            latitude,
            longitude,
            altitude
        )
    }

    /**
     * readData must parse the columns written by collectData under the header from
     * getCollectingDataHeader, with column 0 left as the timestamp.
     */
    protected abstract fun readData(data: List<String>): TripLiveSampling
    protected abstract fun collectData(): ArrayList<String>
    protected abstract fun getCollectingDataHeader(): ArrayList<String>

    /**
     * Checked against the application context, so it works without an Activity in the foreground.
     */
    private fun isPermissionGranted(permission: String): Boolean {
        return ContextCompat.checkSelfPermission(VeltatoApplication.instance, permission) == PackageManager.PERMISSION_GRANTED
    }

    /*****************
     * Creator       *
     *****************/

    protected abstract fun createVehicleData(vehicle: Vehicle, vehicleModel: VehicleModel, pmp2: PMP2?): BaseVehicleData

}
