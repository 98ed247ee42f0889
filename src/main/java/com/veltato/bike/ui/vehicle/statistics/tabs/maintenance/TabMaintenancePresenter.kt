/*
 * Decides which maintenance figures the tab shows and formats them from the associated vehicle
 * that DataManager holds. The family is fixed when the presenter is built. ELETTRICA shows the
 * last charge date and the number of charges, SPORT and GTS show the distance to the next service
 * and the battery level, and a GTS_300 shows only the battery level, in position 0. The fragment
 * reads getItemCount before start(), and updateData then writes labels and values through the
 * fragment's position setters.
 */
package com.veltato.bike.ui.vehicle.statistics.tabs.maintenance

import com.veltato.bike.R
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.vehicle.IVehicleModel
import com.veltato.bike.data.vehicle.VespaFamily
import com.veltato.bike.database.entities.Vehicle
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.roundToInt

class TabMaintenancePresenter(private val view: TabMaintenanceFragment) {
    val vespaFamily = VespaFamily.fromVehicleModel(DataManager.associatedVehicleModel)
    var dateFormatter: SimpleDateFormat = SimpleDateFormat("dd/MM/yyyy", Locale.getDefault())
    var batteryLevelFormatter: DecimalFormat = DecimalFormat("0.0")

    fun start() {
        DataManager.associatedVehicleSerial
        DataManager.currentUser?.id

        updateData(DataManager.associatedVehicle, DataManager.associatedVehicleModel)
    }

    fun getMaintenanceBackgroundResId(): Int {
        return 0
    }

    fun getItemCount(): Int {
        // This count decides how many item views the fragment inflates, so it must agree with the
        // positions that updateData writes.
        if (isGts300()) return 1
        return 2
    }

    fun isGts300(): Boolean {
        // The && stops at the family check, so the model lookup runs only when the family is GTS.
        return vespaFamily == VespaFamily.GTS && (VespaFamily.VespaModel.fromVehicleModel(DataManager.associatedVehicleModel!!) == VespaFamily.VespaModel.GTS_300)
    }

    fun updateData(vehicle: Vehicle?, vehicleModel: IVehicleModel?) {
        // Returning early writes nothing, so the items keep whatever text their layout gives them.
        if (vehicle == null || vehicleModel == null) {
            return
        }

        when (vespaFamily) {
            VespaFamily.ELETTRICA -> {
                view.setQuadrantLabel(0, view.getString(R.string.statistics_maintenance_charge_battery_before_title))
                view.setQuadrantLabel(1, view.getString(R.string.statistics_maintenance_charges_number))
            }

            VespaFamily.SPORT, VespaFamily.GTS -> {
                if (!isGts300()) view.setQuadrantLabel(0, view.getString(R.string.statistics_maintenance_next_service_title))
                view.setQuadrantLabel(if (!isGts300()) 1 else 0, view.getString(R.string.statistics_maintenance_battery_level_title))
            }
        }

        if (!isGts300()) {
            val quadrant0Value = when (vespaFamily) {
                // The stored value is taken as seconds: it is truncated to a whole number and
                // multiplied by 1000 for Date's milliseconds, so 1500.7 becomes 1500000 ms. A null
                // value shows --.
                VespaFamily.ELETTRICA -> vehicle.lastDateForCharge?.let { dateFormatter.format(Date().apply { time = it.toDouble().toLong() * 1000 }) } ?: "--"
                VespaFamily.SPORT, VespaFamily.GTS -> {
                    val km = DataManager.vehicleDataManager.getKilometersToNextService(vehicle, vehicleModel)
                    // A distance of 12.6 rounds to 13 and is followed by the unit symbol. A null
                    // distance shows --.
                    if (km != null) "${km.toDouble().roundToInt()} ${DataManager.vehicleDataManager.distanceUnit.symbol}" else "--"
                }
            }
            view.setQuadrantValue(0, quadrant0Value)
        }

        val quadrant1Value = when (vespaFamily) {
            VespaFamily.ELETTRICA -> vehicle.chargesNumber?.toString() ?: "--"
            // The "0.0" pattern keeps one decimal place, so 12.64 is shown as "12.6 v".
            VespaFamily.SPORT, VespaFamily.GTS -> vehicle.batteryLevel?.let { batteryLevelFormatter.format(it.toDouble()) + " v" } ?: "--"
        }
        // On a GTS_300 the battery level goes to position 0, because that model has only one item.
        view.setQuadrantValue(if (!isGts300()) 1 else 0, quadrant1Value)
    }
}
