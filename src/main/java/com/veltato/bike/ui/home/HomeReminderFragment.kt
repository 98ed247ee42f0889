/*
 * Shows the user's pending reminders as rows in a home-screen widget, capped at four, and uses any
 * leftover slot for a service-distance row for the associated vehicle. bindState either starts
 * loading right away or waits for navigator license state. setupReminder collects the reminder
 * flow into the cached reminders list and rebuilds the container only when that list changes. Rows
 * are inflated again on every rebuild, and a tap on a row opens a screen chosen by the reminder's
 * type.
 */
package com.veltato.bike.ui.home

import android.graphics.PorterDuff
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.featureflag.NavigatorLicenseFeatureFlag
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.database.entities.ReminderWithVehicle
import com.veltato.bike.database.livedata.ReminderViewModel
import com.veltato.bike.databinding.FragmentHomeWidgetRemindersBinding
import com.veltato.bike.databinding.FragmentReminderListItemBinding
import com.veltato.bike.ui.navigator.detail.NavigatorLicenseDetailActivity
import com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel
import com.veltato.bike.ui.reminder.ReminderActivity
import com.veltato.bike.ui.reminder.adapters.Item
import com.veltato.bike.ui.reminder.detail.ReminderDetailActivity
import com.veltato.bike.utils.extension.inflate
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.flow.onEach
import kotlin.math.roundToInt

@AndroidEntryPoint
class HomeReminderFragment :
    Hilt_HomeReminderFragment<FragmentHomeWidgetRemindersBinding>(FragmentHomeWidgetRemindersBinding::inflate) {

    private val navigatorLicenseViewModel: NavigatorLicenseViewModel by viewModels()
    private val reminderViewModel: ReminderViewModel by viewModels()

    /**
     * Last list that was drawn; each emission is compared with it so an equal list does not
     * rebuild the views.
     */
    private val reminders: MutableList<ReminderWithVehicle> = mutableListOf()

    /**
     * Running collection of the reminder flow; setupReminder cancels it before starting a new one,
     * so repeated license emissions never leave several collectors updating the same container.
     */
    private var reminderJob: Job? = null

    companion object {
        @JvmStatic
        fun newInstance() = HomeReminderFragment()
    }

    override fun bindView() {
        viewBinding.reminderAllArrow.setOnClickListener {
            ReminderActivity.start(requireContext())
        }
    }

    override fun bindState() {
        super.bindState()

        // In the first branch the reminders load once; otherwise nothing loads until a non-null
        // license arrives, and each distinct license value reloads the list.
        if (DataManager.isChineseUser || !NavigatorLicenseFeatureFlag.getInstance().isEnabled()) {
            setupReminder()
        } else {
            navigatorLicenseViewModel.uiState
                .mapNotNull { it.navigatorLicense }
                .distinctUntilChanged()
                .onEach {
                    setupReminder()
                }
                .launchIn(lifecycleScope)
        }
    }

    private fun setupReminder() {
        val userId = DataManager.getCurrentUser()?.id
        reminderJob?.cancel()
        reminderJob = reminderViewModel.getRemindersFlow(AppDatabase.INSTANCE.reminderWithVehicle(), userId)
            .mapNotNull { it }
            .distinctUntilChanged()
            .onEach {
                // Runs on every emission, so the empty label stays correct even when the row
                // rebuild below is skipped.
                viewBinding.tvEmptyReminder.isVisible = it.isEmpty()

                // List equality checks size and element-by-element equals against the cached copy.
                if (it != reminders) {
                    reminders.clear()
                    reminders.addAll(it)
                    setupReminderItems(viewBinding.remindersContainer)
                }
            }.launchIn(lifecycleScope)
    }

    private fun setupReminderItems(container: ViewGroup) {
        // Rows are rebuilt from scratch, so views from an earlier list never remain.
        container.removeAllViews()
        var count = 0
        // Done reminders are skipped and not counted; with six reminders where the first two are
        // done, items three to six fill the four slots.
        reminders.forEach { item ->
            //Do not show completed reminders in home page
            if (item.reminder.done) {
                return@forEach
            }
            val reminderItem = Item(item.reminder, item.vehicleName)
            val itemBinding = container.inflate(FragmentReminderListItemBinding::inflate).apply {
                this.reminderIcon.setImageResource(reminderItem.getIconResId())
                this.reminderTitle.text = reminderItem.getItemTitle(requireContext())
                this.reminderDescription.text = reminderItem.getItemDescription(requireContext())

                this.reminderStatusIcon.setColorFilter(
                    reminderItem.getItemStatusIconColor(requireContext()),
                    PorterDuff.Mode.SRC_IN
                )
                this.reminderStatusIcon.isVisible = reminderItem.getItemStatusIconVisible()
                root.setOnClickListener { onClickReminder(item) }
            }
            container.addView(itemBinding.root)

            count++
            if (count == 4) {
                // Returns from the whole method, not just this lambda, so the service row is never
                // added once four rows are shown.
                return
            }
        }
        // Only reached when fewer than four rows were added, including an empty or all-done list.
        if (count < 4) {
            vehicleServiceReminder(container)
        }
    }

    private fun vehicleServiceReminder(container: ViewGroup) {
        // Adds nothing if there is no associated vehicle or model, or if the model does not report
        // total mileage from the odometer.
        val associatedVehicle = DataManager.associatedVehicle ?: return
        val associatedVehicleModel = DataManager.associatedVehicleModel ?: return

        if (!associatedVehicleModel.totalMileageFromOdometer) return

        // A missing distance counts as 0, which renders the row as due.
        val mileageToNextService = DataManager.vehicleDataManager
            .getKilometersToNextService(associatedVehicle, associatedVehicleModel)
            ?: 0.0

        val unitConvertedMileage = DataManager.vehicleDataManager
            .distanceFromMetricToCurrentUnit(mileageToNextService)

        val itemBinding = container.inflate(FragmentReminderListItemBinding::inflate).apply {
            reminderIcon.setImageResource(R.drawable.ic_maintenance)
            reminderTitle.text = getString(R.string.reminder_service_title)
            reminderDescription.text = associatedVehicle.name.orEmpty()

            // A positive distance is rounded and shown with a leading minus and the unit symbol,
            // so 1234.6 becomes "-1235" plus the symbol. Zero or less shows "0" with the icon
            // tinted in the expired color.
            if (unitConvertedMileage > 0) {
                reminderDueDescription.text = "-" +
                        "${unitConvertedMileage.roundToInt()} ${DataManager.vehicleDataManager.distanceUnit.symbol}"
                reminderStatusIcon.isVisible = false
            } else {
                reminderDueDescription.text = "0 ${DataManager.vehicleDataManager.distanceUnit.symbol}"
                reminderStatusIcon.isVisible = true
                reminderStatusIcon.setColorFilter(
                    ContextCompat.getColor(requireContext(), R.color.reminer_item_status_expired),
                    PorterDuff.Mode.SRC_IN
                )
            }

            // The service row has no click handler, so the arrow is hidden and the row is made
            // non-clickable.
            reminderArrowIcon.isVisible = false
            root.isClickable = false
        }
        container.addView(itemBinding.root)
    }

    private fun onClickReminder(item: ReminderWithVehicle) {
        // Navigator license reminders open the license detail screen; every other type opens the
        // reminder detail screen with that reminder.
        if (item.reminder.type == Reminder.Type.NAVIGATOR_LICENSE) {
            NavigatorLicenseDetailActivity.start(context)
        } else {
            ReminderDetailActivity.start(requireContext(), item.reminder)
        }
    }
}
