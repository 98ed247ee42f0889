/*
 * Base fragment that routes the device back key to an overridable handler, sends wait and custom
 * dialogs to a BaseActivity host, rebuilds its own view on demand, and runs a step-by-step runtime
 * permission flow. requestAllPermissions picks one of three slot arrays (PMP3, PMP2 or SOS) and
 * fills each slot from the current grant state. requestPermissionGroup then asks for the first
 * missing group behind an explanation dialog. The answer returns through
 * requestMultiplePermissions to onRequestPermissionResult, which updates the slots and either
 * moves to the next missing group or, on denial, goes through onPermissionDenied. Subclasses hook
 * in through the open on...Granted and on...Requested callbacks, and the slot arrays and
 * dashboardModel persist across calls on the same instance.
 */
package com.veltato.bike.base

import android.Manifest
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.elnobex.utils.getStringForId
import com.google.android.material.textfield.TextInputLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.IVehicleModel
import com.veltato.bike.ui.ThemeUtils
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.commons.dialog.createMessageDialog
import timber.log.Timber

open class BaseFragment : Fragment() {

    /**
     * Set by reloadView when the fragment is not resumed, then consumed and cleared by onResume.
     */
    private var pendingReloading = false
    /**
     * Assigned in onAttach, so reading it before the first attach throws because it is lateinit.
     */
    lateinit var firebaseAnalytics: FirebaseAnalytics
        private set
    /**
     * Passed to the framework requestPermissions call in requestBluetoothPermission. Its answer
     * therefore never goes through requestMultiplePermissions, and it lies outside the 786..791
     * range that onRequestPermissionResult accepts.
     */
    private val BLUETOOTH_PERMISSIONS_REQUEST_CODE = 792
    /**
     * Codes 786 to 791 form the contiguous range checked in onRequestPermissionResult. They only
     * label which group a result belongs to and are never handed to the framework.
     */
    private val PMP3_CALL_LOGS_PERMISSIONS_REQUEST_CODE = 787
    private val PMP3_CONTACTS_PERMISSIONS_REQUEST_CODE = 788
    private val PMP3_PHONE_PERMISSIONS_REQUEST_CODE = 789
    private val LOCATION_PERMISSIONS_REQUEST_CODE = 790
    private val BACKGROUND_LOCATION_PERMISSIONS_REQUEST_CODE = 791
    private val POST_NOTIFICATION_PERMISSIONS_REQUEST_CODE = 786
    private val locationPermissionsGroup = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION
    )
    /**
     * Used in place of locationPermissionsGroup only on API 29, where the foreground location
     * request also carries background location.
     */
    private val locationPermissionGroupApi29 = arrayOf(
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
    )
    private val backgroundLocationPermissionGroup = arrayOf(
        Manifest.permission.ACCESS_BACKGROUND_LOCATION
    )
    private val postNotificationLocationPermissionGroup = arrayOf(
        Manifest.permission.POST_NOTIFICATIONS
    )

    private val callLogsPermissionsGroup = arrayOf(Manifest.permission.READ_CALL_LOG)
    private val callPhonePermissionsGroup = arrayOf(
        Manifest.permission.CALL_PHONE, Manifest.permission.ANSWER_PHONE_CALLS,
        Manifest.permission.READ_PHONE_STATE
    )
    private val contactsPermissionsGroup = arrayOf(Manifest.permission.READ_CONTACTS)
    /**
     * The index order here defines what each slot of pmp3PermissionsResults means, so both arrays
     * must keep the same length and order. The PMP2 and SOS pairs below follow the same rule.
     */
    private val allPMP3PermissionGroups = arrayOf(
        callLogsPermissionsGroup,
        callPhonePermissionsGroup,
        contactsPermissionsGroup,
        locationPermissionsGroup,
        backgroundLocationPermissionGroup
    )
    private val allPMP2PermissionGroups = arrayOf(
        locationPermissionsGroup,
        backgroundLocationPermissionGroup
    )
    private val allSosPermissionGroups = arrayOf(
        locationPermissionsGroup,
        backgroundLocationPermissionGroup,
        postNotificationLocationPermissionGroup
    )
    /**
     * Selects the slot array used by requestPermissionGroup and areAllPermissionsGranted, and null
     * selects the SOS arrays. It is set only by requestAllPermissions and is never cleared here.
     */
    private var dashboardModel: IVehicleModel.DashboardModel? = null
    private val pmp3PermissionsResults = arrayOf(1, 1, 1, 1, 1) // we expect that the 5 categories of permissions are granted initially
    /**
     * Slot values are 1 for granted or not needed on this API level, -1 for missing and still to
     * be asked, and 0 for declined during this run.
     */
    private val pmp2PermissionsResults = arrayOf(1, 1)
    private val sosPermissionsResults = arrayOf(1, 1, 1)
    /**
     * Registered as a field initializer so it exists before the fragment reaches CREATED, as the
     * Activity Result API requires. It is launched only from the explanation dialog in
     * requestPermissionGroup.
     */
    private val requestMultiplePermissions = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) {
        // Only the first entry of the result map is read, so one permission's answer stands for
        // its whole group.
        val keyValue = it.entries.firstOrNull()
        if (keyValue != null) {
            val locationPermissions = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                locationPermissionGroupApi29
            } else {
                locationPermissionsGroup
            }
            // Branches are tested in order, so on API 29 a key of ACCESS_BACKGROUND_LOCATION also
            // matches locationPermissions and maps to LOCATION_PERMISSIONS_REQUEST_CODE. A key
            // found in no group maps to 0, which onRequestPermissionResult drops.
            val rc = when (keyValue.key) {
                in callLogsPermissionsGroup -> PMP3_CALL_LOGS_PERMISSIONS_REQUEST_CODE
                in callPhonePermissionsGroup -> PMP3_PHONE_PERMISSIONS_REQUEST_CODE
                in contactsPermissionsGroup -> PMP3_CONTACTS_PERMISSIONS_REQUEST_CODE
                in locationPermissions -> LOCATION_PERMISSIONS_REQUEST_CODE
                in backgroundLocationPermissionGroup -> BACKGROUND_LOCATION_PERMISSIONS_REQUEST_CODE
                in postNotificationLocationPermissionGroup -> POST_NOTIFICATION_PERMISSIONS_REQUEST_CODE
                else -> 0
            }
            Timber.d("requestMultiplePermissions ${keyValue.key} = ${keyValue.value}, with code $rc")
            onRequestPermissionResult(rc, keyValue.key, keyValue.value)
        }
    }
    /**
     * Request code for the notification listener settings screen opened from
     * tryDisplayNotificationAccessMessage.
     */
    private val NOTIFICATION_LISTENER_SETTINGS_REQUEST_CODE = 6674

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The back key listener is installed each time a view is created, including after
        // internalReload rebuilds it.
        handleBackDevice(view)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Both calls run on every attach, so a reattached fragment takes the analytics instance
        // and theme setup from its new context.
        firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        ThemeUtils.setupTheme(context)
    }

    override fun onResume() {
        super.onResume()
        // Runs the deferred reload once. The flag is cleared after the call so that a later
        // onResume does not repeat it.
        if (pendingReloading) {
            internalReload()
            pendingReloading = false
        }
    }

    open fun allowBackPressed(): Boolean {
        return true
    }

    open fun onBackPressedFragment() {
        // The default back behaviour hands off to the host activity and does nothing while the
        // fragment is detached.
        activity?.onBackPressed()
    }

    /**
     * Returns a listener whose first argument is ignored. Invalid input sets the error text only
     * when it differs from the current one, so repeated invalid calls do not reassign it. Valid
     * input clears the error.
     */
    open fun createOnValidationFn(editText: TextInputLayout, errorMessage: String): ((Any, Boolean) -> Unit) {
        val fn = { _: Any, isValid: Boolean ->
            if (!isValid) {
                if (errorMessage != editText.error) {
                    editText.error = errorMessage
                }
            } else {
                editText.error = null
            }
        }

        return fn
    }

    private fun handleBackDevice(rootView: View?) {
        // The root view must be focusable in touch mode and hold focus, otherwise key events never
        // reach its OnKeyListener.
        rootView?.let { view ->
            view.isFocusableInTouchMode = true
            view.requestFocus()
            view.setOnKeyListener { _, keyCode, event ->
                if (event.action == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressedFragment()
                    true
                } else {
                    false
                }
            }
        }
    }

    /**
     * Each wait-dialog helper does nothing when the host is not a BaseActivity or the fragment is
     * detached.
     */
    fun showWaitDialog() {
        val activity = (activity as? BaseActivity)
        activity?.showWaitDialog()
    }

    fun showWaitDialog(message: String, onCancelListener: (DialogInterface) -> Unit) {
        val activity = (activity as? BaseActivity)
        activity?.showWaitDialog(0, false, message, onCancelListener, true)
    }

    /**
     * The text is resolved here, so stringResId must be a string resource. No cancel listener is
     * passed.
     */
    fun showWaitDialog(stringResId: Int) {
        val activity = (activity as? BaseActivity)
        activity?.showWaitDialog(0, false, getString(stringResId), null, false)
    }

    fun dismissWaitDialog() {
        val activity = (activity as? BaseActivity)
        activity?.dismissWaitDialog()
    }

    fun showCustomDialog(settings: DialogSettings) {
        (activity as? BaseActivity)?.showCustomDialog(settings)
    }

    fun reloadView() {
        // isInLayout is true only for a fragment declared through a <fragment> tag. Any other
        // fragment that is not resumed defers the reload to its next onResume.
        if (isInLayout || isResumed) {
            internalReload()
        } else {
            Timber.d("reload view is pending.")
            pendingReloading = true
        }
    }

    /**
     * There are three paths. A non-null model fills the PMP3 slots when it is PMP3 and the PMP2
     * slots otherwise. With no model, an authenticated, vehicle-associated or vehicle-connected
     * status fills the SOS slots. Anything else only asks for Bluetooth.
     */
    fun requestAllPermissions(dashboardModel: IVehicleModel.DashboardModel?,
                              appStatus: DataManager.AppStatus? = null) {
        if (dashboardModel != null) {
            Timber.d("request all permissions")
            // Stored before the fill so that requestPermissionGroup and later results pick the
            // matching slot array.
            this.dashboardModel = dashboardModel

            if (this.dashboardModel == IVehicleModel.DashboardModel.PMP3) {
                requestAllPMP3Permissions()
            } else {
                requestAllPMP2Permissions()
            }

            requestPermissionGroup()
        } else if (appStatus == DataManager.AppStatus.AUTHENTICATED
            || appStatus == DataManager.AppStatus.VEHICLE_ASSOCIATED
            || appStatus == DataManager.AppStatus.VEHICLE_CONNECTED) {
            Timber.d("request sos permissions")
            // dashboardModel stays as an earlier call left it, and requestPermissionGroup chooses
            // its array from that field. The SOS slots are therefore walked only while the field
            // is still null.
            requestAllSosPermissions()
            requestPermissionGroup()
        } else {
            requestBluetoothPermission()
        }
    }

    /**
     * Fires at most one callback, and only when every slot of the active array is 1. The sums 3, 5
     * and 2 equal the array sizes, so any 0 or -1 keeps the total below them. For example, PMP2
     * slots [1, -1] sum to 0 and no callback fires.
     */
    private fun areAllPermissionsGranted() {
        if (dashboardModel == null && sosPermissionsResults.sum() == 3) {
            onAllSosPermissionsGranted()
        } else if (dashboardModel == IVehicleModel.DashboardModel.PMP3 && pmp3PermissionsResults.sum() == 5) {
            onAllPMP3PermissionsGranted()
        } else if (dashboardModel == IVehicleModel.DashboardModel.PMP2 && pmp2PermissionsResults.sum() == 2) {
            onAllPMP2PermissionsGranted()
        }
    }

    protected open fun onAllSosPermissionsGranted() {
        Timber.d("All sos permissions are granted.")
    }

    /**
     * Reads the stored SOS slots from the last fill or result and makes no fresh permission check.
     */
    protected fun areAllSosPermissionsGranted(): Boolean {
        return sosPermissionsResults.sum() == 3
    }

    protected fun tryDisplayNotificationAccessMessage() {
        Timber.d("tryDisplayNotificationAccessMessage...")
        // This secure setting lists the enabled notification listener components in one string,
        // and a substring match on the package name counts as enabled. A null setting counts as
        // not enabled.
        val flat = Settings.Secure.getString(requireContext().contentResolver, "enabled_notification_listeners")
        val pkgName = requireContext().packageName

        if (flat?.contains(pkgName) == true) {
            this.onNotificationAccessGranted()
        } else {
            Timber.d("... OK")
            createMessageDialog(requireContext(),
                getString(R.string.permission_notifications_pmp3_dialog_title),
                getString(R.string.permission_notifications_pmp3_dialog_message),
                {
                    // The result for code 6674 reaches onActivityResult, which only forwards it to
                    // super.
                    val intent = Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS")
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    startActivityForResult(intent, NOTIFICATION_LISTENER_SETTINGS_REQUEST_CODE)
                },
                {
                    // Declining the dialog also calls onNotificationAccessGranted, so the subclass
                    // proceeds whether or not access was given.
                    this.onNotificationAccessGranted()
                }
            ).show()
        }
    }

    private fun openAppSettings() {
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).also { intent ->
            val uri = Uri.fromParts("package", requireContext().packageName, null)
            intent.data = uri
            requireContext().startActivity(intent)
        }
    }

    /**
     * Marks the group's slots 0 so that indexOf(-1) in requestPermissionGroup skips them, then
     * either moves on or shows the settings dialog. The default of true applies when the user
     * declines the explanation dialog.
     */
    private fun onPermissionDenied(requestCode: Int, shouldShownPermissionRationale: Boolean = true) {
        val permissionName = when (requestCode) {
            PMP3_CALL_LOGS_PERMISSIONS_REQUEST_CODE -> {
                pmp3PermissionsResults[0] = 0
                getString(R.string.permission_call_log)
            }

            PMP3_PHONE_PERMISSIONS_REQUEST_CODE -> {
                pmp3PermissionsResults[1] = 0
                getString(R.string.permission_phone)
            }

            PMP3_CONTACTS_PERMISSIONS_REQUEST_CODE -> {
                pmp3PermissionsResults[2] = 0
                getString(R.string.permission_contact)
            }

            // Denying foreground location also zeroes the background slot in each array. Otherwise
            // requestPermissionGroup would find that slot at -1 and ask for background location
            // next.
            LOCATION_PERMISSIONS_REQUEST_CODE -> {
                pmp3PermissionsResults[3] = 0
                pmp3PermissionsResults[4] = 0
                pmp2PermissionsResults[0] = 0
                pmp2PermissionsResults[1] = 0
                sosPermissionsResults[0] = 0
                sosPermissionsResults[1] = 0
                getString(R.string.permission_location)
            }

            BACKGROUND_LOCATION_PERMISSIONS_REQUEST_CODE -> {
                pmp3PermissionsResults[4] = 0
                pmp2PermissionsResults[1] = 0
                sosPermissionsResults[1] = 0
                getString(R.string.permission_background_location)
            }

            POST_NOTIFICATION_PERMISSIONS_REQUEST_CODE -> {
                sosPermissionsResults[2] = 0
                getString(R.string.permission_post_notification)
            }

            else -> { "" }
        }
        Timber.d("Permission is denied: $permissionName, show rationale: $shouldShownPermissionRationale")

        // When a rationale is allowed, the flow continues with the next -1 slot. In the other
        // branch it stops after the dialog, and the remaining -1 slots wait for the next
        // requestAllPermissions call.
        if (shouldShownPermissionRationale) {
            // Explain permission to user and request again
            requestPermissionGroup()
        } else {
            // The "Never ask again" has been checked so we show an explanation dialog allowing the user to navigate in
            // the app settings.
            createMessageDialog(requireContext(),
                getString(R.string.permission_required),
                String.format(getString(R.string.permission_denied_explain_message), permissionName),
                {
                    openAppSettings()
                },
                {
                    // Do nothing on dialog cancelled
                }
            ).show()
        }
    }

    /**
     * Only records grant state, and nothing is requested until requestPermissionGroup runs. A slot
     * becomes -1 when any permission in its group is missing. Background location below API 29 is
     * the exception: it is not a runtime permission there, so its slot stays 1.
     */
    private fun requestAllPMP3Permissions() {
        allPMP3PermissionGroups.forEachIndexed { index, permissions ->
            pmp3PermissionsResults[index] = 1
            permissions.forEach { permission ->
                val permissionStatus = ContextCompat.checkSelfPermission(requireContext(), permission)
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    // Each slot starts again from 1 and is lowered to -1 here. A group denied
                    // earlier and still missing is therefore asked again on the next call.
                    pmp3PermissionsResults[index] = -1
                    if (permission == Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            pmp3PermissionsResults[index] = 1
                        }
                    }
                }
            }
        }
    }

    /**
     * Same fill as the PMP3 one, over the two location slots.
     */
    private fun requestAllPMP2Permissions() {
        Timber.d("request all pmp2 permissions")
        allPMP2PermissionGroups.forEachIndexed { index, permissions ->
            pmp2PermissionsResults[index] = 1
            permissions.forEach { permission ->
                val permissionStatus = ContextCompat.checkSelfPermission(requireContext(), permission)
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    pmp2PermissionsResults[index] = -1
                    if (permission == Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            pmp2PermissionsResults[index] = 1
                        }
                    }
                }
            }
        }
    }

    /**
     * Same fill over the three SOS slots. When missing, background location below API 29 and post
     * notifications below API 33 both stay at 1.
     */
    private fun requestAllSosPermissions() {
        Timber.d("request all sos permissions")
        allSosPermissionGroups.forEachIndexed { index, permissions ->
            sosPermissionsResults[index] = 1
            permissions.forEach { permission ->
                val permissionStatus = ContextCompat.checkSelfPermission(requireContext(), permission)
                if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                    sosPermissionsResults[index] = -1
                    if (permission == Manifest.permission.ACCESS_BACKGROUND_LOCATION) {
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
                            sosPermissionsResults[index] = 1
                        }
                    }
                    else if (permission == Manifest.permission.POST_NOTIFICATIONS) {
                        // post notification not concerned by SDK below 33
                        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
                            sosPermissionsResults[index] = 1
                        }
                    }
                }
            }
        }
    }

    /**
     * Acts only on API 31 and above, where scan and connect are runtime permissions. Both are
     * requested when BLUETOOTH_SCAN alone is missing, and the answer goes to the framework
     * callback with code 792.
     */
    protected fun requestBluetoothPermission() {
        if (Build.VERSION.SDK_INT > 30) {
            // On API level > 30, we need some BLUETOOTH_CONNECT and BLUETOOTH_SCAN
            // permission at runtime:
            val bluetoothPermissions = arrayOf(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT)
            val permissionStatus = ContextCompat.checkSelfPermission(
                requireContext(),
                Manifest.permission.BLUETOOTH_SCAN
            )
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(bluetoothPermissions, BLUETOOTH_PERMISSIONS_REQUEST_CODE)
            }
        }
    }

    /**
     * Returns true when the dialog was shown. Below API 31, or with BLUETOOTH_CONNECT granted, it
     * returns false without any UI. The dialog text uses the passed context, while openAppSettings
     * uses requireContext.
     */
    fun showMissingBluetoothPermissionDialog(context: Context): Boolean {
        if (Build.VERSION.SDK_INT > 30) {
            val permissionStatus = ContextCompat.checkSelfPermission(
                context,
                Manifest.permission.BLUETOOTH_CONNECT,
            )
            if (permissionStatus != PackageManager.PERMISSION_GRANTED) {
                createMessageDialog(context, getStringForId(context, "missingBluetoothPermissionTitle"),
                    getStringForId(context, "missingBluetoothPermissionText"),
                    {
                        openAppSettings()
                    }).show()
                return true
            }
        }
        return false
    }

    private fun requestPermissionGroup() {
        // PMP3 maps to 1 and PMP2 to 2. Null gives -1 and any other model gives 0, and both of
        // those fall through to the SOS arrays below.
        val index = when(this.dashboardModel) {
            IVehicleModel.DashboardModel.PMP3 -> 1
            IVehicleModel.DashboardModel.PMP2 -> 2
            null -> -1
            else -> 0
        }
        val permissionsResults = when(index) {
            1 -> pmp3PermissionsResults
            2 -> pmp2PermissionsResults
            else -> sosPermissionsResults
        }
        // Finds the first missing slot. A result of -1 means no slot is waiting, which ends the
        // chain with the matching Requested callback even if some slots are 0. For example, PMP3
        // slots [1, 0, -1, 1, 1] give indexRequest 2, the contacts group.
        val indexRequest = permissionsResults.indexOf(-1)
        if (indexRequest == -1) {
            when(index) {
                1 -> onAllPMP3PermissionsRequested()
                2 -> onAllPMP2PermissionsRequested()
                else -> onAllSosPermissionsRequested()
            }
            return
        }

        val title: String
        val message: String
        val permissionsGroup: Array<String>
        // Each reachable branch sets the code. This default only serves the else branches, which
        // no index of the chosen array reaches and which exist because every val must be assigned
        // on every path.
        var requestCode = PMP3_CALL_LOGS_PERMISSIONS_REQUEST_CODE
        when(index) {
            1 -> {
                when(indexRequest) {
                    0 -> { // call logs
                        title = getString(R.string.pmp3PermissionCallLogRequestTitle)
                        message = getString(R.string.pmp3PermissionCallLogsRequestText, getString(R.string.brand))
                        permissionsGroup = callLogsPermissionsGroup
                        requestCode = PMP3_CALL_LOGS_PERMISSIONS_REQUEST_CODE
                    }
                    1 -> { // Phone
                        title = getString(R.string.pmp3PermissionRequestTitle)
                        message = getString(R.string.pmp3PermissionRequestText, getString(R.string.brand))
                        permissionsGroup = callPhonePermissionsGroup
                        requestCode = PMP3_PHONE_PERMISSIONS_REQUEST_CODE
                    }
                    2 -> { // contacts
                        title = getString(R.string.pmp3PermissionContactsRequestTitle)
                        message = getString(R.string.pmp3PermissionContactsRequestText, getString(R.string.brand))
                        permissionsGroup = contactsPermissionsGroup
                        requestCode = PMP3_CONTACTS_PERMISSIONS_REQUEST_CODE
                    }
                    3 -> {
                        title = getString(R.string.permission_location_explain_dialog_title)
                        message = getString(R.string.permission_location_explain_dialog_message, getString(R.string.brand))
                        // API 29 asks for background location together with foreground location,
                        // while other levels ask for it as a separate later step.
                        permissionsGroup = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            locationPermissionGroupApi29
                        } else {
                            locationPermissionsGroup
                        }
                        requestCode = LOCATION_PERMISSIONS_REQUEST_CODE
                    }
                    4 -> {
                        title = getString(R.string.permission_background_location_explain_dialog_title)
                        message = getString(R.string.permission_background_location_explain_dialog_message)
                        permissionsGroup = backgroundLocationPermissionGroup
                        requestCode = BACKGROUND_LOCATION_PERMISSIONS_REQUEST_CODE
                    }
                    else -> {
                        title = ""
                        message = ""
                        permissionsGroup = callLogsPermissionsGroup
                    }
                }
            }

            2 -> {
                when(indexRequest) {
                    0 -> { // location
                        title = getString(R.string.permission_location_explain_dialog_title)
                        message = getString(R.string.permission_location_explain_dialog_message, getString(R.string.brand))
                        permissionsGroup = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            locationPermissionGroupApi29
                        } else {
                            locationPermissionsGroup
                        }
                        requestCode = LOCATION_PERMISSIONS_REQUEST_CODE
                    }
                    1 -> { // background location
                        title = getString(R.string.permission_background_location_explain_dialog_title)
                        message = getString(R.string.permission_background_location_explain_dialog_message)
                        permissionsGroup = backgroundLocationPermissionGroup
                        requestCode = BACKGROUND_LOCATION_PERMISSIONS_REQUEST_CODE
                    }
                    else -> {
                        title = ""
                        message = ""
                        permissionsGroup = callLogsPermissionsGroup
                    }
                }
            }

            else -> { // sos permissions
                when(indexRequest) {
                    0 -> { // location
                        title = getString(R.string.permission_location_explain_dialog_title)
                        message = getString(R.string.permission_location_explain_dialog_message, getString(R.string.brand))
                        permissionsGroup = if (Build.VERSION.SDK_INT == Build.VERSION_CODES.Q) {
                            locationPermissionGroupApi29
                        } else {
                            locationPermissionsGroup
                        }
                        requestCode = LOCATION_PERMISSIONS_REQUEST_CODE
                    }
                    1 -> { // background location
                        title = getString(R.string.permission_background_location_explain_dialog_title)
                        message = getString(R.string.permission_background_location_explain_dialog_message)
                        permissionsGroup = backgroundLocationPermissionGroup
                        requestCode = BACKGROUND_LOCATION_PERMISSIONS_REQUEST_CODE
                    }
                    2 -> {
                        title = getString(R.string.sos_post_notification_text_title)
                        message = getString(R.string.permission_post_notification_explain_message)
                        permissionsGroup = postNotificationLocationPermissionGroup
                        requestCode = POST_NOTIFICATION_PERMISSIONS_REQUEST_CODE
                    }
                    else -> {
                        title = ""
                        message = ""
                        permissionsGroup = callLogsPermissionsGroup
                    }
                }
            }
        }
        // The positive button launches the system request. The negative one counts as a denial
        // with a rationale of true, so the chain moves to the next missing group.
        createMessageDialog(requireContext(),
            title, message,
            {
                // Launching is skipped when the fragment is detached or its view is below STARTED.
                // The chain then pauses with the slot still at -1.
                if (isAdded && viewLifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED))
                    requestMultiplePermissions.launch(permissionsGroup)
            },
            {
                onPermissionDenied(requestCode)
            }
        ).show()
    }

    private fun onRequestPermissionResult(requestCode: Int, permission: String, isGrant: Boolean) {
        // Accepts only 786..791, so the mapper's 0 and the Bluetooth code 792 stop here.
        if (requestCode > BACKGROUND_LOCATION_PERMISSIONS_REQUEST_CODE || requestCode < POST_NOTIFICATION_PERMISSIONS_REQUEST_CODE) {
            return
        }

        if (isGrant) {
            when (requestCode) {
                PMP3_CALL_LOGS_PERMISSIONS_REQUEST_CODE -> {
                    pmp3PermissionsResults[0] = 1
                }

                PMP3_PHONE_PERMISSIONS_REQUEST_CODE -> {
                    pmp3PermissionsResults[1] = 1
                }

                PMP3_CONTACTS_PERMISSIONS_REQUEST_CODE -> {
                    pmp3PermissionsResults[2] = 1
                }

                LOCATION_PERMISSIONS_REQUEST_CODE -> {
                    pmp3PermissionsResults[3] = 1
                    pmp2PermissionsResults[0] = 1
                    sosPermissionsResults[0] = 1
                    // Below API 30, a foreground grant also fills the background slots. On API 29
                    // the request already carried background location, and below that level
                    // background location needs no separate grant.
                    if (Build.VERSION.SDK_INT < 30) {
                        pmp3PermissionsResults[4] = 1
                        pmp2PermissionsResults[1] = 1
                        sosPermissionsResults[1] = 1
                    }
                }

                BACKGROUND_LOCATION_PERMISSIONS_REQUEST_CODE -> {
                    pmp3PermissionsResults[4] = 1
                    pmp2PermissionsResults[1] = 1
                    sosPermissionsResults[1] = 1
                }

                POST_NOTIFICATION_PERMISSIONS_REQUEST_CODE -> {
                    sosPermissionsResults[2] = 1
                }
            }
            // The granted check runs before the next group is asked for, so a subclass callback
            // fires as soon as the last slot turns 1. requestPermissionGroup then also reports the
            // Requested callback.
            areAllPermissionsGranted()
            requestPermissionGroup()
        } else {
            // Oups! Permission denied
            onPermissionDenied(requestCode, shouldShowRequestPermissionRationale(permission))
        }
    }

    protected open fun onAllPMP3PermissionsGranted() {
        Timber.d("All pmp3 permissions are granted.")
    }

    /**
     * Called on both outcomes of tryDisplayNotificationAccessMessage and empty by default.
     */
    protected open fun onNotificationAccessGranted() {
    }

    protected open fun onAllPMP2PermissionsGranted() {
        Timber.d("All pmp2 permissions are granted.")
    }

    protected open fun onAllPMP3PermissionsRequested() {
        Timber.d("All pmp3 permissions are requested.")
    }

    protected open fun onAllPMP2PermissionsRequested() {
        Timber.d("All pmp2 permissions are requested.")
    }

    protected open fun onAllSosPermissionsRequested() {
        Timber.d("All sos permissions are requested.")
    }

    /**
     * Detaching and reattaching in one transaction destroys and recreates the view, so
     * onViewCreated runs again. The commit runs asynchronously, and nothing happens unless the
     * host is an AppCompatActivity.
     */
    open fun internalReload() {
        Timber.d("[DEBUG]: Base internal reload")
        (activity as? AppCompatActivity)?.supportFragmentManager
            ?.beginTransaction()
            ?.detach(this)
            ?.attach(this)
            ?.commit()
    }

    /**
     * Only forwards to super, so no request code, including 6674, is handled here.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
    }
}
