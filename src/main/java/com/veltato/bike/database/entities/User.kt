package com.veltato.bike.database.entities

import androidx.room.Entity
import androidx.room.PrimaryKey
import java.io.Serializable

/**
 * The signed-in account as stored on the device; id is the Gigya UID (or the local id of a China
 * user). Profile fields stay null until the account provides them.
 */
@Entity(tableName = DefaultEntity.TABLE_USER)
class User(@PrimaryKey var id: String) : Serializable {
    var name: String? = null
    var lastName: String? = null
    var nickname: String? = null
    var email: String? = null
    var birthday: Long? = null
    var countryCode: String? = null
    var zipCode: String? = null
    var phoneNumber: String? = null
    var hasMarketingConsent: Boolean = false
    var photoFileName: String? = null
    var driverLicense: String? = null
    var showVehicleNotificationSetting: Boolean = true
    var showTemperatureNotificationSetting: Boolean = true
    var showFuelNotificationSetting: Boolean = true
    var showBatteryEmptyNotificationSetting: Boolean = true
    var showBatteryHintNotificationSetting: Boolean = true
    var showFindMyVespaNotificationSetting: Boolean = true
}
