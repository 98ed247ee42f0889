/*
 * Keeps one process-wide record of the signed-in user's paired vehicle, its model and its
 * dashboard connector, and derives the app status (guest, authenticated, vehicle associated,
 * vehicle connected) from the database and from connection events. init must run first: it stores
 * the application context, opens the DAOs and main-thread handler, registers with EventBus,
 * preferences and the Bluetooth broadcast, and then calls updateAppStatus. Connection events
 * arrive through EventBus on the main thread, and dashboard bytes arrive through the connector
 * listener callbacks. Both feed VehicleDataManager and, on a counter, push live NavigatorMap data
 * to the dashboard. The same object saves vehicles, reminders, services and photos, queues them
 * for SyncManager, and reads raw JSON resources through one shared Gson.
 */
package com.veltato.bike.data

import android.bluetooth.BluetoothAdapter
import android.bluetooth.BluetoothManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.graphics.Bitmap
import android.net.Uri
import android.os.CountDownTimer
import android.os.Handler
import android.os.PowerManager
import androidx.lifecycle.LiveData
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import com.elnobex.utils.device.XRLocaleUtils
import com.elnobex.utils.image.XRImageUtils
import com.elnobex.utils.resources.XRResourcesUtils
import com.elnobex.utils.string.md5
import com.dralelix.dquidpmp2.core.PMP2
import com.dralelix.sdk.core.DQData
import com.dralelix.sdk.core.DQProperty
import com.google.android.gms.common.api.ResolvableApiException
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.Firebase
import com.google.firebase.crashlytics.crashlytics
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.here.sdk.navigation.MilestoneStatus
import com.here.sdk.routing.Route
import com.here.sdk.routing.RoutingError
import com.veltato.bike.R
import com.veltato.bike.connection.event.ConnectionEvent
import com.veltato.bike.data.analytics.setUserStatus
import com.veltato.bike.data.authentication.AuthenticationManager
import com.veltato.bike.data.entities.Contacts
import com.veltato.bike.data.entities.Country
import com.veltato.bike.data.entities.HomeMenuItem
import com.veltato.bike.data.entities.HomeWidget
import com.veltato.bike.data.entities.HomeWidgetLink
import com.veltato.bike.data.entities.Language
import com.veltato.bike.data.entities.LanguageSeries
import com.veltato.bike.data.entities.TutorialItem
import com.veltato.bike.data.events.AppStatusEvent
import com.veltato.bike.data.events.ChangeAppThemeEvent
import com.veltato.bike.data.events.DashboardStatusEvent
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag
import com.veltato.bike.data.manager.NavigatorLicenseManager
import com.veltato.bike.data.network.WSClient
import com.veltato.bike.data.notification.AppAlarmManager
import com.veltato.bike.data.notification.AppNotificationManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.service.VehicleService
import com.veltato.bike.data.synchronization.SyncManager
import com.veltato.bike.data.vehicle.BaseVehicleData
import com.veltato.bike.data.vehicle.BaseVehicleDataManager
import com.veltato.bike.data.vehicle.IDashboardConnector
import com.veltato.bike.data.vehicle.IVehicleModel
import com.veltato.bike.data.vehicle.PMP2DashboardConnector
import com.veltato.bike.data.vehicle.PMP3DashboardConnector
import com.veltato.bike.data.vehicle.VehicleDataManager
import com.veltato.bike.data.vehicle.VehicleModel
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.dao.ActivityDao
import com.veltato.bike.database.dao.ReminderDao
import com.veltato.bike.database.dao.UserDao
import com.veltato.bike.database.dao.VehicleDao
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.database.entities.Service
import com.veltato.bike.database.entities.User
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.ui.commons.checkLocationSettings
import dagger.hilt.EntryPoint
import dagger.hilt.EntryPoints
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import it.ralletix.aprilia.navigator.NavigationData
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import it.ralletix.aprilia.navigator.routing.SmartRangeManager
import java.io.File
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.properties.Delegates
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Because it is an object that implements every listener interface itself, it can be passed
 * directly as the listener to the connectors, to SharedPreferences, to NavigatorMap and to
 * SmartRangeManager. All of its state is shared by every caller in the process.
 */
object DataManager : SharedPreferences.OnSharedPreferenceChangeListener, PMP2DashboardConnector.DataListener,
    PMP3DashboardConnector.DataListener, TurnByTurnManager.NavigationDelegate,
    SmartRangeManager.Listener {

    /**
     * statusId repeats the constant's name. The current value lives in appStatus, which only
     * updateAppStatus and the connection handlers in this object can assign.
     */
    enum class AppStatus(val statusId: String) {
        GUEST("GUEST"),
        AUTHENTICATED("AUTHENTICATED"),
        VEHICLE_ASSOCIATED("VEHICLE_ASSOCIATED"),
        VEHICLE_CONNECTED("VEHICLE_CONNECTED");

        fun isGuestState() = this == GUEST
        fun isAuthenticatedState() = this == AUTHENTICATED
        fun isVehicleAssociatedState() = this == VEHICLE_ASSOCIATED
        fun isVehicleConnectedState() = this == VEHICLE_CONNECTED
    }

    /**
     * These are the outcomes passed to startConnectionService's callback. Only GPS_OFF can arrive
     * with a ResolvableApiException; the other two always arrive with null.
     */
    enum class StartConnectionServiceResult {
        DONE,
        BLUETOOTH_OFF,
        GPS_OFF
    }

    interface DataManagerDelegate {
        fun onFeatureUnlockStateChanged(state: BaseVehicleData.FeatureUnlockState)
    }

    /**
     * A Kotlin object cannot receive constructor injection, so startNavTracking uses this Hilt
     * entry point with EntryPoints.get to fetch the singleton-scoped NavigatorLicenseManager.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface DataManagerDependencyInterface {
        fun getNavigatorLicenseManager(): NavigatorLicenseManager
    }

    /**
     * This is the application context stored by init. Any member that reads resources, starts
     * services or shows notifications before init runs throws
     * UninitializedPropertyAccessException.
     */
    internal lateinit var mContext: Context

    private lateinit var mVehicleDao: VehicleDao
    private lateinit var mActivityDao: ActivityDao

    private lateinit var mUserDao: UserDao

    private lateinit var mReminderDao: ReminderDao

    private lateinit var wsClient: WSClient

    // keep LiveData in strong reference but use ObserverForever or removeObserver()
    private var liveDataVehicle: LiveData<Vehicle?>? = null

    /**
     * The observer runs on every assignment, including one that repeats the current value.
     * AppStatusEvent is posted only when the value changes. ChangeAppThemeEvent is posted only for
     * a direct switch between AUTHENTICATED and VEHICLE_ASSOCIATED in either direction. For
     * example, deleting the paired vehicle (VEHICLE_ASSOCIATED to AUTHENTICATED) posts both
     * events, while GUEST to AUTHENTICATED posts only the status event. The JvmName keeps the
     * getter from clashing with getAppStatus().
     */
    @get:JvmName("appStatusValue")
    var appStatus: AppStatus by Delegates.observable(AppStatus.GUEST) { _, old, new ->
        Timber.d("updateAppStatus from $old to $new")
        if (old != new) {
            EventBus.getDefault().post(AppStatusEvent(new))
        }
        if (old == AppStatus.VEHICLE_ASSOCIATED && new == AppStatus.AUTHENTICATED) {
            EventBus.getDefault().post(ChangeAppThemeEvent)
        } else if (old == AppStatus.AUTHENTICATED && new == AppStatus.VEHICLE_ASSOCIATED) {
            EventBus.getDefault().post(ChangeAppThemeEvent)
        }
    }
        private set

    /**
     * Limits PMP3 data handling to one VIN or DBS request per session. It is cleared when the
     * ignition turns off and when a PMP3 link drops, so the next data after either event sends a
     * request again.
     */
    private var requestSent = false

    /**
     * Counts PMP3 data messages down before navigation frames may be sent. It starts at 8 and is
     * set back to 8 by the PMP2 connect handler.
     */
    private var counterNaviStart = 8
    /**
     * sendRequest and requestFeatureUnlockWith clear this flag so that navigation frames stop
     * going out while a request exchange runs. The PMP3 connect handler sets it back to true.
     */
    var canSendNaviData: Boolean = true

    /**
     * Stops the connection service as soon as Bluetooth starts turning off, and again once it is
     * off. When Bluetooth comes back on, the service is restarted with no callback, but only if
     * reconnectAfterBluetoothOff is set. A missing state extra defaults to Int.MIN_VALUE, which
     * matches no branch and is ignored.
     */
    private val mBluetoothStateReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            if (intent.action == BluetoothAdapter.ACTION_STATE_CHANGED) {
                when (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, Int.MIN_VALUE)) {
                    BluetoothAdapter.STATE_OFF -> {
                        Timber.d("Bluetooth off")
                        stopConnectionService()
                    }
                    BluetoothAdapter.STATE_TURNING_ON -> {
                        Timber.d("Turning Bluetooth on...")
                    }
                    BluetoothAdapter.STATE_ON -> {
                        Timber.d("Bluetooth on")
                        if (reconnectAfterBluetoothOff) {
                            startConnectionService(null)
                        }
                    }
                    BluetoothAdapter.STATE_TURNING_OFF -> {
                        Timber.d("Turning Bluetooth off...")
                        stopConnectionService()
                    }
                }
            }
        }
    }

    // associated vehicle
    @get:JvmName("associatedVehicleValue")
    var associatedVehicle: Vehicle? = null
        private set
    /**
     * This is looked up from vehicleModelList by the vehicle's modelId. It stays null for an
     * unknown model, and a null model stops connection setup, data forwarding and
     * startConnectionService.
     */
    @get:JvmName("associatedVehicleModelValue")
    var associatedVehicleModel: VehicleModel? = null
        private set
    /**
     * Only updateAppStatus sets this value, so it follows the vehicle read there and not later
     * pairedVehicleObserver updates. internalStartConnectionService and
     * deleteAllActivitiesForCurrentVehicle both use it.
     */
    var associatedVehicleSerial: String? = null
        private set

    /**
     * Created once and never replaced. The connect, disconnect and data handlers all route vehicle
     * data through this single instance.
     */
    @get:JvmName("vehicleDataManagerValue")
    val vehicleDataManager: BaseVehicleDataManager = VehicleDataManager()
    /**
     * Built by setupDashboardConnector to match the paired model's dashboard type. Until then it
     * is null, and the discovery and address calls do nothing.
     */
    @get:JvmName("dashboardConnectorValue")
    var dashboardConnector: IDashboardConnector? = null

    // Java-style accessors, called in that form by the screens.
    fun getAppStatus() = appStatus
    fun getAssociatedVehicle() = associatedVehicle
    fun getAssociatedVehicleModel() = associatedVehicleModel
    fun getVehicleDataManager() = vehicleDataManager
    fun getDashboardConnector() = dashboardConnector

    // data fields
    var delegate: DataManagerDelegate? = null

    /**
     * Both directories point to filesDir. Vehicle images are stored there as "<serial>.jpg" and
     * user photos as the md5 of the user id plus ".jpg".
     */
    private lateinit var getVehicleImageDir: File
    private lateinit var getUserImageDir: File

    /**
     * Null means no ignition report has arrived since the last PMP3 disconnect. The FindMe
     * notification needs a previous value of exactly true, so only an on-to-off change triggers
     * it.
     */
    private var previousIgnitionStatus: Boolean? = null

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    @set:JvmName("firebaseTrackLaterValue")
    var firebaseTrackLater: Boolean = false

    /**
     * The property setter is renamed through JvmName so that it does not clash with this explicit
     * Java-style setter.
     */
    fun setFirebaseTrackLater(value: Boolean) {
        firebaseTrackLater = value
    }

    // Handler needed to add observeForever in the main thread
    private lateinit var mMainHandler: Handler

    // Simulation data
    private var simulationTimer: CountDownTimer? = null

    // counters for data and navigation data updates
    private var mUpdateNavigationDataCounter = 0
    /**
     * The PMP2 handler increments this counter before testing it, so after a reset navigation data
     * goes out on the 3rd, 6th, 9th and later messages.
     */
    private var mUpdateDataCounter = 0

    /**
     * Held only in memory, so askForIgnoreBatteryOptimizations returns true at most once per
     * process.
     */
    private var ignoreBatteryOptimizationsAsked = false
    /**
     * Set on a successful vehicle connect and cleared in onServiceDestroyed. It decides whether
     * Bluetooth turning back on restarts the service.
     */
    private var reconnectAfterBluetoothOff = false

    /**
     * Runs when the object is first touched, before init(context). Navigation callbacks can
     * therefore arrive before mContext is set, and they only use vehicleDataManager.
     */
    init {
        NavigatorMap.addNavigationDelegate(this)
    }

    /**
     * Replaces associatedVehicle with each new paired row from Room. It does not recompute the
     * model, the serial or the status, which only updateAppStatus does.
     */
    private val pairedVehicleObserver = Observer<Vehicle?> { vehicle ->
        Timber.d("pairedVehicleObserver fired! $vehicle")
        associatedVehicle = vehicle
    }

    /**
     * Call this once, before any other member. Because greenrobot EventBus rejects a second
     * registration of the same subscriber, calling it again throws.
     */
    fun init(context: Context) {
        // Storing the application context instead of the caller's context keeps an Activity from
        // being held by this process-long object.
        mContext = context.applicationContext


        getVehicleImageDir = mContext.filesDir
        getUserImageDir = mContext.filesDir

        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        EventBus.getDefault().register(this)

        // SharedPreferences keeps listeners only weakly, and this works here because the singleton
        // is always reachable.
        PreferenceManager.getDefaultSharedPreferences(mContext)
            .registerOnSharedPreferenceChangeListener(this)

        // AppDatabase.INSTANCE must already be built at this point. The DAOs are read once here
        // and reused.
        mUserDao = AppDatabase.INSTANCE.users()
        mVehicleDao = AppDatabase.INSTANCE.vehicle()
        mActivityDao = AppDatabase.INSTANCE.activity()
        mReminderDao = AppDatabase.INSTANCE.reminder()
        mMainHandler = Handler(context.mainLooper)
        wsClient = WSClient(context, "")


        // This must run after the DAOs and mMainHandler are set, because updateAppStatus uses
        // both.
        updateAppStatus()

        // register Bluetooth receiver
        mContext.registerReceiver(
            mBluetoothStateReceiver,
            IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED),
            Context.RECEIVER_EXPORTED
        )
    }


    /**
     * Starts navigator tracking if the license feature is enabled and a user is logged in
     */
    private fun startNavTracking() {
        Timber.d("Start nav tracking in DataManager")
        // Returns before any database or Hilt lookup when the navigator license feature is off.
        if (!NavigatorLicenseFeatureFlag.instance.isEnabled()) return

        val navigatorLicenseManager = EntryPoints.get(mContext, DataManagerDependencyInterface::class.java)
            .getNavigatorLicenseManager()

        val brand = mContext.getString(R.string.brand);
        val vid = NavigatorLicenseFeatureFlag.instance.getVid()
        // Reads the user from the database on the calling thread. No tracking starts if either the
        // vid or the user id is missing.
        val userId = getCurrentUser()?.id

        if (vid != null && userId != null) {
            // startNavTracking on the license manager suspends, so a new main-thread scope is
            // created for each call.
            MainScope().launch {

                val result = navigatorLicenseManager.startNavTracking(vid, userId, brand)

                if (result.isSuccess) {
                    Timber.d("Navigator service was started");
                } else {
                    // When the start fails, upsertNavi records this vid locally before the error
                    // is logged.
                    navigatorLicenseManager.upsertNavi(vid, true, null, 0L);

                    Timber.e(
                        result.exceptionOrNull(),
                        "Error in starting navigator service"
                    );
                }
            }
        }
    }

    /**
     * Keys are compared with resource strings, so only the distance and temperature unit keys
     * change vehicleDataManager. A null key falls through to the log branch. The new values come
     * from PersistentPreferences, and the raw preference string is only logged. These branches
     * apply the units without checking dataUnitsFromAppSettings.
     */
    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        val res = mContext.resources
        when (key) {
            res.getString(R.string.KEY_PREF_DISTANCE_UNIT) -> {
                val value = sharedPreferences?.getString(key, null)
                Timber.d("onSharedPreferenceChanged: $key, new value: $value")
                vehicleDataManager.forceMetricUnit = PersistentPreferences.isMetricUnitAppSetting
            }
            res.getString(R.string.KEY_PREF_TEMPERATURE_UNIT) -> {
                val value = sharedPreferences?.getString(key, null)
                Timber.d("onSharedPreferenceChanged: $key, new value: $value")
                vehicleDataManager.forceCelsiusUnit = PersistentPreferences.isCelsiusUnitAppSetting
            }
            else -> {
                Timber.d("onSharedPreferenceChanged: $key")
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnected(event: ConnectionEvent.Pmp2.OnConnected) {
        Timber.d("onConnected")

        // Restarts the eight-message countdown for each new PMP2 link.
        counterNaviStart = 8

        val model = associatedVehicleModel
        // With no known model the vehicle is not connected and the status stays unchanged. The
        // counters and smart range setup below still run.
        if (model != null && associatedVehicle != null) {
            vehicleDataManager.onConnected(event.pmp2, associatedVehicle!!, associatedVehicleModel!!)
            appStatus = AppStatus.VEHICLE_CONNECTED
            firebaseAnalytics.setUserStatus("connected", getCountry()?.code, null)
            // From now on a Bluetooth off/on cycle restarts the connection service until the
            // service reports that it was destroyed.
            reconnectAfterBluetoothOff = true
            startNavTracking()
        } else {
            Timber.e("Cannot connect vehicle with serial ${event.pmp2.serial}: vehicleModel not found!")
        }

        // Resetting both counters restarts the every-third-message cadence. It also makes
        // sendNavigationData flag the next five frames as initial.
        mUpdateNavigationDataCounter = 0
        mUpdateDataCounter = 0

        // start smart range manager if it is enabled
        SmartRangeManager.setVehicleModel(vehicleDataManager.vehicleModel?.modelId)
        // The listener is added only when smart range is enabled. The matching removal in the
        // disconnect handlers removes every listener.
        if (SmartRangeManager.isSmartRangeEnabled()) {
            SmartRangeManager.getInstance()?.addListener(this)
        }

        // check if navigation is already running
        if (SmartRangeManager.isSmartRangeEnabled()
            && NavigatorMap.sharedInstance.navigationRunningState == TurnByTurnManager.NavigationState.RUNNING
        ) {
            SmartRangeManager.getInstance()?.startDataFiltering()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisconnect(event: ConnectionEvent.Pmp2.OnDisconnected) {
        Timber.d("onDisconnect")
        //notification for FindMe feature
        if (event.pmp2 != null && vehicleDataManager.isConnected) {
            AppNotificationManager.showFindMyBikeNotification(mContext)
        }

        associatedVehicle?.let { vehicle ->
            vehicleDataManager.onDisconnected(vehicle)
        }

        // Without a paired vehicle the status is left as it was. The Firebase status below is
        // still set to "paired".
        if (associatedVehicle != null) {
            appStatus = AppStatus.VEHICLE_ASSOCIATED
        }
        firebaseAnalytics.setUserStatus("paired", getCountry()?.code, null)

        // disconnect navigation from vehicle
        NavigatorMap.sharedInstance.onVehicleDisconnect()

        // remove smart range listener
        SmartRangeManager.getInstance()?.removeAllListener()
        // stop data filtering if needed
        SmartRangeManager.getInstance()?.stopDataFiltering()
    }

    /**
     * This differs from PMP2: a PMP3 link by itself does not start a vehicle data session.
     * vehicleDataManager.onConnected runs later, when the ignition reports on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnected(event: ConnectionEvent.Pmp3.OnConnected) {
        Timber.d("onConnected")

        // Lets navigation frames flow again after an earlier request had paused them.
        canSendNaviData = true

        val model = associatedVehicleModel
        if (model != null && associatedVehicle != null) {
            appStatus = AppStatus.VEHICLE_CONNECTED
            firebaseAnalytics.setUserStatus("connected", getCountry()?.code, null);
            reconnectAfterBluetoothOff = true
            startNavTracking()
        } else {
            Timber.e("Cannot connect vehicle with serial ${event.vehicleSerial}: vehicleModel not found!")
        }

        // start smart range manager if it is enabled
        SmartRangeManager.setVehicleModel(vehicleDataManager.vehicleModel?.modelId)
        if (SmartRangeManager.isSmartRangeEnabled()) {
            SmartRangeManager.getInstance()?.addListener(this)
        }
        // check if navigation is already running
        if (SmartRangeManager.isSmartRangeEnabled()
            && NavigatorMap.sharedInstance.navigationRunningState == TurnByTurnManager.NavigationState.RUNNING
        ) {
            SmartRangeManager.getInstance()?.startDataFiltering()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIgnitionStatusChange(event: ConnectionEvent.Pmp3.OnIgnitionStatusChanged) {
        Timber.d("onIgnitionStatusChange: ${event.on}")

        // Ignition on opens the data session with a null PMP2 handle and resets both counters.
        // Ignition off closes the session and allows a new VIN or DBS request later.
        if (event.on) {
            val model = associatedVehicleModel
            if (model != null && associatedVehicle != null) {
                vehicleDataManager.onConnected(null, associatedVehicle!!, associatedVehicleModel!!)
            }
            mUpdateNavigationDataCounter = 0
            mUpdateDataCounter = 0
        } else {
            associatedVehicle?.let { vehicle ->
                vehicleDataManager.onDisconnected(vehicle)
            }

            // The previous value must be true. The first off report after connecting, which
            // arrives while the value is still null, shows no notification.
            if (previousIgnitionStatus == true) {
                //notification for FindMe feature
                AppNotificationManager.showFindMyBikeNotification(mContext)
            }

            requestSent = false
        }
        // Recorded after both branches so that the next report compares against this one.
        previousIgnitionStatus = event.on
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisconnect(event: ConnectionEvent.Pmp3.OnDisconnected) {
        Timber.d("onDisconnect")
        // Clearing requestSent and previousIgnitionStatus makes the next PMP3 session start fresh:
        // a new request is sent and no FindMe notification appears until the ignition has been
        // seen on.
        requestSent = false
        associatedVehicle?.let { vehicle ->
            vehicleDataManager.onDisconnected(vehicle)
        }
        previousIgnitionStatus = null
        if (associatedVehicle != null) {
            appStatus = AppStatus.VEHICLE_ASSOCIATED
        }

        firebaseAnalytics.setUserStatus("paired", getCountry()?.code, null)

        // disconnect navigation from vehicle
        NavigatorMap.sharedInstance.onVehicleDisconnect()

        // remove smart range listener
        SmartRangeManager.getInstance()?.removeAllListener()

        // stop data filtering if needed
        SmartRangeManager.getInstance()?.stopDataFiltering()
    }

    /**
     * PMP2 data is forwarded only when both the vehicle and the model are known. The counter still
     * advances either way. For example, after a reset the counter reaches 3 on the third message,
     * 3 % 3 == 0, and live navigation data is sent.
     */
    override fun onDataReceived(pmp2: PMP2, properties: Map<DQProperty, List<DQData>>) {
        if (associatedVehicle != null && associatedVehicleModel != null) {
            vehicleDataManager.onDataReceived(
                pmp2,
                associatedVehicle!!,
                associatedVehicleModel!!,
                properties
            )
        }
        mUpdateDataCounter++
        if (mUpdateDataCounter % 3 == 0) {
            val liveNavigationData: NavigationData? =
                NavigatorMap.sharedInstance.liveNavigationData
            sendNavigationData(liveNavigationData)
        }

        val model = associatedVehicleModel
        // try to synchronize vehicle clock only if enabled
        if (model != null && model.enableClockSync() && PersistentPreferences.clockSyncEnabled) {
            vehicleDataManager.vehicleData?.synchronizeClockFromData()
        }
    }

    override fun onCustomDataReceived(data: UByteArray) {
        if (associatedVehicle != null && associatedVehicleModel != null) {
            vehicleDataManager.onCustomDataReceived(
                associatedVehicle!!,
                associatedVehicleModel!!,
                data
            )
        }
    }

    /**
     * PMP3 data goes to vehicleDataManager, may trigger a one-time request, and sends navigation
     * data once counterNaviStart has run down.
     */
    override fun onDataReceived(data: UByteArray) {
        Timber.d("onDataReceived PMP3")

        Timber.d("onDataReceived with vehicle vin = ${associatedVehicle?.vin} and model = $associatedVehicleModel")
        if (associatedVehicle != null && associatedVehicleModel != null) {
            vehicleDataManager.onDataReceived(associatedVehicle!!, associatedVehicleModel!!, data)
        }

        // requests
        val model = associatedVehicleModel
        // A VIN request goes out while realVin is unknown, and a DBS request once it is known.
        // Either one is sent only once until requestSent is cleared.
        if (model != null && model.advancedFeatureEnabled && !requestSent) {
            sendRequest(
                if (associatedVehicle?.realVin == null) BaseVehicleData.RequestType.VIN
                else BaseVehicleData.RequestType.DBS
            )
            requestSent = true
        }

        Timber.d("Update Data Counter: $mUpdateDataCounter")
        if (mUpdateDataCounter % 1 == 0) {
            Timber.d("Update Data Counter: $counterNaviStart")

            // The check runs before the decrement. Starting from 8, messages 1 to 8 see 8 down to
            // 1 and send nothing. The eighth decrement brings the counter to 0, so message 9 and
            // every later one send frames while canSendNaviData is true.
            if (counterNaviStart == 0) {
                Timber.d("Sending navigation data")
                if (canSendNaviData) {
                    val liveNavigationData: NavigationData? =
                        NavigatorMap.sharedInstance.liveNavigationData
                    sendNavigationData(liveNavigationData)
                }
            }
        }
        // Clamped at zero so that the counter never goes negative and the send branch stays open.
        if (--counterNaviStart < 0) {
            counterNaviStart = 0
        }

        mUpdateDataCounter++
    }

    /**
     * Reposts the dashboard status code as a DashboardStatusEvent for any EventBus subscriber.
     */
    fun onDashboardStatusUpdate(status: Int) {
        EventBus.getDefault().post(DashboardStatusEvent(status))
    }

    /**
     * Returns null without touching the database when no user uid is stored. Otherwise it queries
     * the DAO on the calling thread on every call, with no caching.
     */
    fun getCurrentUser(): User? {
        return mUserDao.getUser(PersistentPreferences.userUid ?: return null)
    }

    @get:JvmName("currentUserValue")
    val currentUser: User? get() = getCurrentUser()

    /**
     * Clears the session: sign-out from the push service and Gigya, preferences, app status.
     */
    fun logout(context: Context) = AuthenticationManager.logout(context)

    @get:JvmName("isChineseUserValue")
    val isChineseUser: Boolean get() = isChineseUser()

    /**
     * True only when a stored user exists and its countryCode equals "zh" exactly.
     */
    fun isChineseUser(): Boolean {
        val user = getCurrentUser()
        return user != null && user.countryCode == "zh"
    }

    /**
     * Does nothing when no user is signed in. The vehicle is tied to the current user, its
     * optional image is written first, and then the row is saved and queued for sync.
     */
    fun insertOrUpdateVehicle(vehicle: Vehicle, vehicleImageUri: Uri?) {
        getCurrentUser()?.let { user ->
            vehicle.userId = user.id

            vehicleImageUri?.let { uri ->
                val fileName = "${vehicle.serial}.jpg"
                vehicle.imageFileName = fileName
                val vehicleImageFile = File(getVehicleImageDir, fileName)
                val bitmap = XRImageUtils.createBitmapFromUri(
                    mContext,
                    uri,
                    1000,
                    1000
                )
                XRImageUtils.saveBitmapToFile(
                    bitmap, vehicleImageFile, Bitmap.CompressFormat.JPEG, 90
                )
            }

            // The timestamp is set before the database write and the sync enqueue, so both see the
            // new value.
            vehicle.updateTimestamp = System.currentTimeMillis()
            mVehicleDao.insertOrUpdate(vehicle)
            // Runs after the write so that the paired vehicle, model and connector are recomputed
            // from the saved row.
            updateAppStatus()

            Firebase.crashlytics.setCustomKey("vehicleModelName", vehicle.name ?: "")

            Timber.d("savingVehicle: $vehicle")
            SyncManager.addToSync(vehicle)
        }
    }

    fun createVehicleImageFile(imageFilename: String, bitmap: Bitmap) {
        val vehicleImageFile = File(getVehicleImageDir, imageFilename)
        XRImageUtils.saveBitmapToFile(
            bitmap, vehicleImageFile, Bitmap.CompressFormat.JPEG, 90
        )
    }


    /**
     * The connector is disconnected before the row is removed. The stored photo is deleted if
     * present, and updateAppStatus then finds no paired vehicle for the user.
     */
    fun deleteVehicle(vehicle: Vehicle) {
        dashboardConnector?.disconnect()
        PersistentPreferences.lockUnlockWidgetDismiss = false
        mVehicleDao.delete(vehicle)

        getVehiclePhotoFile(vehicle)?.let { file ->
            file.delete()
        }

        updateAppStatus()

        Firebase.crashlytics.setCustomKey("vehicleModelName", "")

        SyncManager.removeFromSync(vehicle)
    }

    /**
     * Deletes activities by the cached serial. It does nothing when no vehicle is associated.
     */
    fun deleteAllActivitiesForCurrentVehicle() {
        associatedVehicleSerial?.let { serial ->
            mActivityDao.deleteAll(serial)
        }
    }

    /**
     * Returns null when the vehicle or its image name is null, or when the file is not on disk.
     */
    fun getVehiclePhotoFile(vehicle: Vehicle?): File? {
        vehicle?.imageFileName?.let { imageFileName ->
            val file = File(getVehicleImageDir, imageFileName)
            if (file.exists()) {
                return file
            }
        }
        return null
    }

    fun getAssociatedVehiclePhotoFile(): File? {
        return getVehiclePhotoFile(associatedVehicle)
    }

    /**
     * Sets photoFileName on the given user object and writes the JPEG at quality 90. This method
     * does not save the user row, so the caller must persist it.
     */
    fun saveUserProfilePhoto(user: User?, photoUri: Uri?) {
        if (user != null && photoUri != null) {
            user.photoFileName = "${user.id.md5()}.jpg"
            val userImageFile = File(getUserImageDir, user.photoFileName)
            val bitmap = XRImageUtils.createBitmapFromUri(
                mContext,
                photoUri, 1000, 1000
            )
            XRImageUtils.saveBitmapToFile(
                bitmap,
                userImageFile, Bitmap.CompressFormat.JPEG, 90
            )
        }
    }

    /**
     * Same naming as the Uri overload, but the bitmap is written directly at quality 100.
     */
    fun saveUserProfilePhoto(user: User?, bitmap: Bitmap?) {
        if (user != null && bitmap != null) {
            user.photoFileName = "${user.id.md5()}.jpg"
            val userImageFile = File(getUserImageDir, user.photoFileName!!)
            XRImageUtils.saveBitmapToFile(
                bitmap,
                userImageFile, Bitmap.CompressFormat.JPEG, 100
            )
        }
    }

    /**
     * Unlike getVehiclePhotoFile, this returns the File even when it does not exist yet.
     */
    fun getUserProfilePhotoFile(user: User?): File? {
        if (user != null && user.photoFileName != null) {
            return File(getUserImageDir, user.photoFileName!!)
        }
        return null
    }

    /**
     * Records the current total mileage as the mileage of the last service on the associated
     * vehicle.
     */
    fun setVehicleLastService() {
        associatedVehicle?.let { vehicle ->
            vehicle.lastServiceKm = vehicle.totalMileage
            mVehicleDao.update(vehicle)
        }
    }

    /**
     * The alarm is scheduled for an open reminder and cancelled for a done one before the row is
     * written and queued for sync.
     */
    fun insertOrUpdateReminder(reminder: Reminder, vehicle: Vehicle) {
        Timber.d("insertOrUpdateReminder: $reminder")
        if (!reminder.done) {
            AppAlarmManager.setReminderAlarm(mContext, reminder, vehicle.name ?: "")
        } else {
            AppAlarmManager.deleteReminderAlarm(mContext, reminder)
        }
        reminder.updateTimestamp = System.currentTimeMillis()
        AppDatabase.INSTANCE.reminder().insertOrUpdate(reminder)
        SyncManager.addToSync(reminder)
    }

    fun deleteReminder(reminder: Reminder) {
        Timber.d("deleteReminder: $reminder")
        AppAlarmManager.deleteReminderAlarm(mContext, reminder)
        AppDatabase.INSTANCE.reminder().delete(reminder)
        SyncManager.removeFromSync(reminder)
    }

    /**
     * Room returns -1 for an ignored insert, so alarms change only when a new row was inserted.
     * This path does not queue the reminder for sync.
     */
    fun insertOrIgnoreReminder(reminder: Reminder, vehicle: Vehicle) {
        Timber.d("insertOrIgnoreReminder: $reminder")
        if (AppDatabase.INSTANCE.reminder().insertOrIgnore(reminder) > 0L) {
            if (!reminder.done) {
                AppAlarmManager.setReminderAlarm(mContext, reminder, vehicle.name ?: "")
            } else {
                AppAlarmManager.deleteReminderAlarm(mContext, reminder)
            }
        } else {
            Timber.w("insertOrIgnoreReminder: ignored")
        }
    }

    fun insertOrUpdateService(service: Service) {
        Timber.d("insertOrUpdateService: $service")
        service.updateTimestamp = System.currentTimeMillis()
        AppDatabase.INSTANCE.service().insertOrUpdate(service)
        SyncManager.addToSync(service)
    }

    /**
     * Recomputes the pairing state from the stored user and the database and ends with a single
     * appStatus assignment, which fires the status events. No user gives GUEST. A user without a
     * paired vehicle gives AUTHENTICATED. A paired vehicle gives VEHICLE_CONNECTED or
     * VEHICLE_ASSOCIATED depending on vehicleDataManager.isConnected.
     */
    fun updateAppStatus() {
        val user = getCurrentUser()
        val status: AppStatus
        if (user == null) {
            status = AppStatus.GUEST

            associatedVehicle = null
            associatedVehicleModel = null
            associatedVehicleSerial = null
            vehicleDataManager.vehicleModel = null
            // LiveData observers may only be removed on the main thread, and this method can run
            // elsewhere, so the removal is posted.
            mMainHandler.post {
                liveDataVehicle?.removeObserver(pairedVehicleObserver)
                liveDataVehicle = null
            }

            // setting on Firebase after vehicle
            firebaseAnalytics.setUserStatus("guest", getCountry()?.code, null)
        } else {
            associatedVehicle = mVehicleDao.getPaired(user.id)
            associatedVehicleModel = getVehicleModel(associatedVehicle)
            associatedVehicleSerial = associatedVehicle?.serial

            // The connector is created when missing or when the paired model uses another
            // dashboard type.
            if (associatedVehicleModel != null && (dashboardConnector == null ||
                        (associatedVehicleModel!!.dashboardModel == IVehicleModel.DashboardModel.PMP2) !=
                        (dashboardConnector is PMP2DashboardConnector))
            ) {
                setupDashboardConnector(associatedVehicleModel!!)
            }
            associatedVehicleModel?.let { model ->
                vehicleDataManager.vehicleModel = model
                // Units are forced from the app settings only for models that ask for it.
                // Otherwise vehicleDataManager keeps its current unit flags.
                if (model.dataUnitsFromAppSettings()) {
                    vehicleDataManager.forceMetricUnit = PersistentPreferences.isMetricUnitAppSetting
                    vehicleDataManager.forceCelsiusUnit = PersistentPreferences.isCelsiusUnitAppSetting
                }
            }

            if (associatedVehicle != null) {
                if (vehicleDataManager.isConnected) {
                    status = AppStatus.VEHICLE_CONNECTED

                    // setting on Firebase after vehicle
                    firebaseAnalytics.setUserStatus("connected", getCountry()?.code, user.id)
                } else {
                    status = AppStatus.VEHICLE_ASSOCIATED

                    // setting on Firebase after vehicle
                    firebaseAnalytics.setUserStatus("paired", getCountry()?.code, user.id)
                }
                // The paired-vehicle LiveData is created once per signed-in session and is dropped
                // only on the guest branch.
                if (liveDataVehicle == null) {
                    // create the LiveData here and observe it forever on the main thread
                    liveDataVehicle = mVehicleDao.getPairedLive(user.id)
                    mMainHandler.post {
                        liveDataVehicle?.observeForever(pairedVehicleObserver)
                    }
                }
            } else {
                status = AppStatus.AUTHENTICATED
                associatedVehicle = null
                // setting on Firebase after vehicle
                firebaseAnalytics.setUserStatus("logged", getCountry()?.code, user.id)
                associatedVehicleModel = null
                associatedVehicleSerial = null
                vehicleDataManager.vehicleModel = null
            }
        }
        appStatus = status
    }

    /**
     * The when has one branch per dashboard model. PMP3 needs the model id. Either connector
     * reports back to this object's onDataReceived overloads.
     */
    fun setupDashboardConnector(vehicleModel: VehicleModel) {
        dashboardConnector = when (vehicleModel.dashboardModel) {
            IVehicleModel.DashboardModel.PMP2 -> {
                PMP2DashboardConnector()
                    .apply {
                        listener = this@DataManager
                    }
            }
            IVehicleModel.DashboardModel.PMP3 -> {
                PMP3DashboardConnector(vehicleModel.modelId)
                    .apply {
                        listener = this@DataManager
                    }
            }
        }
    }

    fun startDiscovery(dbcRawResourceId: Int, dbcFileName: String) {
        dashboardConnector?.startDiscovery(dbcRawResourceId, dbcFileName)
    }

    fun stopDiscovery() {
        dashboardConnector?.stopDiscovery()
    }

    fun setBluetoothDeviceAddress(bluetoothAddress: String) {
        dashboardConnector?.setBluetoothDeviceAddress(bluetoothAddress)
    }

    /**
     * Returns true, and marks the question as asked, only while a vehicle is associated and the
     * app is not already exempt. A missing PowerManager counts as not exempt. The caller is
     * expected to show the prompt when it gets true.
     */
    fun askForIgnoreBatteryOptimizations(): Boolean {
        val powerManager = mContext.getSystemService(Context.POWER_SERVICE) as? PowerManager
        val packageName = mContext.packageName
        return if (!ignoreBatteryOptimizationsAsked
            && appStatus == AppStatus.VEHICLE_ASSOCIATED
            && !(powerManager?.isIgnoringBatteryOptimizations(packageName) ?: false)
        ) {
            ignoreBatteryOptimizationsAsked = true
            true
        } else {
            false
        }
    }

    /***
     * Starts the vehicle connection service and reports the outcome through the callback
     */
    fun startConnectionService(callback: ((StartConnectionServiceResult, ResolvableApiException?) -> Unit)?) {
        // Bluetooth off reports BLUETOOTH_OFF. A missing model returns without calling the
        // callback. PMP2 starts at once. PMP3 first needs location settings, and reports GPS_OFF
        // with the resolvable exception when they are off.
        Timber.d("startConnectionService")
        val bluetoothManager =
            mContext.getSystemService(Context.BLUETOOTH_SERVICE) as BluetoothManager
        val bluetoothAdapter = bluetoothManager.adapter
        if (!bluetoothAdapter.isEnabled) {
            Timber.d("Bluetooth is disabled")
            callback?.invoke(StartConnectionServiceResult.BLUETOOTH_OFF, null)
            return
        } else {
            val vehicleModel = associatedVehicleModel
            Timber.d("Bluetooth is enabled")
            if (vehicleModel == null) {
                Timber.d("Associated vehicle model is null")
                return
            }
            if (vehicleModel.dashboardModel == IVehicleModel.DashboardModel.PMP2) {
                Timber.d("Start connect PMP2 vehicle")
                internalStartConnectionService(vehicleModel)
                callback?.invoke(StartConnectionServiceResult.DONE, null)
                return
            }
            checkLocationSettings(mContext) { locationEnabled, exception ->
                if (locationEnabled) {
                    internalStartConnectionService(vehicleModel)
                    callback?.invoke(StartConnectionServiceResult.DONE, null)
                } else {
                    callback?.invoke(StartConnectionServiceResult.GPS_OFF, exception)
                }
            }
        }
    }

    /**
     * The DBC raw resource is found by file name. The service starts only when a serial is known;
     * otherwise an error is logged and nothing starts.
     */
    internal fun internalStartConnectionService(vehicleModel: VehicleModel) {
        val dbcFileName = vehicleModel.dbcFileName
        val dbcResourceId = XRResourcesUtils.getRawResourceIdFromName(mContext, dbcFileName)
        Timber.d("loading DBC with name: $dbcFileName")
        if (associatedVehicleSerial != null) {
            mContext.startService(
                getConnectionServiceIntent(
                    dbcResourceId,
                    dbcFileName,
                    associatedVehicleSerial!!
                )
            )
        } else {
            Timber.e("Invalid dbcResourceId for name $dbcFileName or invalid vehicle serial: $associatedVehicleSerial")
        }
    }

    fun stopConnectionService() {
        Timber.d("stopConnectionService")
        val intent = Intent(mContext, VehicleService::class.java)
        mContext.stopService(intent)
    }

    /**
     * Clearing the flag stops a later Bluetooth on event from restarting the service, and the
     * dashboard link is closed.
     */
    fun onServiceDestroyed() {
        reconnectAfterBluetoothOff = false
        // disconnect from vehicle
        dashboardConnector?.disconnect()
    }

    /**
     * VehicleService reads these extra keys, so renaming any of them breaks the service start.
     */
    private fun getConnectionServiceIntent(
        dbcResourceId: Int,
        dbcFilename: String?,
        vehicleSerial: String
    ): Intent {
        return Intent(mContext, VehicleService::class.java)
            .putExtra("dbcResourceId", dbcResourceId)
            .putExtra("dbcFilename", dbcFilename)
            .putExtra("serial", vehicleSerial)
    }

    /**
     * Returns the first, highest-priority locale of the current configuration.
     */
    fun getCurrentLocale(): Locale {
        return mContext.resources.configuration.locales[0]
    }

    /**
     * Parsed once on first use. The map is keyed by languageCode, and a duplicate code keeps the
     * last entry read.
     */
    private val languageMap: Map<String, Language> by lazy {
        mutableMapOf<String, Language>().apply {
            mContext.resources.openRawResource(R.raw.all_languages_categorized)
                .bufferedReader().use {
                    val text: String = it.readText()
                    val languageSeries: LanguageSeries = mMapper.fromJson(
                        text,
                        LanguageSeries::class.java
                    )
                    languageSeries.getLanguages().forEach { language ->
                        this[language.languageCode] = language
                    }
                }
        }
    }

    fun getLanguage(languageCode: String): Language? {
        return languageMap.get(languageCode);
    }

    @get:JvmName("splashCountryListValue")
    val splashCountryList: List<Country> get() = getSplashCountryList()

    /**
     * Parses the raw countries file again on every call. getCountry goes through here, so each
     * status update reparses it.
     */
    fun getSplashCountryList(): List<Country> {
        mContext.resources.openRawResource(R.raw.countries)
            .bufferedReader().use {
                return mMapper.fromJson(
                    it.readText(),
                    object : TypeToken<List<Country>>() {}.getType()
                )
            }
    }

    /**
     * Returns the first model whose modelId equals the vehicle's, or null when none matches.
     */
    fun getVehicleModel(vehicle: Vehicle?): VehicleModel? {
        return vehicleModelList.find { model ->
            model.modelId == vehicle?.modelId
        }
    }

    /**
     * One default Gson instance shared by every JSON resource reader in this object.
     */
    internal val mMapper: Gson = GsonBuilder()
        .create()

    @get:JvmName("vehicleModelListValue")
    val vehicleModelList: List<VehicleModel> by lazy {
        vehicleModelListInit()
    }

    fun getVehicleModelList() = vehicleModelList

    /**
     * The models the app knows, from the raw vehicle_models file (a JSON array of VehicleModel).
     */
    private fun vehicleModelListInit(): List<VehicleModel> =
        mContext.resources.openRawResource(R.raw.vehicle_models).bufferedReader().use {
            mMapper.fromJson(it.readText(), object : TypeToken<List<VehicleModel>>() {}.type)
        }

    /**
     * Built once on first access by the loader object passed to lazy.
     */
    val homeMenuItemList: List<HomeMenuItem> by lazy(HomeMenuItemListLoader)

    val homeWidgetList: List<HomeWidget> by lazy(HomeWidgetListLoader)

    val homeWidgetLinkList: LinkedList<HomeWidgetLink> by lazy(HomeWidgetLinkListLoader)

    val homeWidgetLinkMap: Map<String, HomeWidgetLink> by lazy(HomeWidgetLinkMapLoader)

    /**
     * Uses the stored country's code, or "gb" when none is stored, and returns the first contacts
     * entry whose "country" matches. If none matches, it returns a Contacts with an empty first
     * field. Every array element needs a "country" string.
     */
    fun getContacts(): Contacts {
        mContext.resources.openRawResource(R.raw.contacts)
            .bufferedReader().use {
                val text = it.readText()
                val jsonArray = mMapper.fromJson<JsonArray>(text, JsonArray::class.java)
                val code = getCountry()?.code ?: "gb"
                jsonArray.forEach { element ->
                    val countryCode = element.asJsonObject.get("country").asString
                    if (countryCode == code) {
                        return mMapper.fromJson(element, Contacts::class.java)
                    }
                }
                return Contacts("", null, null, null)
            }
    }

    /**
     * This and the other tutorial readers reparse their raw file on every call.
     */
    fun getTutorialItemList(): List<TutorialItem> {
        mContext.resources.openRawResource(R.raw.tutorial)
            .bufferedReader().use {
                return mMapper.fromJson(
                    it.readText(),
                    object : TypeToken<List<TutorialItem>>() {}.getType()
                )
            }
    }

    fun getNavigationTutorialItemList(): List<TutorialItem> {
        mContext.resources.openRawResource(R.raw.smart_range_tutorial)
            .bufferedReader().use {
                return mMapper.fromJson(
                    it.readText(),
                    object : TypeToken<List<TutorialItem>>() {}.getType()
                )
            }
    }

    fun getTutorialVehicleItemList(): List<TutorialItem> {
        mContext.resources.openRawResource(R.raw.vehicle_tutorial)
            .bufferedReader().use {
                return mMapper.fromJson(
                    it.readText(),
                    object : TypeToken<List<TutorialItem>>() {}.getType()
                )
            }
    }

    @get:JvmName("sosTutorialItemListValue")
    val sosTutorialItemList: List<TutorialItem> get() = getSosTutorialItemList()

    fun getSosTutorialItemList(): List<TutorialItem> {
        mContext.resources.openRawResource(R.raw.sos_tutorial)
            .bufferedReader().use {
                return mMapper.fromJson(
                    it.readText(),
                    object : TypeToken<List<TutorialItem>>() {}.getType()
                )
            }
    }

    /**
     * Only the code is persisted. getCountry resolves it back against the splash list.
     */
    fun setCountry(country: Country) {
        PersistentPreferences.countryCode = country.code
    }

    fun getWsClient(): WSClient {
        return wsClient
    }

    @get:JvmName("countryValue")
    val country: Country? get() = getCountry()

    /**
     * Null when no code is stored or when the stored code is not in the splash list.
     */
    fun getCountry(): Country? {
        val countryCode = PersistentPreferences.countryCode
        return getSplashCountryList().find { country ->
            country.code == countryCode
        }
    }

    @get:JvmName("countryListFromDeviceValue")
    val countryListFromDevice: List<Country> get() = getCountryListFromDevice()

    /**
     * Builds one entry per ISO country code with id 0 and a localized name, then sorts the list by
     * that name.
     */
    fun getCountryListFromDevice(): List<Country> {
        val countryList: MutableList<Country> = mutableListOf()
        Locale.getISOCountries().forEach { countryCode ->
            countryList.add(
                Country(
                    0,
                    countryCode,
                    XRLocaleUtils.getCountryNameFromCountryCode(
                        mContext,
                        countryCode
                    ),
                    null, null, null, null
                )
            )
        }
        Timber.d("Found ${countryList.size} countries")
        countryList.sortWith(compareBy { it.name })
        return countryList
    }

    private fun sendNavigationData(data: NavigationData?) {
        Timber.d("sendNavigationData")


        // The flag is true while the counter is between 0 and 4, so the first five non-null frames
        // after a reset are marked. For example, the counter values 0 through 4 give true and 5
        // gives false.
        vehicleDataManager.vehicleData?.sendNavigatorDataToDashboard(
            data,
            mUpdateNavigationDataCounter <= 4,
            popupInfoPacketLine1Message,
            popupInfoPacketLine2Message
        )
        // Null frames do not advance the counter, so they never use up the five flagged frames.
        if (data != null) {
            mUpdateNavigationDataCounter++
        }
    }

    /**
     * Does nothing without vehicle data. Otherwise navigation frames are paused before the request
     * is sent.
     */
    private fun sendRequest(type: BaseVehicleData.RequestType) {
        vehicleDataManager.vehicleData?.let { data ->
            canSendNaviData = false
            data.sendRequestMessage(type)
        }
    }

    /**
     * Waits 2 s, then pauses navigation frames, waits another 500 ms, and starts the timeout timer
     * before requesting the seed. It returns false, without pausing anything, when no vehicle data
     * exists after the first wait.
     */
    suspend fun requestFeatureUnlockWith(dbs: Int): Boolean {
        // wait 2 seconds before reading the vehicle data
        delay(2000)
        vehicleDataManager.vehicleData?.let { data ->
            canSendNaviData = false
            delay(500)
            data.startRequestTimeoutTimer()
            data.requestSeed(dbs)
        } ?: return false
        return true
    }

    /**
     * Both popup lines are built once by their loaders and passed to every navigation frame.
     */
    private val popupInfoPacketLine1Message: String by lazy(PopupInfoPacketLine1MessageLoader)
    private val popupInfoPacketLine2Message: String by lazy(PopupInfoPacketLine2MessageLoader)

    /**
     * Kotlin's toByteArray encodes the number as UTF-8. The result is null when no vehicle data
     * exists, and otherwise whatever the dashboard call returns.
     */
    fun callEmergencyContact(phoneNumber: String): kotlin.Result<Unit>? {
        vehicleDataManager.vehicleData?.let { data ->
            return data.triggerPhoneCall(phoneNumber.toByteArray())
        }
        return null
    }

    override fun onNavigationStarted(isResume: Boolean) {
        Timber.d("[DEBUG]: on navigation start")
        // Resetting the counter makes the first frames of the new route go out flagged as initial.
        mUpdateNavigationDataCounter = 0

        vehicleDataManager.vehicleData?.onNavigationStart()
    }

    override fun onNavigationStopped(isFinished: Boolean) {
        Timber.d("[DEBUG]: on navigation ended")

        vehicleDataManager.vehicleData?.onNavigationStop()

        // The stop timer is started only for routes that ended early and only when vehicle data
        // exists.
        if (!isFinished) {
            // only if the navigation was stopped before reaching the destination
            vehicleDataManager.vehicleData?.let { data ->
                NavigationStopTimer(data).start()
            }
        }
    }

    /***
     * Forwards smart range data filtering updates to the vehicle data
     * @param running true if data filtering started, false if data filtering ended
     */
    override fun onSmartRangeDataFiltering(running: Boolean, value: Double) {
        vehicleDataManager.vehicleData?.onSmartRangeDataFiltering(running, value)
    }

    override fun onDrivingModeUpdated(mode: SmartRangeManager.DrivingMode) {
        // no-op
    }

    override fun onNavigationPaused(route: Route) {
        // no-op
    }

    override fun onReroutingResult(error: RoutingError?, routeList: List<Route>?) {
        // no-op
    }

    override fun onStopoverReached(position: Int, milestoneStatus: MilestoneStatus) {
        // no-op
    }

}
