/*
 * Hosts the main screen. A bottom navigation bar built from DataManager.homeMenuItemList either
 * swaps fragments into R.id.home_content or opens other activities. A floating action button
 * changes its icon and click action with DataManager.appStatus and the dashboard connector's
 * ignition state. Connection, app status, theme and tab events arrive as EventBus subscriptions on
 * the main thread and refresh the button, dialogs and selected tab. Two view models drive
 * navigator license checks and SOS screens through flows collected in lifecycleScope, and
 * notification permission handling ends by storing a push token and creating a contact through
 * hdsManager.
 */
package com.veltato.bike.ui.home

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import androidx.work.WorkManager
import com.elnobex.utils.isFreshInstall
import com.elnobex.utils.resources.XRResourcesUtils
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.firebase.messaging.FirebaseMessaging
import com.onesignal.OneSignal
import com.onesignal.notifications.IPermissionObserver
import com.veltato.bike.R
import com.veltato.bike.base.BaseViewBindingActivity
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.connection.event.ConnectionEvent.Pmp2
import com.veltato.bike.connection.event.ConnectionEvent.Pmp3
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.analytics.logHomeActionButtonClick
import com.veltato.bike.data.analytics.logHomeDevicesButtonClick
import com.veltato.bike.data.analytics.logHomeLiveTrackingButtonClick
import com.veltato.bike.data.analytics.logHomeNavigatorButtonClick
import com.veltato.bike.data.entities.HomeMenuItem
import com.veltato.bike.data.events.AppStatusEvent
import com.veltato.bike.data.events.ChangeAppThemeEvent
import com.veltato.bike.data.events.HomeTabsEvent
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag
import com.veltato.bike.data.hds.HDSManager
import com.veltato.bike.data.model.NavigatorLicense
import com.veltato.bike.data.permissions.AppPermissionManager
import com.veltato.bike.data.permissions.PermissionType
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.remote.entity.exception.NavigatorNotSupportedException
import com.veltato.bike.data.service.VehicleService
import com.veltato.bike.data.sos.SosManager
import com.veltato.bike.data.synchronization.SyncManager
import com.veltato.bike.data.vehicle.IDashboardConnector
import com.veltato.bike.databinding.ActivityHomeBinding
import com.veltato.bike.databinding.BottomSheetHomeBinding
import com.veltato.bike.databinding.FragmentServiceBottomsheetIntroBinding
import com.veltato.bike.ui.ThemeUtils
import com.veltato.bike.ui.authentication.activity.AuthenticationActivity
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.commons.WebViewActivity
import com.veltato.bike.ui.commons.dialog.createMessageDialog
import com.veltato.bike.ui.commons.showToast
import com.veltato.bike.ui.community.CommunityFragment
import com.veltato.bike.ui.contacts.ContactsActivity
import com.veltato.bike.ui.device.DeviceConfigurationActivity
import com.veltato.bike.ui.home.connectionissue.ConnectionIssueActivity
import com.veltato.bike.ui.home.viewmodel.SosHomeViewModel
import com.veltato.bike.ui.informative.InformativeActivity
import com.veltato.bike.ui.maps.dealerlocator.DealerLocatorActivity
import com.veltato.bike.ui.navigator.OpenMode
import com.veltato.bike.ui.navigator.detail.NavigatorLicenseDetailActivity
import com.veltato.bike.ui.navigator.main.NavigatorActivity
import com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel
import com.veltato.bike.ui.reminder.ReminderActivity
import com.veltato.bike.ui.settings.SettingsActivity
import com.veltato.bike.ui.settings.backup.tutorial.dialog.TutorialBackupBottomSheetDialogFragment
import com.veltato.bike.ui.sos.SosEventActivity
import com.veltato.bike.ui.user.UserProfileFragment
import com.veltato.bike.ui.vehicle.configuration.VehicleDetailActivity
import com.veltato.bike.ui.vehicle.configuration.VehicleListFragment
import com.veltato.bike.ui.vehicle.features.VehicleFeaturesActivity
import com.veltato.bike.ui.vehicle.livetracking.LiveTrackingActivity
import com.veltato.bike.ui.vehicle.statistics.StatisticsFragment
import com.veltato.bike.utils.extension.disable
import com.veltato.bike.utils.extension.enable
import com.veltato.bike.utils.extension.getColorFromAttr
import com.veltato.bike.utils.extension.inflate
import com.veltato.bike.utils.extension.isServiceRunning
import com.veltato.bike.utils.extension.replaceFragment
import com.veltato.bike.utils.extension.replaceFragmentWithAnimation
import dagger.hilt.android.AndroidEntryPoint
import it.ralletix.aprilia.navigator.NavigatorMap
import it.ralletix.aprilia.navigator.navigation.TurnByTurnManager
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.onCompletion
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.onStart
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber

/**
 * Implements HomeMenuFragment.InteractionListener, so entries picked in the overflow menu fragment
 * go through the same onMenuItemClick routing as the bar items.
 */
@AndroidEntryPoint
class HomeActivity : Hilt_HomeActivity<ActivityHomeBinding>(ActivityHomeBinding::inflate),
    HomeMenuFragment.InteractionListener {

    companion object {

        /**
         * Request code passed to startResolutionForResult when starting the connection service
         * reports GPS_OFF.
         */
        private const val REQUEST_CHECK_SETTINGS = 5549

        @JvmStatic
        fun start(context: Context) {
            // Starts this screen with a plain explicit intent and no extras or flags.
            context.startActivity(Intent(context, HomeActivity::class.java))
        }

        /**
         * Bar item id treated as the home tab. Setting it as selectedItemId only takes effect when
         * a menu item with this id was added from the first four entries of homeMenuItemList.
         */
        private const val HOME_ID = 101
    }

    /**
     * Used for the notification permission request on older platforms or when notifications are
     * already enabled. It also carries the needRequestPermissionAfterBikeRegister flag that
     * onOpenHomeTab raises.
     */
    @Inject
    lateinit var appPermissionManager: AppPermissionManager

    @Inject
    lateinit var hdsManager: HDSManager

    /**
     * Single dialog shared by both FAB sheets. Each show call replaces its content view, and the
     * sheet buttons call hide on it. Being lateinit, it must be assigned in bindView before any
     * FAB click reaches the sheet methods.
     */
    private lateinit var mBottomSheetDialog: BottomSheetDialog

    /**
     * Id last handled by the bar listener. It starts at 0, so the first selection of any nonzero
     * id passes the repeat check, and it is updated for overflow and regular items alike.
     */
    private var menuItemPreviousIdSelected: Int = 0

    @Inject
    lateinit var sosManager: SosManager

    /**
     * Activity-scoped view models. Their flows are collected in onActivityCreated and bindState
     * and are cancelled with lifecycleScope.
     */
    private val navigatorLicenseViewModel: NavigatorLicenseViewModel by viewModels()
    private val sosHomeViewModel: SosHomeViewModel by viewModels()

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        Timber.d("AppStatus: ${DataManager.appStatus}")

        bindIndicatorEvent(navigatorLicenseViewModel)

        // Both calls run once per activity creation: the first-access sheet and the startup
        // license fetch without redirect.
        showServiceFirstAccessBottomSheet()
        checkNavigatorLicenseAtStartup()

        // Reduces the UI state to just the license and drops repeats, so handleLicenseChange runs
        // once per distinct license value rather than on every unrelated state update.
        navigatorLicenseViewModel.uiState.map {
            it.navigatorLicense
        }.distinctUntilChanged()
            .onEach {
                handleLicenseChange(navigatorLicense = it)
            }
            .launchIn(lifecycleScope)

        // Only license-detail destinations are handled by this collector. Other destination types
        // from the same flow are filtered out here.
        navigatorLicenseViewModel.uiDestination.filterIsInstance<NavigatorLicenseViewModel.UiDestination.NavigatorLicenseDetail>()
            .onEach {
                navigateToLicenseDetail(it)
            }
            .launchIn(lifecycleScope)
    }

    override fun bindView() {

        // The notification permission request starts before the button and bar are wired, each
        // time bindView runs.
        requestPostNotificationPermission()

        viewBinding.fab.apply {
            // Multiplies the tint with the icon's colors instead of replacing them.
            supportImageTintMode = PorterDuff.Mode.MULTIPLY
            setOnClickListener { onMainFabClick() }
        }

        // Created before setupNavigationBar, whose initial selection already routes into
        // onMenuItemClick and setupFloatingActionButton.
        mBottomSheetDialog = BottomSheetDialog(this)
        setupNavigationBar()
        // Sets the initial FAB from the current status. Events and menu routing refresh it later.
        setupFloatingActionButton(DataManager.appStatus)
    }

    /**
     * Delegates to onMainFabLongClick, which stops the connection service and consumes the press.
     */
    private fun onFabLongClick(view: View): Boolean {
        return onMainFabLongClick()
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        // Sends the current locale's language code uppercased to OneSignal, so the push profile
        // follows configuration changes. For example, a locale with language "it" sends "IT".
        OneSignal.User.setLanguage(Locale.getDefault().language.uppercase())
    }

    override fun bindState() {

        // Sending and sent destinations open their SOS screen for every emission, with no
        // duplicate filtering.
        sosHomeViewModel.uiDestination.filterIsInstance<SosHomeViewModel.UiDestination.SosSendingEvent>()
            .onEach {
                navigateToSosSendingEventScreen(destination = it)
            }
            .launchIn(lifecycleScope)

        sosHomeViewModel.uiDestination.filterIsInstance<SosHomeViewModel.UiDestination.SosSentEvent>()
            .onEach {
                navigateToSosSentEventScreen(destination = it)
            }
            .launchIn(lifecycleScope)

        // distinctUntilChanged drops an error destination that equals the previous one, so an
        // identical repeated error does not reopen the failure screen back to back.
        sosHomeViewModel.uiDestination.filterIsInstance<SosHomeViewModel.UiDestination.SosSentErrorEvent>()
            .distinctUntilChanged()
            .onEach {
                navigateToSosSentErrorEventScreen(destination = it)
            }
            .launchIn(lifecycleScope)
    }

    override fun onStart() {
        super.onStart()
        // The restore reminder appears at most once ever, while the backup tutorial condition is
        // checked on every start.
        showRestoreRemindPopUp()
        checkBackupTutorialScreenWhenAuthenticated(DataManager.appStatus)

        // Check Sos Events
        sosHomeViewModel.action(action = SosHomeViewModel.UiAction.CheckSosEvents)
    }

    override fun onBackPressed() {

        // Reads whichever fragment currently fills the content container.
        val fragment = supportFragmentManager.findFragmentById(R.id.home_content)

        // From any other tab, including the overflow menu fragment, back returns to home instead
        // of leaving. Only on HomeFragment or with an empty container does back fall through to
        // the default behavior.
        if (fragment != null && fragment !is HomeFragment) {
            // Changing the bar selection also runs the bar listener for HOME_ID before the
            // explicit replacement below.
            viewBinding.bottomNavigation.selectedItemId = HOME_ID

            replaceFragmentWithAnimation(
                R.id.home_content,
                HomeFragment.newInstance()
            )
        } else {
            super.onBackPressed()
        }
    }

    override fun onErrorState(error: IndicatorState.Error) {
        // Only NavigatorNotSupportedException gets a custom dialog. Every other error goes to the
        // base class handling.
        when (error.throwable) {
            is NavigatorNotSupportedException -> {
                // Closes any pending wait dialog before showing the unsupported-vehicle dialog, so
                // the two are not open together.
                dismissWaitDialog()
                val title =
                    getString(R.string.navigator_license_status_unsupported_vehicle_title)
                val message =
                    getString(R.string.navigator_license_status_unsupported_vehicle_message)
                showErrorDialog(
                    title,
                    message
                )
            }

            else -> {
                super.onErrorState(error)
            }
        }
    }

    /**
     * EventBus handlers run on the main thread because they touch views and dialogs. A Pmp2
     * connection shows a toast, while the Pmp3 variant below only dismisses the wait dialog opened
     * by onMainFabClick.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnected(event: Pmp2.OnConnected) {
        dismissWaitDialog()
        showToast(R.string.home_toast_connected_message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onConnected(event: Pmp3.OnConnected) {
        dismissWaitDialog()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisconnected(event: Pmp2.OnDisconnected) {
        dismissWaitDialog()
        showToast(R.string.home_toast_disconnected_message)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDisconnected(event: Pmp3.OnDisconnected) {
        // After a Pmp3 disconnect the FAB is rebuilt from the current status, because its icon may
        // still show a connected or live-tracking state.
        dismissWaitDialog()
        setupFloatingActionButton(DataManager.appStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onIgnitionStatusChange(event: Pmp3.OnIgnitionStatusChanged) {
        // Mirrors the ignition branch of setupFloatingActionButton: ignition on shows the
        // live-tracking icon, off shows the connected icon. A FAB click reads
        // dashboardConnector.ignitionOn again to choose the matching action.
        Timber.d("onIgnitionStatusChange: ${event.on}")
        if (event.on) {
            viewBinding.fab.setImageResource(R.drawable.ic_action_livetracking)

        } else {
            viewBinding.fab.setImageResource(R.drawable.ic_fab_connected)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onExcessiveAuthenticationFailures(event: Pmp3.OnExcessiveAuthenticationFailures) {
        Timber.d("onAuthenticationFailed")

        // Handled only while the base activity reports isActive. Otherwise the event is dropped
        // and the wait dialog is left as it is.
        if (isActive) {
            dismissWaitDialog()
            showForgetBluetoothDeviceGuideDialog()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppStatusChange(appStatusEvent: AppStatusEvent) {
        Timber.d("onAppStatusChange: ${appStatusEvent.appStatus}")
        // Refreshes the FAB for the new status. On a connected status it may also start a license
        // check with redirect.
        setupFloatingActionButton(appStatusEvent.appStatus)
        checkNavigatorLicenseWhenAppStatusChange(appStatusEvent.appStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onChangeAppTheme(event: ChangeAppThemeEvent) {
        // Reapplies the theme, then recolors the status bar and bar items from the new theme
        // attributes, because views that are already inflated keep their old colors.
        ThemeUtils.setupTheme(this)
        window.statusBarColor = getColorFromAttr(androidx.appcompat.R.attr.colorPrimaryDark)
        viewBinding.bottomNavigation.itemIconTintList =
            ContextCompat.getColorStateList(this, R.color.home_navigation_bar_item_selector)
        viewBinding.bottomNavigation.itemTextColor =
            ContextCompat.getColorStateList(this, R.color.home_navigation_bar_item_selector)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onOpenHomeTab(event: HomeTabsEvent) {
        // Other HomeTabsEvent kinds are ignored. When home is already selected, selecting it again
        // would change nothing, so the permission flag is raised instead. Otherwise selecting home
        // fires the bar listener, which loads HomeFragment.
        if (event is HomeTabsEvent.OpenHomeTab) {
            if (viewBinding.bottomNavigation.selectedItemId == HOME_ID)
                appPermissionManager.needRequestPermissionAfterBikeRegister = true
            else
                viewBinding.bottomNavigation.selectedItemId = HOME_ID
        }
    }

    private fun showServiceFirstAccessBottomSheet() {
        // Shown at most once. The preference is cleared right after show, so later creations
        // return here.
        if (!PersistentPreferences.vehicleServiceFirstInstall) {
            return
        }

        // The content root serves only as the inflation parent for the sheet layout.
        val view = findViewById<ViewGroup>(android.R.id.content)

        val binding =
            view.inflate(FragmentServiceBottomsheetIntroBinding::inflate)

        val dialog = BottomSheetDialog(this).apply {
            setContentView(binding.root)
        }

        // Opens the vehicle list, then selects bar id 105. That selection also fires the bar
        // listener, which routes id 105 like any other bar item when one with that id exists.
        binding.serviceBottomSheetIntroGoToVehicles.setOnClickListener {
            dialog.dismiss()
            replaceFragmentWithAnimation(R.id.home_content, VehicleListFragment.newInstance())
            viewBinding.bottomNavigation.selectedItemId = 105
        }

        binding.serviceBottomSheetIntroOkButton.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
        PersistentPreferences.vehicleServiceFirstInstall = false
    }

    private fun setupFloatingActionButton(
        appStatus: DataManager.AppStatus,
        forceHide: Boolean = false
    ) {
        // Branch order matters: forceHide wins over every status, and guest hides before any other
        // state is checked. A status matching none of the checks leaves the FAB unchanged.
        when {
            forceHide -> viewBinding.fab.hide()
            appStatus.isGuestState() -> viewBinding.fab.hide()
            appStatus.isAuthenticatedState() -> {
                viewBinding.fab.setImageResource(R.drawable.ic_fab_pair)
                viewBinding.fab.show()
            }

            appStatus.isVehicleAssociatedState() -> {
                viewBinding.fab.setImageResource(R.drawable.ic_fab_not_connected)
                viewBinding.fab.show()
            }

            appStatus.isVehicleConnectedState() -> {

                // If the vehicle service is not running, disconnect the dashboard connector
                // after a short delay.
                if (!isServiceRunning(VehicleService::class.java)) {
                    // When VehicleService is not running, the dashboard connector is disconnected
                    // 2000 ms later on the main looper. The callback reads
                    // DataManager.dashboardConnector at that moment and does nothing if it is
                    // null.
                    Handler(Looper.getMainLooper()).postDelayed({
                        DataManager.dashboardConnector?.disconnect()
                    }, 2000)
                }

                // When the model can manage devices and displays device handling, the connected
                // icon is kept whatever the ignition state, matching the devices sheet that
                // onMainFabClick opens. A null model fails both checks.
                if (DataManager.associatedVehicleModel?.canManageDevices() == true && DataManager.associatedVehicleModel?.displayHandleDevices == true) {
                    viewBinding.fab.setImageResource(R.drawable.ic_fab_connected)
                    viewBinding.fab.show()
                    return
                }

                // Ignition null or true shows live tracking, and false shows the connected icon.
                // For example, ignitionOn false gives ic_fab_connected, and a click then opens the
                // vehicle action sheet.
                if (DataManager.dashboardConnector?.ignitionOn == null) {
                    viewBinding.fab.setImageResource(R.drawable.ic_action_livetracking)
                } else {
                    if (DataManager.dashboardConnector?.ignitionOn == true) {
                        viewBinding.fab.setImageResource(R.drawable.ic_action_livetracking)
                    } else {
                        viewBinding.fab.setImageResource(R.drawable.ic_fab_connected)
                    }
                }
                viewBinding.fab.show()
            }
        }
    }

    private fun setupNavigationBar() {
        // Only entries at indices 0 to 3 become bar items, and getOrNull skips missing ones, so a
        // shorter list adds fewer. Titles come from localizedStringKey, falling back to the key
        // itself, and icons come from iconName.
        val homeMenuItemList = DataManager.homeMenuItemList

        (0..3).mapNotNull { homeMenuItemList.getOrNull(it) }.forEach { menuItem ->
            viewBinding.bottomNavigation.menu
                .add(Menu.NONE, menuItem.id, 0,
                    XRResourcesUtils.getStringResourceByName(
                        this,
                        menuItem.localizedStringKey,
                        menuItem.localizedStringKey
                    )
                )
                .setIcon(
                    XRResourcesUtils.getDrawableResourceIdFromName(
                        this,
                        menuItem.iconName
                    )
                )
        }
        // A fifth fixed item with id 4 opens the overflow menu. The listener routes any selection
        // with id 4 there, whatever entry it came from.
        viewBinding.bottomNavigation.menu
            .add(Menu.NONE, 4, 0, R.string.home_menu_item_other)
            .setIcon(R.drawable.ic_menu)

        // The listener both routes each selection and records menuItemPreviousIdSelected.
        viewBinding.bottomNavigation.setOnNavigationItemSelectedListener { menuItem ->
            if (menuItem.itemId == menuItemPreviousIdSelected) {
                // Returning false for the id just handled skips reloading the same screen when
                // that item is tapped or set again.
                return@setOnNavigationItemSelectedListener false
            }
            if (menuItem.itemId == 4) {
                // The overflow fragment receives entries from index 4 to the end. For example, a
                // list of seven gives indices 4, 5 and 6. With fewer than four entries, subList(4,
                // size) throws IndexOutOfBoundsException.
                val fragment =
                    HomeMenuFragment.newInstance(homeMenuItemList.subList(4, homeMenuItemList.size))
                replaceFragment(
                    R.id.home_content,
                    fragment,
                    fragment.javaClass.name,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    false
                )
            } else {
                // Bar ids come from the same list, so the lookup finds a position. A -1 from
                // getHomeMenuItemIndex would make the list access throw.
                val currentIndex = getHomeMenuItemIndex(menuItem.itemId)
                onMenuItemClick(homeMenuItemList[currentIndex])
            }

            menuItemPreviousIdSelected = menuItem.itemId

            true
        }

        // Fires the listener for the home id, which loads HomeFragment through onMenuItemClick.
        viewBinding.bottomNavigation.selectedItemId = HOME_ID

        // After 100 ms the first bar item is marked checked, so the highlight ends on the first
        // entry whatever the initial selection left checked.
        lifecycleScope.launch {
            delay(100)
            viewBinding.bottomNavigation.menu.getItem(0).isChecked = true
        }
    }

    /**
     * Linear search by id that returns the first matching position, or -1 when no entry has that
     * id.
     */
    private fun getHomeMenuItemIndex(homeMenuId: Int): Int {
        val homeMenuItemList = DataManager.homeMenuItemList
        for (i in homeMenuItemList.indices) {
            if (homeMenuId == homeMenuItemList[i].id) {
                return i
            }
        }
        return -1
    }

    private fun onMainFabClick() {

        // The click action depends on the status read at click time. The action-button analytics
        // event below is logged after any branch.
        when (DataManager.appStatus) {
            DataManager.AppStatus.GUEST -> {
                AuthenticationActivity.start(this)
            }

            DataManager.AppStatus.AUTHENTICATED -> VehicleDetailActivity.start(this)

            DataManager.AppStatus.VEHICLE_ASSOCIATED -> {

                // A true result means the permission dialog was shown, so the connection attempt
                // is skipped.
                if (!showMissingBluetoothPermissionDialog()) {

                    // The FAB stays disabled until the start callback fires, which blocks repeated
                    // starts. Every result re-enables it.
                    viewBinding.fab.disable()

                    DataManager.startConnectionService { result, exception ->

                        viewBinding.fab.enable()

                        when (result) {
                            DataManager.StartConnectionServiceResult.DONE -> {
                                // DONE only means the service started. The wait dialog stays open
                                // until a Pmp2 or Pmp3 connect or disconnect event dismisses it.
                                showWaitDialog(
                                    1,
                                    false,
                                    getString(R.string.home_connection_wait_for_connection),
                                    { },
                                    false
                                )
                            }

                            DataManager.StartConnectionServiceResult.BLUETOOTH_OFF -> showToast(
                                "Your Bluetooth is off. Turn on it and try to reconnect!"
                            )

                            // For GPS_OFF, the resolution of the returned exception starts with
                            // REQUEST_CHECK_SETTINGS. A null exception does nothing.
                            DataManager.StartConnectionServiceResult.GPS_OFF -> exception?.startResolutionForResult(
                                this,
                                REQUEST_CHECK_SETTINGS
                            )

                            else -> {
                                // ignore the other cases
                            }
                        }
                    }
                }
            }

            DataManager.AppStatus.VEHICLE_CONNECTED -> {

                // Known ignition: off opens the action sheet, on opens live tracking. Unknown
                // ignition opens the devices sheet when the model allows device handling,
                // otherwise live tracking. This matches the icons chosen in
                // setupFloatingActionButton.
                if (DataManager.dashboardConnector?.ignitionOn != null) {
                    if (DataManager.dashboardConnector?.ignitionOn == false) {
                        setupAndShowBottomSheetDialogActions()
                    } else {
                        LiveTrackingActivity.start(this)
                        mBottomSheetDialog.hide()
                        firebaseAnalytics.logHomeLiveTrackingButtonClick()
                    }
                } else {
                    if (DataManager.associatedVehicleModel?.canManageDevices() == true && DataManager.associatedVehicleModel?.displayHandleDevices == true) {
                        setupAndShowBottomSheetDialog()
                    } else {
                        LiveTrackingActivity.start(this)
                        mBottomSheetDialog.hide()
                        firebaseAnalytics.logHomeLiveTrackingButtonClick()
                    }
                }
            }
        }

        // Logged for every click, including clicks that only showed a dialog or started nothing.
        firebaseAnalytics.logHomeActionButtonClick()
    }

    private fun onMainFabLongClick(): Boolean {
        // Stops the connection service and returns true so the long press is consumed.
        DataManager.stopConnectionService()
        return true
    }

    private fun showMissingBluetoothPermissionDialog(): Boolean {
        // BLUETOOTH_CONNECT is a runtime permission only from API 31, so on API 30 and below there
        // is nothing to check, and false lets the connection proceed.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
            return false
        }

        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.BLUETOOTH_CONNECT
            ) != PackageManager.PERMISSION_GRANTED
        ) {
            // The positive action opens this app's system details page through a package URI built
            // from packageName, where the permission can be granted.
            createMessageDialog(
                this,
                getString(R.string.missingBluetoothPermissionTitle),
                getString(R.string.missingBluetoothPermissionText),
                {
                    val intent = Intent()
                    intent.action = ACTION_APPLICATION_DETAILS_SETTINGS
                    val uri = Uri.fromParts("package", packageName, null)
                    intent.data = uri
                    startActivity(intent)
                }
            ).show()

            // True tells onMainFabClick to skip starting the connection service.
            return true
        }

        return false
    }

    private fun setupAndShowBottomSheetDialog() {

        // A fresh binding is built on each show, with navigator, live-tracking and
        // device-management icons on the three buttons.
        val bottomSheetBinding = BottomSheetHomeBinding.inflate(layoutInflater)
        bottomSheetBinding.firstButton.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_action_navigator,
            0,
            0
        )
        bottomSheetBinding.secondButton.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_action_livetracking,
            0,
            0
        )
        bottomSheetBinding.thirdButton.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.ic_action_manage_devices,
            0,
            0
        )

        // Hide navigator button if the navigator license ff is disabled
        if (!NavigatorLicenseFeatureFlag.getInstance().isEnabled()) {
            // Each hidden button lowers the row's weightSum by one, so the remaining buttons share
            // the freed width.
            bottomSheetBinding.firstButton.isVisible = false
            // update the weight sum
            bottomSheetBinding.root.weightSum -= 1
        }

        // Hide home menu devices button if user is shared and can not manage devices
        if (DataManager.associatedVehicleModel?.canManageDevices() == false || DataManager.associatedVehicleModel?.displayHandleDevices == false) {
            // The devices button is hidden when either value is explicitly false. With no
            // associated model both comparisons become null == false, which is false, so the
            // button stays visible.
            bottomSheetBinding.thirdButton.isVisible = false
            // update the weight sum
            bottomSheetBinding.root.weightSum -= 1
        }

        bottomSheetBinding.secondButton.setOnClickListener {
            LiveTrackingActivity.start(this)
            mBottomSheetDialog.hide()
            firebaseAnalytics.logHomeLiveTrackingButtonClick()
        }

        // For Chinese users the navigator button is hidden and gets no handler. The isVisible
        // check avoids subtracting weight twice: with the feature flag off and a Chinese user,
        // weightSum drops by one, not two.
        if (!DataManager.isChineseUser) {
            bottomSheetBinding.firstButton.setOnClickListener {
                NavigatorActivity.start(this, OpenMode.Normal)
                mBottomSheetDialog.hide()
                firebaseAnalytics.logHomeNavigatorButtonClick()
            }
        } else {
            // update the weight sum, unless the button is already hidden
            if (bottomSheetBinding.firstButton.isVisible) {
                bottomSheetBinding.root.weightSum -= 1
            }
            bottomSheetBinding.firstButton.isVisible = false
        }

        bottomSheetBinding.thirdButton.setOnClickListener {
            startActivity(Intent(this, DeviceConfigurationActivity::class.java))
            mBottomSheetDialog.hide()
            firebaseAnalytics.logHomeDevicesButtonClick()
        }

        // Replaces any earlier content of the shared dialog, then shows it.
        mBottomSheetDialog.setContentView(bottomSheetBinding.root)
        mBottomSheetDialog.show()
    }

    private fun setupAndShowBottomSheetDialogActions() {

        // Reuses the same three-button layout for vehicle actions, overwriting icons and labels.
        val bottomSheetBinding = BottomSheetHomeBinding.inflate(layoutInflater)


        // Hide seat opener menu if vehicle do not support
        if (DataManager.associatedVehicleModel?.hasSeatOpener() == false) {
            // Hidden only when hasSeatOpener returns false. A null model keeps the seat button
            // shown.
            bottomSheetBinding.firstButton.isVisible = false
            // update the weight sum
            bottomSheetBinding.root.weightSum -= 1
        } else {
            bottomSheetBinding.firstButton.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.fab_seat_opener,
                0,
                0
            )
            bottomSheetBinding.firstButton.text = "Seat Opener"
            bottomSheetBinding.firstButton.setOnClickListener {
                // Sent through the current connector. With a null connector no action is sent, but
                // the sheet still hides.
                DataManager.dashboardConnector?.action(IDashboardConnector.Action.OPEN_SEAT)
                mBottomSheetDialog.hide()
            }
        }

        bottomSheetBinding.secondButton.setCompoundDrawablesWithIntrinsicBounds(
            0,
            R.drawable.fab_find_my_bike,
            0,
            0
        )

        bottomSheetBinding.secondButton.text = "Find Me"
        bottomSheetBinding.secondButton.setOnClickListener {
            DataManager.dashboardConnector?.action(IDashboardConnector.Action.FIND_ME)
            mBottomSheetDialog.hide()
        }

        // Follow me is shown only when enableFollowMe returns true. A false result or a null model
        // hides the button.
        if (DataManager.associatedVehicleModel?.enableFollowMe() == true) {
            bottomSheetBinding.thirdButton.isVisible = true
            bottomSheetBinding.thirdButton.setCompoundDrawablesWithIntrinsicBounds(
                0,
                R.drawable.fab_follow_me,
                0,
                0
            )
            bottomSheetBinding.thirdButton.text = "Follow Me"
            bottomSheetBinding.thirdButton.setOnClickListener {
                DataManager.dashboardConnector?.action(IDashboardConnector.Action.FOLLOW_ME)
                mBottomSheetDialog.hide()
            }
        } else {
            bottomSheetBinding.thirdButton.isVisible = false
        }

        mBottomSheetDialog.setContentView(bottomSheetBinding.root)
        mBottomSheetDialog.show()
    }

    // callback from menu item click

    override fun onMenuItemClick(menuItem: HomeMenuItem) {
        Timber.d("onMenuItemClick: ${menuItem.sectionName}")

        // Most branches first reset the FAB for the current status, and USER_PROFILE forces it
        // hidden. VEHICLE_FEATURES and NAVIGATOR_SUBSCRIPTION leave it as it was. Fragment
        // sections replace home_content with fade animations, while the rest start activities or
        // actions.
        when (menuItem.appSection) {

            HomeMenuItem.AppSection.HOME -> {
                setupFloatingActionButton(DataManager.appStatus)
                val fragment = HomeFragment.newInstance()
                replaceFragment(
                    R.id.home_content,
                    fragment,
                    fragment.javaClass.name,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    false
                )
            }

            HomeMenuItem.AppSection.FUN -> {
                setupFloatingActionButton(DataManager.appStatus)
                val fragment = CommunityFragment.newInstance()
                replaceFragment(
                    R.id.home_content,
                    fragment,
                    fragment.javaClass.name,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    false
                )
            }

            HomeMenuItem.AppSection.STATISTICS -> {
                setupFloatingActionButton(DataManager.appStatus)
                val fragment = StatisticsFragment.newInstance()
                replaceFragment(
                    R.id.home_content,
                    fragment,
                    fragment.javaClass.name,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    false
                )
            }

            HomeMenuItem.AppSection.USER_PROFILE -> {
                setupFloatingActionButton(DataManager.appStatus, true)
                val fragment = UserProfileFragment.newInstance()
                // The last replaceFragment flag is true only when R.string.brand equals the fixed
                // string compared here. Every other fragment section passes false.
                val vespa = getString(R.string.brand) == "VESPA"
                replaceFragment(
                    R.id.home_content,
                    fragment,
                    fragment.javaClass.name,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    vespa
                )
            }

            HomeMenuItem.AppSection.VEHICLE_MANAGEMENT -> {
                setupFloatingActionButton(DataManager.appStatus)
                val fragment = VehicleListFragment.newInstance()
                replaceFragment(
                    R.id.home_content,
                    fragment,
                    fragment.javaClass.name,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    R.anim.fade_in,
                    R.anim.fade_out,
                    false
                )
            }

            HomeMenuItem.AppSection.DEVICE_MANAGEMENT -> {
                setupFloatingActionButton(DataManager.appStatus)
                startActivity(Intent(this, DeviceConfigurationActivity::class.java))
            }

            // Only refreshes the FAB and opens nothing.
            HomeMenuItem.AppSection.NOTIFICATIONS -> setupFloatingActionButton(DataManager.appStatus)

            HomeMenuItem.AppSection.REMINDERS -> {
                setupFloatingActionButton(DataManager.appStatus)
                ReminderActivity.start(this)
            }

            HomeMenuItem.AppSection.INFORMATIVE -> {
                setupFloatingActionButton(DataManager.appStatus)
                InformativeActivity.start(this)
            }

            HomeMenuItem.AppSection.CONTACTS -> {
                setupFloatingActionButton(DataManager.appStatus)
                ContactsActivity.start(this)
            }

            HomeMenuItem.AppSection.SETTINGS -> {
                setupFloatingActionButton(DataManager.appStatus)
                startActivity(Intent(this, SettingsActivity::class.java))
            }

            HomeMenuItem.AppSection.SYNC -> {
                setupFloatingActionButton(DataManager.appStatus)
                // Starts a sync while the current screen stays in place.
                SyncManager.startSync()
            }

            HomeMenuItem.AppSection.VEHICLE_FEATURES -> {
                VehicleFeaturesActivity.start(this)
            }

            HomeMenuItem.AppSection.DEALER_LOCATOR -> {
                setupFloatingActionButton(DataManager.appStatus)
                // A country-specific URL opens in the web view. With no country or no URL, the
                // native dealer locator opens instead.
                val url = DataManager.country?.dealerLocatorUrl
                if (url != null) {
                    WebViewActivity.start(this, url)
                } else {
                    DealerLocatorActivity.start(this)
                }
            }

            HomeMenuItem.AppSection.NAVIGATOR_SUBSCRIPTION -> {
                NavigatorLicenseDetailActivity.start(this)
            }

            HomeMenuItem.AppSection.LOGOUT -> {
                setupFloatingActionButton(DataManager.appStatus)
                // Passes the application context, so the logout work does not use this activity as
                // its context.
                logout(applicationContext)
            }

            else -> Timber.e("unhandled menuItem with sectionId ${menuItem.sectionName}")
        }
    }

    private fun logout(context: Context) {
        // The SOS logout, using the current OneSignal push subscription id, runs synchronously on
        // the main thread before the flow starts.
        sosManager.logout(OneSignal.User.pushSubscription.id)

        // DataManager.logout runs on IO through flowOn, while onStart, onCompletion and onEach
        // stay on lifecycleScope's main dispatcher, because flowOn affects only upstream.
        // onCompletion dismisses the wait dialog on success, failure or cancellation. onEach runs
        // only after a successful logout and switches to the home tab.
        flow {
            DataManager.logout(context)
            emit(Unit)
        }
            .flowOn(Dispatchers.IO)
            .onStart { showWaitDialog() }
            .onCompletion { dismissWaitDialog() }
            .onEach {
                viewBinding.bottomNavigation.selectedItemId = HOME_ID
            }.launchIn(lifecycleScope)
    }

    private fun checkNavigatorLicenseAtStartup() {
        // Skipped entirely while the navigator license feature flag is off.
        if (!NavigatorLicenseFeatureFlag.getInstance().isEnabled()) {
            return
        }

        // The startup fetch has no redirect. Its result reaches handleLicenseChange through
        // uiState.
        navigatorLicenseViewModel.action(
            NavigatorLicenseViewModel.UiAction.GetNavigatorLicense(
                brand = getString(R.string.brand)
            )
        )
    }

    private fun checkNavigatorLicenseWhenAppStatusChange(appStatus: DataManager.AppStatus) {
        Timber.d("Check on app status")
        // Runs only for a connected status while turn-by-turn navigation is not RUNNING, so status
        // changes during an active navigation do not trigger a redirect check.
        if (appStatus.isVehicleConnectedState() && NavigatorMap.sharedInstance.navigationRunningState != TurnByTurnManager.NavigationState.RUNNING) {
            checkNavigatorLicenseAndRedirect()
        }
    }

    private fun checkNavigatorLicenseAndRedirect() {
        if (!NavigatorLicenseFeatureFlag.getInstance().isEnabled()) {
            return
        }

        // The redirect variant may emit a NavigatorLicenseDetail destination, which the collector
        // in onActivityCreated turns into navigateToLicenseDetail.
        navigatorLicenseViewModel.action(
            NavigatorLicenseViewModel.UiAction.GetNavigatorLicenseAndRedirect(
                brand = getString(R.string.brand)
            ).also {
                Timber.d("Call get license and redirect")
            }
        )
    }

    internal fun navigateToLicenseDetail(uiDestination: NavigatorLicenseViewModel.UiDestination.NavigatorLicenseDetail) {
        Timber.d("Navigate to license detail")
        // Opens the license detail screen for each detail destination emitted.
        NavigatorLicenseDetailActivity.start(this)
    }

    internal fun handleLicenseChange(navigatorLicense: NavigatorLicense?) {
        Timber.d("Nav License change IsActive: ${navigatorLicense?.isActive}")
        // Check if license is not expired and try to enable the navigator.
        if (navigatorLicense?.isActive == true
            && DataManager.appStatus == DataManager.AppStatus.VEHICLE_CONNECTED
        ) {
            // The navigator is enabled only for an active license while connected. hasNavigator
            // defaults to false when no vehicle is associated.
            NavigatorMap.sharedInstance.onVehicleConnect(
                DataManager.associatedVehicle?.hasNavigator ?: false
            )
        }

        // Shut off the navigator when the license is expired (while active) or not found
        if (isActive && navigatorLicense?.isExpired == true || navigatorLicense?.isNotFound == true) {
            // && binds tighter than ||, so shutoff happens when (the activity's isActive and the
            // license is expired) or the license is not found. A not-found license shuts off even
            // while the activity is not active. A null license matches neither part.
            NavigatorMap.sharedInstance.noLicenseShutoff()
        }
    }

    private fun checkBackupTutorialScreenWhenAuthenticated(appStatus: DataManager.AppStatus) {
        // Shown when authenticated, not yet shown and not a fresh install. This method does not
        // set the shown preference, and the callback opens settings.
        if (appStatus.isAuthenticatedState() && !PersistentPreferences.backupTutorialScreenShown && !isFreshInstall()
        ) {
            TutorialBackupBottomSheetDialogFragment.newInstance {
                val intent = SettingsActivity.newIntent(this)
                startActivity(intent)
            }.show(supportFragmentManager)
        }
    }

    private fun showRestoreRemindPopUp() {
        if (PersistentPreferences.restoreRemindPopUpShown) {
            return
        }

        // The flag is set before the 2000 ms delay, so if the coroutine is cancelled or the
        // activity is destroyed meanwhile, the popup is not retried on later starts. The
        // isDestroyed check keeps the dialog off a destroyed activity.
        PersistentPreferences.restoreRemindPopUpShown = true
        lifecycleScope.launch {
            delay(2000)

            if (!isDestroyed) {
                DialogSettings().apply {
                    type = DialogSettings.Type.WARNING
                    title =
                        getString(R.string.settings_restore_remind_forget_bluetooth_dialog_title)
                    message =
                        getString(R.string.settings_restore_remind_forget_bluetooth_dialog_message)
                    positiveButtonLabel = getString(R.string.common_ok)
                    showIcon = true
                    titleColor = ContextCompat.getColor(this@HomeActivity, android.R.color.black)
                    messageColor = ContextCompat.getColor(this@HomeActivity, android.R.color.black)
                }.let {
                    showCustomDialog(it)
                }
            }
        }
    }

    private fun showForgetBluetoothDeviceGuideDialog() {
        // Warning dialog: the positive button opens the connection issue screen, and the negative
        // button only closes.
        DialogSettings().apply {
            type = DialogSettings.Type.WARNING
            title = getString(R.string.home_warning_dialog_connection_failed_title)
            message = getString(R.string.home_warning_dialog_connection_failed_message)
            positiveButtonLabel = getString(R.string.connect_vehicle_fail_submit_title)
            positiveButtonCallback = { navigateToConnectionIssueScreen() }
            negativeButtonLabel = getString(R.string.add_vehicle_tutorial_close_button)
            showIcon = true
            titleColor = ContextCompat.getColor(this@HomeActivity, android.R.color.black)
            messageColor = ContextCompat.getColor(this@HomeActivity, android.R.color.black)
        }.let { showCustomDialog(it) }
    }

    private fun navigateToConnectionIssueScreen() {
        ConnectionIssueActivity.start(this)
    }

    internal fun navigateToSosSendingEventScreen(destination: SosHomeViewModel.UiDestination.SosSendingEvent) {
        SosEventActivity.startSosSendingEventScreen(context = this)
    }

    internal fun navigateToSosSentEventScreen(destination: SosHomeViewModel.UiDestination.SosSentEvent) {
        SosEventActivity.startSosSentEventScreen(context = this)
    }

    internal fun navigateToSosSentErrorEventScreen(destination: SosHomeViewModel.UiDestination.SosSentErrorEvent) {
        // The failure screen opens only when the destination carries a throwable. A null throwable
        // does nothing.
        destination.throwable?.let { throwable ->
            val sosSendFailEventIntent = SosEventActivity.createSosSendFailEventIntent(
                context = this,
                throwable = throwable,
            )
            startActivity(sosSendFailEventIntent)
        }
    }


    //  push notification

    private val requestNotificationPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) {
            // Registered in a field initializer, so registration happens during construction,
            // before STARTED, as registerForActivityResult requires. Granted or not, the result
            // goes to getFCMToken, which checks whether notifications are enabled.
            getFCMToken()
        }

    private fun requestPostNotificationPermission() {
        // On API 33 and above with notifications off, OneSignal shows the prompt. Older platforms,
        // or cases where notifications are already on, go through appPermissionManager with the
        // launcher.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !NotificationManagerCompat.from(
                this
            ).areNotificationsEnabled()
        ) {
            lifecycleScope.launch(Dispatchers.IO) {
                OneSignal.Notifications.requestPermission(true)
            }

            // When permission is granted, the OneSignal push token is stored in
            // firebaseDeviceToken, and then a contact is created.
            OneSignal.Notifications.addPermissionObserver(object : IPermissionObserver {
                override fun onNotificationPermissionChange(permission: Boolean) {
                    Timber.d("[OneSignal] notification permission changed: $permission")
                    if (permission) {
                        PersistentPreferences.firebaseDeviceToken =
                            OneSignal.User.pushSubscription.token
                        createContact()
                    }
                }
            })
        } else {
            // The callback fetches the Firebase token.
            appPermissionManager.requestPermission(
                this, requestNotificationPermissionLauncher,
                PermissionType.POST_NOTIFICATIONS
            ) {
                getFCMToken()
            }
        }
    }

    private fun getFCMToken() {
        // No token is fetched while notifications are disabled.
        if (NotificationManagerCompat.from(this).areNotificationsEnabled())
            FirebaseMessaging.getInstance().token.addOnCompleteListener { task ->
                if (!task.isSuccessful) {
                    Timber.w(task.exception, "getInstanceId failed")

                    // On failure the error is logged and the stored token and contact are left
                    // untouched.
                    return@addOnCompleteListener
                }

                val firebaseToken = task.result
                Timber.d("Firebase Token received")

                PersistentPreferences.firebaseDeviceToken = firebaseToken

                createContact()
            }
    }

    private fun createContact() {
        // MainScope is not tied to this activity's lifecycle, so contact creation continues after
        // destroy. Errors are caught and logged, and the empty collect drives the flow while
        // discarding its values.
        MainScope().launch {
            hdsManager.createContact()
                .catch {
                    Timber.e(it)
                }
                .collect { }
        }
    }

    override fun onDestroy() {
        // Cancels the unique work "SOS_FALL_REPORT" each time this activity is destroyed, before
        // the base class cleanup.
        WorkManager.getInstance(applicationContext).cancelUniqueWork("SOS_FALL_REPORT")
        super.onDestroy()
    }
}
