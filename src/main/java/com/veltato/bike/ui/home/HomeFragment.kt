/*
 * Builds the home screen as a header fragment plus a vertical stack of widgets chosen by the
 * current app status, and rebuilds the whole stack whenever an AppStatusEvent or
 * DashboardStatusEvent arrives on the main thread. Widget definitions and per-country link entries
 * are read from DataManager in onCreate. setLayoutForAppStatus clears every child fragment and
 * view, then addHeader, addWidgets and a possible navigator fallback repopulate the screen, with
 * addWidget sending each entry to a per-type builder. Simple widgets are inflated view bindings,
 * while lock/unlock, navigator, reminders and SOS widgets are child fragments hosted in
 * FrameLayouts with generated ids. On view creation and on each resume it also requests
 * permissions after a short delay.
 */
package com.veltato.bike.ui.home

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.PowerManager
import android.provider.Settings
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.elnobex.utils.intent.IntentUtils
import com.elnobex.utils.resources.XRResourcesUtils
import com.onesignal.OneSignal
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.analytics.setScreen
import com.veltato.bike.data.entities.HomeWidget
import com.veltato.bike.data.entities.HomeWidget.Type
import com.veltato.bike.data.entities.HomeWidgetLink
import com.veltato.bike.data.events.AppStatusEvent
import com.veltato.bike.data.events.DashboardStatusEvent
import com.veltato.bike.data.featureflag.NavigatorFeatureFlag
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag
import com.veltato.bike.data.permissions.AppPermissionManager
import com.veltato.bike.data.preferences.PersistentPreferences
import com.veltato.bike.data.sos.SosManager
import com.veltato.bike.databinding.FragmentHomeBinding
import com.veltato.bike.databinding.FragmentHomeWidgetConnectBinding
import com.veltato.bike.databinding.FragmentHomeWidgetDealerLocatorBinding
import com.veltato.bike.databinding.FragmentHomeWidgetFindmybikeBinding
import com.veltato.bike.databinding.FragmentHomeWidgetLink1Binding
import com.veltato.bike.databinding.FragmentHomeWidgetLink2Binding
import com.veltato.bike.databinding.FragmentHomeWidgetLink3Binding
import com.veltato.bike.databinding.FragmentHomeWidgetWelcomeBinding
import com.veltato.bike.ui.authentication.activity.AuthenticationActivity
import com.veltato.bike.ui.commons.WebViewActivity
import com.veltato.bike.ui.commons.dialog.createMessageDialog
import com.veltato.bike.ui.findmybike.FindMyBikeActivity
import com.veltato.bike.ui.home.header.HomeHeaderAssociatedFragment
import com.veltato.bike.ui.home.header.HomeHeaderAuthenticatedFragment
import com.veltato.bike.ui.home.header.HomeHeaderGuestFragment
import com.veltato.bike.ui.maps.dealerlocator.DealerLocatorActivity
import com.veltato.bike.ui.navigator.widget.NavigatorWidgetFragment
import com.veltato.bike.ui.sos.widget.SosWidgetFragment
import com.veltato.bike.ui.vehicle.features.widget.LockUnlockWidgetFragment
import com.veltato.bike.ui.vehicle.pairing.PairingActivity
import com.veltato.bike.utils.extension.replaceFragment
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import timber.log.Timber
import xyz.kumaraswamy.autostart.Autostart
import java.util.LinkedList
import java.util.Locale
import javax.inject.Inject

@AndroidEntryPoint
class HomeFragment : Hilt_HomeFragment<FragmentHomeBinding>(FragmentHomeBinding::inflate) {

    /**
     * Widget definitions, read once in onCreate. Every rebuild walks this list in order, so its
     * order decides the order of widgets on screen.
     */
    private lateinit var mWidgetList: List<HomeWidget>
    /**
     * Link entries that the LINK_1, LINK_2 and LINK_3 widgets match against the stored country
     * code to pick their content.
     */
    private lateinit var mHomeWidgetLinkList: LinkedList<HomeWidgetLink>
    /**
     * Set only when addNavigatorWidget actually hosts a navigator fragment, and cleared at the
     * start of each rebuild. This lets the fallback in setLayoutForAppStatus avoid adding a second
     * navigator.
     */
    private var hasNavigatorWidget = false
    /**
     * SOS widget hosted by the current layout, or null when this app status has none. The
     * pull-to-refresh handler uses it, and each rebuild resets it.
     */
    private var sosFragment: SosWidgetFragment? = null

    @Inject
    lateinit var appPermissionManager: AppPermissionManager

    @Inject
    lateinit var sosManager: SosManager

    companion object {
        @JvmStatic
        fun newInstance() = HomeFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registration spans onCreate to onDestroy, so the @Subscribe methods below can run at any
        // time in that span; onDestroy must keep the matching unregister.
        EventBus.getDefault().register(this)

        mWidgetList = DataManager.homeWidgetList
        mHomeWidgetLinkList = DataManager.homeWidgetLinkList
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Reports this screen to analytics under the name "home" each time a view is created.
        firebaseAnalytics.setScreen(requireActivity(), "home")

        // Sends the device language as an uppercase code, for example "en" becomes "EN", which is
        // the same form passed to the SOS profile in onResume.
        OneSignal.User.setLanguage(Locale.getDefault().language.uppercase())

        // lifecycleScope is tied to the fragment, so the delayed permission request is cancelled
        // if the fragment is destroyed within the 250 ms.
        lifecycleScope.launch {
            delay(250)
            requestAllPermissions(DataManager.associatedVehicleModel?.dashboardModel, DataManager.appStatus)
        }
    }

    override fun bindView() {
        // Builds the first layout from the status held in DataManager. Later rebuilds come only
        // from the event handlers.
        setLayoutForAppStatus(DataManager.appStatus)

        viewBinding.swipeRefreshLayout.setOnRefreshListener {
            // Copied to a local so the coroutine keeps the widget that existed when the gesture
            // started, even if a rebuild clears the field in the meantime.
            val fragment = sosFragment
            if (fragment != null) {
                lifecycleScope.launch {
                    // With an SOS widget, the spinner stays visible for 250 ms before it stops and
                    // the widget refreshes. Without one, the spinner stops at once and nothing is
                    // reloaded.
                    delay(250)

                    viewBinding.swipeRefreshLayout.isRefreshing = false
                    fragment.refreshLayout()
                }
            } else {
                viewBinding.swipeRefreshLayout.isRefreshing = false
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // DataManager decides whether this resume should run the battery check; when it returns
        // false, the dialogs below are skipped entirely.
        if (DataManager.askForIgnoreBatteryOptimizations()) {
            checkBatteryEnergyOptimizations()
        }
        // When the persisted createUpdateSOSProfileFail flag is set, creation of the SOS user
        // profile is attempted again with the current user's email, name, push subscription id and
        // uppercase language code. Null user fields are passed through unchanged.
        if (PersistentPreferences.createUpdateSOSProfileFail) {
            sosManager.createSosUserProfile(
                email = DataManager.currentUser?.email,
                fullName = DataManager.currentUser?.name,
                playerId = OneSignal.User.pushSubscription.id,
                preferredLanguage = Locale.getDefault().language.uppercase(),
            )
        }
        // Runs on every resume, so permissions that were denied earlier are requested again each
        // time the screen returns to the foreground.
        requestPermissionIfNeeded()
    }

    private fun checkBatteryEnergyOptimizations() {
        Timber.d("[DEBUG]: check battery energy optimizations")

        val powerManager = requireContext().getSystemService(Context.POWER_SERVICE) as? PowerManager
        val packageName = requireContext().packageName
        // A missing PowerManager counts as not ignoring optimizations, so the whitelist dialog is
        // still shown.
        val isIgnoringBatteryOptimizations = powerManager?.isIgnoringBatteryOptimizations(packageName) ?: false
        if (!isIgnoringBatteryOptimizations) {
            // The dialog's action sends the user to the system prompt to exempt this package,
            // addressed by its package: URI. Both this dialog and the autostart one below can
            // appear on the same resume.
            createMessageDialog(requireContext(), R.string.navigator_power_saving_whitelist_message, {
                val intent = Intent()
                intent.action = Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS

                intent.data = Uri.parse("package:$packageName")
                startActivity(intent)
            }).show()
        }

        // Checked independently of the battery result. When the Autostart library reports the
        // matching vendor and autostart disabled, the dialog opens that vendor's autostart
        // management screen through an explicit component name.
        if (Autostart.isXiaomi() && Autostart(requireContext().applicationContext).autoStartState == Autostart.State.DISABLED) {
            Timber.d("[DEBUG]: ask user to enable Autostart manually on Xiaomi")

            createMessageDialog(requireContext(), R.string.navigator_app_autostart_message, {
                val intent = Intent()
                intent.component = ComponentName(
                    "com.miui.securitycenter",
                    "com.miui.permcenter.autostart.AutoStartManagementActivity",
                )
                startActivity(intent)
            }).show()
        }
    }

    override fun onDestroy() {
        // Unregistering before super pairs with the register in onCreate, so no event handler runs
        // on this destroyed fragment.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * Hook called by the base class once its permission set is granted. The notification-access
     * message is tried only after that point.
     */
    override fun onAllPMP3PermissionsGranted() {
        super.onAllPMP3PermissionsGranted()
        tryDisplayNotificationAccessMessage()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onAppStatusChange(appStatusEvent: AppStatusEvent) {
        Timber.d("onAppStatusChange: ${appStatusEvent.appStatus}")
        // Rebuilds everything for the status carried by the event instead of the one stored in
        // DataManager.
        setLayoutForAppStatus(appStatusEvent.appStatus)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDashboardStatusChange(dbsEvent: DashboardStatusEvent) {
        Timber.d("onDashboardStatusChange: ${dbsEvent.status}")
        // The dashboard status only triggers the rebuild. The layout is chosen from DataManager's
        // app status, since the event's value is only logged.
        setLayoutForAppStatus(DataManager.appStatus)
    }

    private fun setLayoutForAppStatus(appStatus: DataManager.AppStatus) {
        with(viewBinding) {
            // Removes every child fragment, including the header and all hosted widgets, and
            // commits immediately. The new fragments added afterwards then never overlap stale
            // ones, and state loss is allowed so a rebuild after onSaveInstanceState does not
            // throw.
            val transaction = childFragmentManager.beginTransaction()
            childFragmentManager.fragments.forEach { transaction.remove(it) }
            transaction.commitNowAllowingStateLoss()
            // Child fragments are removed above, but their FrameLayout hosts and the inflated
            // widget views are plain children of mainContainer and must be cleared separately.
            mainContainer.removeAllViews()
        }

        hasNavigatorWidget = false
        sosFragment = null

        // The header goes into its own container, so the order here only affects mainContainer.
        // Widgets are stacked first and the fallback navigator last.
        addHeader(appStatus)
        addWidgets(appStatus)

        // When the feature flag is on but no NAVIGATOR entry was allowed for this status, a
        // navigator is appended at the bottom. addNavigatorWidget may still return early because
        // of its own checks.
        if (NavigatorFeatureFlag.isEnabled() && !hasNavigatorWidget) {
            addNavigatorWidget(viewBinding.mainContainer)
        }
    }

    private fun addHeader(appStatus: DataManager.AppStatus) {
        // Each status maps to one header, with VEHICLE_ASSOCIATED and VEHICLE_CONNECTED sharing
        // the associated header. The when has no else branch, so a new status value must be added
        // here.
        val homeHeaderFragment = when (appStatus) {
            DataManager.AppStatus.GUEST -> HomeHeaderGuestFragment.newInstance()
            DataManager.AppStatus.AUTHENTICATED -> HomeHeaderAuthenticatedFragment.newInstance()
            DataManager.AppStatus.VEHICLE_ASSOCIATED, DataManager.AppStatus.VEHICLE_CONNECTED -> HomeHeaderAssociatedFragment.newInstance()
        }

        // The header is committed now, right after the clear, so it is in place before the widgets
        // are added.
        childFragmentManager.beginTransaction().replace(R.id.headerContainer, homeHeaderFragment).commitNowAllowingStateLoss()
    }

    private fun addWidgets(appStatus: DataManager.AppStatus) {
        val countryCode = PersistentPreferences.countryCode
        for (widget in mWidgetList) {
            // statusId is checked against each widget's permissions, so the same list yields
            // different stacks per status. Widgets that fail the check are skipped without a log.
            if (!widget.hasPermission(appStatus.statusId)) continue

            // Link widgets expand into one card per link entry whose type and country both match.
            // Zero matches add nothing, and two matches, for example two LINK_1 entries for the
            // stored country, add two cards in list order.
            if (widget.type == Type.LINK_1.type) {
                for (widgetLink in mHomeWidgetLinkList) {
                    if (widgetLink.linkType == Type.LINK_1.type && widgetLink.country == countryCode) {
                        addWidget(layoutInflater, viewBinding.mainContainer, widget, widgetLink)
                    }
                }
            } else if (widget.type == Type.LINK_2.type) {
                for (widgetLink in mHomeWidgetLinkList) {
                    if (widgetLink.linkType == Type.LINK_2.type && widgetLink.country == countryCode) {
                        addWidget(layoutInflater, viewBinding.mainContainer, widget, widgetLink)
                    }
                }
            } else if (widget.type == Type.LINK_3.type) {
                for (widgetLink in mHomeWidgetLinkList) {
                    if (widgetLink.linkType == Type.LINK_3.type && widgetLink.country == countryCode) {
                        addWidget(layoutInflater, viewBinding.mainContainer, widget, widgetLink)
                    }
                }
            } else {
                // Non-link widgets get no link entry and are built once each.
                addWidget(layoutInflater, viewBinding.mainContainer, widget, null)
            }
        }
    }

    private fun addWidget(layoutInflater: LayoutInflater, container: ViewGroup, widget: HomeWidget, widgetLink: HomeWidgetLink?) {
        // Fallback links keyed by type, used only when a link widget is built without an explicit
        // entry.
        val widgetLinkMap = DataManager.homeWidgetLinkMap
        when (widget.type()) {
            Type.WELCOME -> addWelcomeWidget(layoutInflater, container)
            Type.CONNECT -> addConnectWidget(layoutInflater, container)
            Type.FIND_MY_BIKE -> {
                // Shown only for users not flagged as Chinese users and only once a positive
                // last-position timestamp has been stored. A value of 0 hides the card.
                if (!DataManager.isChineseUser && PersistentPreferences.lastPositionTimeMillis > 0) {
                    addFindMyBikeWidget(layoutInflater, container)
                }
            }
            Type.LINK_1 ->
                if (widgetLink != null) {
                    addLink1Widget(layoutInflater, container, widgetLink)
                } else {
                    widgetLinkMap[Type.LINK_1.type]?.let {
                        addLink1Widget(layoutInflater, container, it)
                    }
                }
            Type.LINK_2 ->
                if (widgetLink != null) {
                    addLink2Widget(layoutInflater, container, widgetLink)
                } else {
                    widgetLinkMap[Type.LINK_2.type]?.let {
                        addLink2Widget(layoutInflater, container, it)
                    }
                }
            Type.LINK_3 ->
                if (widgetLink != null) {
                    addLink3Widget(layoutInflater, container, widgetLink)
                } else {
                    widgetLinkMap[Type.LINK_3.type]?.let {
                        addLink3Widget(layoutInflater, container, it)
                    }
                }
            Type.LOCK_UNLOCK -> addLockUnlockWidget(container)
            Type.DEALER_LOCATOR -> addDealerLocatorWidget(layoutInflater, container)
            Type.NAVIGATOR -> addNavigatorWidget(container)
            Type.SOS_WIDGET -> addSosWidget(container)
            Type.NEWS, Type.TIPS, Type.PROMO, Type.SERVICE_MESSAGES -> { /* Not shown */ }
            Type.REMINDERS -> addRemindersWidget(container)
            else -> Timber.e("Unhandled widget type: ${widget.type}")
        }
    }

    private fun addWelcomeWidget(layoutInflater: LayoutInflater, container: ViewGroup) {
        val binding = FragmentHomeWidgetWelcomeBinding.inflate(layoutInflater, container, false)
        // The brand name fills the format argument of the title string.
        binding.widgetWelcomeTitle.text = String.format(getString(R.string.home_widget_welcome_title), getString(R.string.brand))
        binding.root.setOnClickListener {
            AuthenticationActivity.start(requireContext())
        }
        // The view is inflated without being attached so that the container's layout params apply,
        // and it is then appended at the bottom of the stack.
        container.addView(binding.root)
    }

    private fun addConnectWidget(layoutInflater: LayoutInflater, container: ViewGroup) {
        val binding = FragmentHomeWidgetConnectBinding.inflate(layoutInflater, container, false)

        binding.root.setOnClickListener {
            startActivity(Intent(requireContext(), PairingActivity::class.java))
        }
        // Each of the six views is flipped on its own. Views that start visible hide and hidden
        // ones appear, and a second tap brings back the starting layout set in XML.
        binding.widgetPairingCollapse.setOnClickListener {
            binding.widgetPairingAction.isVisible = !binding.widgetPairingAction.isVisible
            binding.widgetPairingAction2.isVisible = !binding.widgetPairingAction2.isVisible

            binding.widgetPairingHeader.isVisible = !binding.widgetPairingHeader.isVisible

            binding.widgetPairingTitle.isVisible = !binding.widgetPairingTitle.isVisible
            binding.widgetPairingIcon.isVisible = !binding.widgetPairingIcon.isVisible
            binding.widgetPairingSubtitle.isVisible = !binding.widgetPairingSubtitle.isVisible
        }

        binding.widgetPairingTitle.text = String.format(getString(R.string.home_widget_pairing_title), getString(R.string.brand))
        binding.widgetPairingSubtitle.text = String.format(getString(R.string.home_widget_pairing_subtitle), getString(R.string.brand))
        binding.widgetPairingAction.text = String.format(getString(R.string.home_widget_pairing_action), getString(R.string.brand))
        // Both action labels use the same string, so whichever action the collapse toggle reveals
        // reads the same.
        binding.widgetPairingAction2.text = String.format(getString(R.string.home_widget_pairing_action), getString(R.string.brand))

        container.addView(binding.root)
    }

    private fun addFindMyBikeWidget(layoutInflater: LayoutInflater, container: ViewGroup) {
        val binding = FragmentHomeWidgetFindmybikeBinding.inflate(layoutInflater, container, false)
        // One handler is shared by the whole card and its action button, so either tap opens the
        // find-my-bike screen.
        val click = { _: View ->
            FindMyBikeActivity.start(requireContext())
        }
        binding.root.setOnClickListener(click)
        binding.widgetFindMyBikeAction.setOnClickListener(click)
        container.addView(binding.root)
    }

    private fun addLink1Widget(layoutInflater: LayoutInflater, container: ViewGroup, widgetLink: HomeWidgetLink) {
        val binding = FragmentHomeWidgetLink1Binding.inflate(layoutInflater, container, false)

        // When titleKey is empty the title view keeps its layout text, and the campaign tag is
        // built from an empty string. Otherwise the resource found by name is formatted with the
        // brand and shown.
        val title =
            if (TextUtils.isEmpty(widgetLink.titleKey)) {
                ""
            } else {
                val title = XRResourcesUtils.getStringResourceIdFromName(requireContext(), widgetLink.titleKey)
                val formattedTitle = getString(title, getString(R.string.brand))
                binding.widgetLink1Title.text = formattedTitle
                formattedTitle
            }

        // The description is looked up by resource name, with an empty string as the default
        // passed for a missing key.
        val descriptionKey = XRResourcesUtils.getStringResourceByName(requireContext(), widgetLink.descriptionKey, "")
        binding.widgetLink1Subtitle.text = descriptionKey

        val backgroundAssetKey = widgetLink.backgroundAssetKey
        binding.widgetLink1ImageBackground.setImageResource(XRResourcesUtils.getDrawableResourceIdFromName(requireContext(), backgroundAssetKey))

        binding.root.setOnClickListener {
            val locale = Locale.getDefault()
            // Campaign tag derived from the resolved title, so "Spring Tour" becomes
            // "spring_tour".
            val utmCampaign = title.lowercase(locale).replace(" ", "_")
            val userId = DataManager.currentUser?.id ?: "null"
            // With link url U, title "Spring Tour" and no signed-in user, the page opened is
            // U?utm_source=app&utm_medium=ext_link&utm_campaign=spring_tour&userid=null. The user
            // id falls back to the literal text null.
            val customurl = "${widgetLink.url}?utm_source=app&utm_medium=ext_link&utm_campaign=$utmCampaign&userid=$userId"
            IntentUtils.openWebPage(requireContext(), customurl)
        }
        container.addView(binding.root)
    }

    private fun addLink2Widget(layoutInflater: LayoutInflater, container: ViewGroup, widgetLink: HomeWidgetLink) {
        val binding = FragmentHomeWidgetLink2Binding.inflate(layoutInflater, container, false)

        val titleId = XRResourcesUtils.getStringResourceIdFromName(requireContext(), widgetLink.titleKey)
        // A resource id of 0 means the name did not resolve, and it maps to an empty title instead
        // of a lookup.
        val titleStr = if (titleId == 0) "" else getString(titleId, getString(R.string.brand))
        binding.widgetLink2Title.text = titleStr
        // Blank title and subtitle views are hidden, so they take no space in this card layout.
        if (binding.widgetLink2Title.text.isNullOrBlank()) binding.widgetLink2Title.isVisible = false

        binding.widgetLink2Subtitle.text = XRResourcesUtils.getStringResourceByName(requireContext(), widgetLink.descriptionKey, "")
        if (binding.widgetLink2Subtitle.text.isNullOrBlank()) binding.widgetLink2Subtitle.isVisible = false

        // The foreground image is set only when the entry has an asset key. The background image
        // below is always set.
        widgetLink.assetKey?.let {
            binding.widgetLink2Image.setImageResource(XRResourcesUtils.getDrawableResourceIdFromName(requireContext(), it))
        }

        val backgroundAssetKey = widgetLink.backgroundAssetKey
        binding.widgetLink2ImageBackground.setImageResource(XRResourcesUtils.getDrawableResourceIdFromName(requireContext(), backgroundAssetKey))

        binding.root.setOnClickListener {
            val locale = Locale.getDefault()
            // Same campaign tag and URL format as the first link card, built from titleStr.
            val utmCampaign = titleStr.lowercase(locale).replace(" ", "_")
            val userId = DataManager.currentUser?.id ?: "null"
            val customurl = "${widgetLink.url}?utm_source=app&utm_medium=ext_link&utm_campaign=$utmCampaign&userid=$userId"
            IntentUtils.openWebPage(requireContext(), customurl)
        }
        container.addView(binding.root)
    }

    private fun addLink3Widget(layoutInflater: LayoutInflater, container: ViewGroup, widgetLink: HomeWidgetLink) {
        val binding = FragmentHomeWidgetLink3Binding.inflate(layoutInflater, container, false)

        val titleId = XRResourcesUtils.getStringResourceIdFromName(requireContext(), widgetLink.titleKey)
        // Unlike the second link card, this one keeps blank title and subtitle views visible and
        // has no foreground image.
        val titleStr = if (titleId == 0) "" else getString(titleId, getString(R.string.brand))
        binding.widgetLink3Title.text = titleStr
        binding.widgetLink3Subtitle.text = XRResourcesUtils.getStringResourceByName(requireContext(), widgetLink.descriptionKey, "")

        val backgroundAssetKey = widgetLink.backgroundAssetKey
        binding.widgetLink3ImageBackground.setImageResource(XRResourcesUtils.getDrawableResourceIdFromName(requireContext(), backgroundAssetKey))

        binding.root.setOnClickListener {
            val locale = Locale.getDefault()
            val utmCampaign = titleStr.lowercase(locale).replace(" ", "_")
            val userId = DataManager.currentUser?.id ?: "null"
            val customurl = "${widgetLink.url}?utm_source=app&utm_medium=ext_link&utm_campaign=$utmCampaign&userid=$userId"
            IntentUtils.openWebPage(requireContext(), customurl)
        }
        container.addView(binding.root)
    }

    private fun addDealerLocatorWidget(layoutInflater: LayoutInflater, container: ViewGroup) {
        val binding = FragmentHomeWidgetDealerLocatorBinding.inflate(layoutInflater, container, false)
        binding.root.setOnClickListener {
            // Read at tap time, so the current country decides. A configured dealer URL opens in
            // the in-app web view, and otherwise the native dealer locator opens.
            val externalUrl: String? = DataManager.country?.dealerLocatorUrl
            if (externalUrl != null) {
                WebViewActivity.start(requireContext(), externalUrl)
            } else {
                DealerLocatorActivity.start(requireContext())
            }
        }
        container.addView(binding.root)
    }

    private fun addLockUnlockWidget(container: ViewGroup) {
        // Once dismissed, the widget stays off in every later rebuild because the flag is
        // persisted.
        if (PersistentPreferences.lockUnlockWidgetDismiss) {
            return
        }

        val vehicle = DataManager.associatedVehicle
        if (vehicle != null) {
            val vehicleModel = DataManager.associatedVehicleModel
            if (vehicleModel != null) {
                if (vehicleModel.featureBitmask != 0) {
                    if (vehicle.dbs != null) {
                        val featureBitmask = vehicleModel.featureBitmask
                        // The widget is added only when dbs is missing at least one bit of the
                        // model's mask. With mask 0b0110, dbs 0b0111 gives 0b0110, which matches,
                        // so nothing is shown. dbs 0b0100 gives 0b0100, which does not match, so
                        // the widget appears if realVin is set.
                        val isEnabled = (vehicle.dbs!!).and(featureBitmask) == featureBitmask

                        if (!isEnabled && DataManager.associatedVehicle?.realVin != null) {
                            // Child fragments need a host view with an id, so a full-width
                            // FrameLayout with a generated id is appended to the stack at the
                            // widget's place in the order.
                            val container2 = FrameLayout(requireContext())
                            container2.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
                            container2.id = View.generateViewId()
                            container.addView(container2)

                            val fragment = LockUnlockWidgetFragment.newInstance()
                            // Dismissing saves the flag and removes only this host view. The
                            // fragment itself is cleared with all others at the next rebuild.
                            fragment.setOnDismissListener {
                                PersistentPreferences.lockUnlockWidgetDismiss = true
                                container.removeView(container2)
                            }
                            replaceFragment(container2.id, fragment)
                        }
                    }
                }
            }
        }
    }

    private fun addNavigatorWidget(container: ViewGroup) {
        // Both early returns leave hasNavigatorWidget false, so the fallback call in
        // setLayoutForAppStatus stops at the same checks.
        if (DataManager.isChineseUser) {
            return
        }

        if (!NavigatorLicenseFeatureFlag.getInstance().isEnabled()) {
            return
        }

        val container2 = FrameLayout(requireContext())
        container2.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        container2.id = View.generateViewId()
        container.addView(container2)

        replaceFragment(container2.id, NavigatorWidgetFragment())
        // Set only after the fragment is placed, so the fallback in setLayoutForAppStatus will not
        // add a second navigator.
        hasNavigatorWidget = true
    }

    private fun addRemindersWidget(container: ViewGroup) {
        val container2 = FrameLayout(requireContext())
        container2.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        container2.id = View.generateViewId()
        container.addView(container2)
        // A new reminders fragment is created on every rebuild. No reference is kept, because the
        // clear step removes it.
        replaceFragment(container2.id, HomeReminderFragment.newInstance())
    }

    private fun addSosWidget(container: ViewGroup) {
        val container2 = FrameLayout(requireContext())
        container2.layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        container2.id = View.generateViewId()
        container.addView(container2)

        // The reference is kept so pull-to-refresh can call refreshLayout on this instance until
        // the next rebuild resets it.
        sosFragment = SosWidgetFragment.newInstance()
        replaceFragment(container2.id, sosFragment!!)
    }

    /**
     * Asks for the bike permission if needed, then requests all permissions after a short delay.
     */
    private fun requestPermissionIfNeeded() {
        // The callback starts the full permission request only after the bike permission step has
        // finished, with a 200 ms delay in the fragment's lifecycle scope.
        appPermissionManager.requestBikePermissionIfNeeded {
            lifecycleScope.launch {
                delay(200)
                requestAllPermissions(DataManager.associatedVehicleModel?.dashboardModel, DataManager.appStatus)
            }
        }
    }
}
