/*
 * Describes what a given vehicle model offers: its dashboard model, service intervals, allowed
 * Bluetooth roles, notification types, feature switches such as follow-me, clock sync and the seat
 * opener, and resources such as the services file.
 */
package com.veltato.bike.data.vehicle

import com.veltato.bike.data.notification.AppAlertManager

interface IVehicleModel {

    enum class BluetoothRoleType {
        SMARTPHONE, HANDSFREE_DRIVER, HANDSFREE_PASSENGER, APP_ONLY
    }

    enum class DashboardModel {
        PMP2,
        PMP3
    }

    val dashboardModel : DashboardModel

    val firstServiceKm : Double
    val otherServiceKm : Double

    /**
     * Roles offered for this model, drawn from BluetoothRoleType.
     */
    val bluetoothRoleList: List<BluetoothRoleType>

    val hasSearchGasStation : Boolean

    fun canManageDevices(): Boolean

    val servicesFileRawResourceId: Int

    fun hasTwoLines(): Boolean

    fun supportsHighRate(): Boolean

    val notificationList: List<AppAlertManager.NotificationType>

    /**
     * Nullable, so callers must cope with no dealer filter string.
     */
    fun dealersFilter(): String?

    fun enableFollowMe(): Boolean

    fun enableClockSync(): Boolean

    fun hasSeatOpener(): Boolean

    val totalMileageFromOdometer : Boolean //True: Total Mileage = Odometer

    fun dataUnitsFromAppSettings(): Boolean

    /**
     * Enables/Disables advanced functionalities.
     */
    val advancedFeatureEnabled : Boolean
}
