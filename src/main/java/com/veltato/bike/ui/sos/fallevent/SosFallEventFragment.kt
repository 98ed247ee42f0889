/*
 * Runs the fall-detected SOS screen: it shows a countdown and the emergency contacts, and when the
 * view model signals that the report must go out it schedules a background fall report and shows
 * how that report ends. The view model's uiState drives the timer text, the progress bar and the
 * contact list, and its triggerSOSFallWorker flag switches the screen to a pending state and
 * enqueues unique work named "SOS_FALL_REPORT". Errors from the view model, or a Throwable passed
 * in through arguments, go to onErrorState, which may ask for location permission or a settings
 * fix; when that succeeds, SendAlert is sent again. The close button and onDestroyView cancel the
 * same unique work name, so leaving the view drops a report that has not yet run.
 */
package com.veltato.bike.ui.sos.fallevent

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ListAdapter
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.api.ResolvableApiException
import com.veltato.bike.VeltatoApplication
import com.veltato.bike.R
import com.veltato.bike.base.IndicatorState
import com.veltato.bike.data.sos.SosObserverManager
import com.veltato.bike.data.worker.SOSFallReportWorker
import com.veltato.bike.databinding.FragmentSosFallEventBinding
import com.veltato.bike.ui.commons.DialogSettings
import com.veltato.bike.ui.sos.SosConstant
import com.veltato.bike.ui.sos.SosEventActivity
import com.veltato.bike.ui.sos.contact.adapter.SosContactAdapter
import com.veltato.bike.ui.sos.exception.CannotGetLocationException
import com.veltato.bike.ui.sos.exception.EmptyContactsException
import com.veltato.bike.ui.sos.exception.MissingLocationPermissionException
import com.veltato.bike.ui.sos.exception.VehicleDisconnectException
import com.veltato.bike.ui.sos.model.SosConnection
import com.veltato.bike.ui.sos.sentevent.SosSentEventFragment
import com.veltato.bike.utils.extension.getColorFromAttr
import com.veltato.bike.utils.extension.replaceFragment
import com.veltato.bike.utils.itemdecoration.InsetDividerDecoration
import dagger.hilt.android.AndroidEntryPoint
import java.util.concurrent.TimeUnit
import java.util.UUID
import javax.inject.Inject
import kotlin.math.roundToInt
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach

/**
 * Hilt-injected fragment whose base class is built with the view-binding inflater; the base class
 * calls the onFragmentCreated, bindView and bindState overrides.
 */
@AndroidEntryPoint
class SosFallEventFragment :
    Hilt_SosFallEventFragment<FragmentSosFallEventBinding>(FragmentSosFallEventBinding::inflate) {

    companion object {
        @JvmStatic
        fun newInstance(): SosFallEventFragment = SosFallEventFragment()

        /**
         * Stores the Throwable in the arguments under ARG_SOS_ERROR; onFragmentCreated reads it
         * back with getSerializable, so the error is handled as soon as the view exists.
         */
        @JvmStatic
        fun newInstance(throwable: Throwable): SosFallEventFragment {
            return SosFallEventFragment().apply {
                arguments = bundleOf(ARG_SOS_ERROR to throwable)
            }
        }

        private const val ARG_SOS_ERROR = "ARG_SOS_ERROR"
    }


    /**
     * Used only to clear the SOS sending notification just before moving on to the sent-event
     * screen.
     */
    @Inject
    lateinit var sosObserverManager: SosObserverManager

    private val viewModel: SosFallEventViewModel by viewModels()

    /**
     * The result maps each requested permission to its grant flag, and SendAlert is retried only
     * when none is denied. For example, coarse granted but fine denied leaves one entry in
     * notGranted, so the error dialog shows and the screen goes back.
     */
    private val requestPermissionsLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            val notGranted = result.filter { !it.value }
            if (notGranted.isEmpty()) {
                viewModel.action(SosFallEventViewModel.UiAction.SendAlert)
            } else {
                showErrorDialog(R.string.sos_send_alert_error_cannot_get_location) {
                    activity?.onBackPressed()
                }
            }
        }

    /**
     * Receives the outcome of the location settings resolution; only RESULT_OK retries SendAlert,
     * and a dismissed or refused prompt ends on the same error dialog as a denied permission.
     */
    private val enableSettingLocationLauncher =
        registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                viewModel.action(SosFallEventViewModel.UiAction.SendAlert)
            } else {
                showErrorDialog(R.string.sos_send_alert_error_cannot_get_location) {
                    activity?.onBackPressed()
                }
            }
        }

    /**
     * Kept so onErrorState can search the list currently on screen for the primary contact to
     * call.
     */
    private var sosContactAdapter: ListAdapter<SosConnection, *>? = null

    /**
     * Id of the newest enqueued fall report; it is set before enqueueing, so the CANCELLED branch
     * of the observer can tell the current request from one it replaced.
     */
    private var sosFallWorkId: UUID? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The black status bar is set here and restored in onDestroyView through
        // clearStatusBarFlag.
        setStatusBarBlack()
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        super.onFragmentCreated(view, savedInstanceState)
        bindIndicatorEvent(viewModel)
        // An error handed over through newInstance(throwable) goes through the same onErrorState
        // handling as errors coming from the view model.
        val error = arguments?.getSerializable(ARG_SOS_ERROR) as? Throwable
        if (error != null) {
            onErrorState(IndicatorState.Error(error))
        }
    }

    override fun bindView() {
        viewBinding.rvContacts.apply {
            sosContactAdapter = SosContactAdapter(false)
            adapter = sosContactAdapter
            addItemDecoration(
                InsetDividerDecoration(
                    context.resources.getDimensionPixelSize(com.elnobex.utils.R.dimen.dimen1dp),
                    Color.parseColor("#EEEEEE")
                )
            )
        }

        // Tapping the timer area asks for confirmation before cancelling; this click is disabled
        // once the report is pending or has failed.
        viewBinding.layoutTimeProgress.setOnClickListener {
            showCancelAlertConfirmDialog()
        }
        viewBinding.btnClose.setOnClickListener {
            // Cancelling by the unique name stops a report that is waiting or running, whichever
            // request currently holds the name.
            WorkManager.getInstance(requireContext()).cancelUniqueWork("SOS_FALL_REPORT")
            activity?.onBackPressed()
        }
    }

    /**
     * Back goes through the same confirmation dialog instead of leaving the screen straight away.
     */
    override fun onBackPressedFragment() = showCancelAlertConfirmDialog()

    override fun onDestroyView() {
        // Cancels the report before the view goes away, so a report still in its 30-second initial
        // delay never runs once the user has left.
        WorkManager.getInstance(requireContext()).cancelUniqueWork("SOS_FALL_REPORT")
        super.onDestroyView()
        clearStatusBarFlag()
    }

    override fun bindState() {
        viewModel.uiState.run {
            // Each remaining-time value updates both the countdown text and the progress bar.
            map { it.remainingTime }
                .onEach(::showRemainingTime)
                .launchIn(lifecycleScope)

            // mapNotNull skips states whose contacts are null, so the list is submitted only once
            // contacts exist.
            mapNotNull { it.contacts }
                .onEach(::showContacts)
                .launchIn(lifecycleScope)

            // This block runs for every emitted state that has the flag set. A repeated run
            // enqueues again, and the REPLACE policy cancels the earlier request.
            filter { it.triggerSOSFallWorker }
                .onEach {
                    dismissWaitDialog()
                    viewBinding.run {
                        tvTitle.text = getString(R.string.sos_send_alert_pending)
                        tvNotify.text = getString(R.string.sos_send_alert_pending_content)
                        layoutTime.visibility = View.INVISIBLE
                        tvCancel.visibility = View.INVISIBLE
                        progressBar.visibility = View.INVISIBLE
                        btnClose.isVisible = true
                    }
                    // Disabled so the cancel-confirmation dialog can no longer open once the
                    // report is on its way.
                    viewBinding.layoutTimeProgress.isEnabled = false

                    val rotate: Animation =
                        AnimationUtils.loadAnimation(requireContext(), R.anim.rotate)
                    rotate.interpolator = LinearInterpolator() // for smooth animation
                    // triggering the animation on loading screen.
                    rotate.setRepeatCount(Animation.INFINITE)
                    // The 1400 ms duration overrides the one in the animation resource; the spin
                    // repeats until a failure path calls clearAnimation.
                    rotate.setDuration(1400)
                    viewBinding.ivLoader.startAnimation(rotate)

                    // Enqueued only after the screen has switched to the pending state, so the
                    // work observer's failure or success updates land on that state.
                    triggerSOSFallWorker()
                }
                .launchIn(lifecycleScope)
        }

        viewModel.uiDestination.run {
            // SentEvent is collected only while the fragment is at least STARTED, so the fragment
            // replacement never runs while stopped; collection starts again when it is started.
            filterIsInstance<SosFallEventViewModel.UiDestination.SentEvent>()
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .onEach(::navigateToSendAlertScreen)
                .launchIn(lifecycleScope)

            filterIsInstance<SosFallEventViewModel.UiDestination.Back>()
                .onEach {
                    activity?.onBackPressed()
                }
                .launchIn(lifecycleScope)
        }
    }

    /**
     * Branches are checked in order and the first match wins; any other error falls through to the
     * base handling.
     */
    override fun onErrorState(error: IndicatorState.Error) {
        dismissWaitDialog()
        when {
            // Asks for both coarse and fine location; requestPermissionsLauncher handles the
            // answer.
            error.throwable is MissingLocationPermissionException -> {
                val permissions = arrayOf(
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION
                )
                requestPermissionsLauncher.launch(permissions)
            }

            // Only a resolvable error with RESOLUTION_REQUIRED status gets here. Its resolution
            // PendingIntent is wrapped in an IntentSenderRequest, and the result comes back to
            // enableSettingLocationLauncher. Other status codes continue to the later branches.
            error.throwable is ResolvableApiException && error.throwable.statusCode == ConnectionResult.RESOLUTION_REQUIRED -> {
                val request = IntentSenderRequest.Builder(
                    error.throwable.getResolution()
                )
                    .setFlags(0, 0)
                    .setFillInIntent(null)
                    .build()
                enableSettingLocationLauncher.launch(request)
            }

            error.throwable is CannotGetLocationException -> {
                showErrorDialog(R.string.sos_send_alert_error_cannot_get_location) {
                    activity?.onBackPressed()
                }
            }

            // Shows the failed-report screen with the exception's own error code and stops the
            // loader, the same way the work observer does on failure.
            error.throwable is EmptyContactsException -> {
                viewBinding.run {
                    ivLoader.clearAnimation()
                    ivLoader.isVisible = false

                    layoutTime.visibility = View.INVISIBLE
                    tvCancel.visibility = View.INVISIBLE
                    progressBar.visibility = View.INVISIBLE
                    btnClose.isVisible = true
                    layoutTimeProgress.isEnabled = false
                    tvTitle.text = getString(R.string.sos_send_alert_fail)
                    tvNotify.text = getString(R.string.sos_send_alert_fail_content)
                    btnClose.text = getString(R.string.close)
                    tvEC.text = getString(R.string.sos_send_alert_report_failed_to_send)
                    tvErrorCode.isVisible = true
                    // The line separator puts the code on its own line after the label, with one
                    // leading space.
                    tvErrorCode.text =
                        "Error Code: ${System.lineSeparator()} ${error.throwable.errorCode}"
                }
            }
            error.throwable is VehicleDisconnectException -> {
                // First contact in the displayed list that is marked primary and has a non-empty
                // phone; null when there is none, when no list has been submitted yet, or when the
                // adapter is null.
                val primaryConnection =
                    sosContactAdapter?.currentList?.firstOrNull { it.primaryContact == true && !it.recipientPhone.isNullOrEmpty() }

                val config = DialogSettings().apply {
                    type = DialogSettings.Type.ERROR
                    title =
                        getString(R.string.sos_fall_alert_title_no_bluetooth_title)
                    message =
                        getString(R.string.sos_fall_alert_title_no_bluetooth_message)
                    negativeButtonLabel = getString(R.string.common_ok)
                    positiveButtonLabel = getString(R.string.common_call)
                    // The call is started from the application instance rather than an activity,
                    // which is why the intent carries FLAG_ACTIVITY_NEW_TASK.
                    positiveButtonCallback = {
                        VeltatoApplication.instance.apply {
                            val callIntent = Intent(Intent.ACTION_CALL).apply {
                                // With no primary contact found, the URI becomes "tel:" with an
                                // empty number.
                                data = Uri.parse("tel:${primaryConnection?.recipientPhone ?: ""}")
                                flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            }
                            startActivity(callIntent)
                        }
                    }
                    showIcon = true
                    titleColor = ContextCompat.getColor(requireContext(), android.R.color.black)
                    messageColor = ContextCompat.getColor(requireContext(), android.R.color.black)
                }
                showCustomDialog(config)
            }

            else -> super.onErrorState(error)
        }
    }

    /**
     * The Float division keeps the fraction before scaling. With a duration of 30 and 12
     * remaining, 12 / 30 * 100 = 40, so the bar shows 40; Int division would give 0.
     */
    private fun showRemainingTime(remainingTime: Int) {
        viewBinding.tvTimeRemaining.text = remainingTime.toString()
        viewBinding.progressBar.progress =
            (remainingTime.toFloat() / SosConstant.TIMER_DURATION * 100).roundToInt()
    }

    private fun showContacts(contacts: List<SosConnection>) {
        sosContactAdapter?.submitList(contacts)
    }

    /**
     * Only the positive button sends CancelTimer to the view model; the negative button sends
     * nothing.
     */
    private fun showCancelAlertConfirmDialog() {
        val config = DialogSettings().apply {
            type = DialogSettings.Type.INFO
            title =
                getString(R.string.sos_send_alert_confirm_cancel_alert_title)
            message =
                getString(R.string.sos_send_alert_confirm_cancel_alert_message)
            showIcon = false
            titleColor = context?.getColor(android.R.color.black)
            messageColor = context?.getColor(android.R.color.black)
            isBoldPositiveButton = true
            negativeButtonLabel = getString(R.string.no)
            positiveButtonLabel = getString(R.string.yes)
            positiveButtonCallback = {
                viewModel.action(SosFallEventViewModel.UiAction.CancelTimer)
            }
        }
        showCustomDialog(config)
    }


    /**
     * The parameter defaults to null so the work observer can call this without a destination. The
     * screen is replaced only when the host is SosEventActivity; any other host gets no
     * navigation.
     */
    private fun navigateToSendAlertScreen(destination: SosFallEventViewModel.UiDestination.SentEvent? = null) {
        dismissWaitDialog()
        sosObserverManager.clearSosSendingEventNotification()
        val fragment = SosSentEventFragment.newInstance()
        (activity as? SosEventActivity)?.replaceFragment(R.id.sos_mainContainer, fragment)
    }

    /**
     * FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS must be set for the statusBarColor value to be drawn.
     */
    private fun setStatusBarBlack() {
        activity?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            statusBarColor = ContextCompat.getColor(context, android.R.color.black)
        }
    }

    private fun clearStatusBarFlag() {
        activity?.window?.apply {
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // Restores the theme's colorPrimaryDark, the status bar color the screen replaces with
            // black in onCreate.
            statusBarColor = requireContext().getColorFromAttr(androidx.appcompat.R.attr.colorPrimaryDark)
        }
    }

    /**
     * The request waits 30 s before it first runs and needs a connected network. If the worker
     * asks for a retry, the linear backoff waits 10 s multiplied by the attempt number (10 s, 20
     * s, 30 s).
     */
    private fun triggerSOSFallWorker() {
        val workRequest = OneTimeWorkRequestBuilder<SOSFallReportWorker>()
            .setInitialDelay(30000L, TimeUnit.MILLISECONDS)
            .setBackoffCriteria(BackoffPolicy.LINEAR, 10000L, TimeUnit.MILLISECONDS)
            .setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            .build()

        sosFallWorkId = workRequest.id

        // The observer is tied to the view's lifecycle, so it stops together with the view, which
        // also cancels the work in onDestroyView.
        WorkManager.getInstance(requireContext())
            .getWorkInfoByIdLiveData(workRequest.id)
            .observe(viewLifecycleOwner) { workInfo: WorkInfo ->
                when (workInfo.state) {
                    // A successful report leads to the sent-event screen through the same path as
                    // the view model's SentEvent destination.
                    WorkInfo.State.SUCCEEDED -> {
                        navigateToSendAlertScreen()
                    }

                    // The error code is read from the worker's output data, and -1 is shown when
                    // the key is missing.
                    WorkInfo.State.FAILED, WorkInfo.State.BLOCKED -> {
                        viewBinding.run {
                            ivLoader.clearAnimation()
                            ivLoader.isVisible = false
                            tvTitle.text = getString(R.string.sos_send_alert_fail)
                            tvNotify.text = getString(R.string.sos_send_alert_fail_content)
                            btnClose.text = getString(R.string.close)
                            tvEC.text = getString(R.string.sos_send_alert_report_failed_to_send)
                            tvErrorCode.isVisible = true
                            tvErrorCode.text =
                                "Error Code: ${System.lineSeparator()} ${
                                    workInfo.outputData.getInt(
                                        "SOS_FALL_REPORT_OUTPUT",
                                        -1
                                    )
                                }"
                        }
                    }

                    // A cancelled current report shows the same failure screen as a failed one;
                    // a report replaced by a newer request is ignored.
                    WorkInfo.State.CANCELLED -> {
                        // REPLACE in enqueueUniqueWork cancels the older request, and that
                        // request's observer is still registered, so this check is what keeps its
                        // CANCELLED update from turning the screen into a failure.
                        if (workInfo.id != sosFallWorkId) return@observe
                        viewBinding.run {
                            ivLoader.clearAnimation()
                            ivLoader.isVisible = false
                            tvTitle.text = getString(R.string.sos_send_alert_fail)
                            tvNotify.text = getString(R.string.sos_send_alert_fail_content)
                            btnClose.text = getString(R.string.close)
                            tvEC.text = getString(R.string.sos_send_alert_report_failed_to_send)
                            tvErrorCode.isVisible = true
                            tvErrorCode.text =
                                "Error Code: ${System.lineSeparator()} ${
                                    workInfo.outputData.getInt(
                                        "SOS_FALL_REPORT_OUTPUT",
                                        -1
                                    )
                                }"
                        }
                    }

                    else -> {}
                }

            }

        // REPLACE cancels any pending or running work already held under "SOS_FALL_REPORT" and
        // puts this request in its place.
        WorkManager.getInstance(requireContext())
            .enqueueUniqueWork(
                "SOS_FALL_REPORT", ExistingWorkPolicy.REPLACE,
                workRequest
            )
    }
}
