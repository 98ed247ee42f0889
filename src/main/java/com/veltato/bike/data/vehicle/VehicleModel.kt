/*
 * Describes one scooter model that Gson fills from JSON (keys given by SerializedName) and that
 * Android passes between components as a Parcelable. Nearly every capability the IVehicleModel
 * contract asks for is worked out on each access from modelId, using the id constants in the
 * companion object. Most checks are exact string matches, but some electric checks test whether
 * the id contains ID_ELETTRICA. writeToParcel and CREATOR.createFromParcel must handle the fields
 * in the same order. Each nullable Boolean is sent as a presence flag, followed by its value only
 * when it is present.
 */
package com.veltato.bike.data.vehicle

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.elnobex.utils.resources.XRResourcesUtils
import com.google.gson.annotations.SerializedName
import com.veltato.bike.R
import com.veltato.bike.data.notification.AppAlertManager.NotificationType
import com.veltato.bike.data.vehicle.IVehicleModel.BluetoothRoleType

/**
 * Model data object representing a specific model of vespa (Primavera 125, GTS etc...)
 */

/**
 * @param modelId alphanumeric, unique model id
 * @param modelName product model name (Primavera, Sprint, GTS...)
 * @param engineSize value of engine size
 * @param engineSizeUnit unit of engine size value
 * @param hasNavigator whether or not this model has a Navigator
 * @param fallDetection whether or not this model is equipped with fall detection capability
 * @param hasPrimaryContact whether or not the bike supports primary contacts
 * @param isPMP3 whether or not a bike is a PMP3 or not
 * @param dbcFileName RAW resource file name (id) of the specific DBC file for this model
 * @param displayHandleDevices whether or not to display Smartphone / Handsfree Driver options in settings
 * @param featureBitmask bit mask for features control
 */

data class VehicleModel(
    @SerializedName("model_id")
    val modelId: String,
    @SerializedName("model_family")
    val modelFamily: String,
    @SerializedName("model_name")
    val modelName: String,
    @SerializedName("engine_size")
    val engineSize: String,
    @SerializedName("engine_size_unit")
    val engineSizeUnit: String,
    @SerializedName("navigator")
    val hasNavigator: Boolean,
    @SerializedName("fall_detection")
    val fallDetection: Boolean?,
    @SerializedName("has_primary_contact")
    val hasPrimaryContact: Boolean?,
    @SerializedName("is_pmp3")
    val isPMP3: Boolean?,
    @SerializedName("dbc_filename")
    val dbcFileName: String,
    @SerializedName("display_handle_devices")
    val displayHandleDevices: Boolean,
    @SerializedName("feature_bitmask")
    val featureBitmask: Int = 0,
) : Parcelable, IVehicleModel {

    /**
     * Resource file name of the picture for this bike model
     */
    val vehiclePictureResourceName: String
        get() = "ph_$modelId"

    /**
     * Uses the model name as the display text.
     */
    override fun toString(): String {
        // Any place that turns this object into text, such as a string template, therefore shows
        // the model name.
        return modelName
    }

    /**
     * Return the DBC Raw file resource
     */
    fun getDBCRawResourceId(context: Context) =
        XRResourcesUtils.getRawResourceIdFromName(context, dbcFileName)

    /**
     * The substring test runs first, so both "primavera_elettrica_lcd" and
     * "primavera_elettrica_tft" get the electric list. ID_GTS_300 is an exact match, so
     * "gts_300_hella" falls through to the else list. Each access builds a new list.
     */
    override val notificationList: List<NotificationType> get() {
        return when {
            modelId.contains(ID_ELETTRICA) -> arrayListOf(
                NotificationType.CHARGE_LATER,
                NotificationType.CHARGE_NOW,
                NotificationType.LOW_SOC,
                NotificationType.SERVICE_CHECK,
                NotificationType.ENGINE_ISSUE,
                NotificationType.LOW_EXTERNAL_TEMP
            )
            modelId == ID_GTS_300 -> arrayListOf(
                NotificationType.BATTERY_ISSUE,
                NotificationType.ENGINE_ISSUE
            )
            else -> arrayListOf(
                NotificationType.LOW_FUEL,
                NotificationType.SERVICE_CHECK,
                NotificationType.ENGINE_ISSUE
            )
        }
    }

    /**
     * Every model gets the same three roles, in a new list on each access.
     */
    override val bluetoothRoleList: List<BluetoothRoleType> get() {
        return arrayListOf(
            BluetoothRoleType.APP_ONLY,
            BluetoothRoleType.SMARTPHONE,
            BluetoothRoleType.HANDSFREE_DRIVER
        )
    }

    /**
     * The first service interval is 1000 km for every model, whatever its id.
     */
    override val firstServiceKm: Double
        get() = 1000.0
    override val otherServiceKm: Double
        get() {
            // The contains check covers every electric id, and the Primavera check needs an exact
            // id. For example, "primavera_150_sport" gives 5000.0, while "gts_300" and
            // "primavera_tft_hella_125" both give 10000.0.
            val isElectric = modelId.contains(ID_ELETTRICA)
            val is150or125Primavera = modelId == ID_PRIMAVERA_150_SPORT ||
                    modelId == ID_PRIMAVERA_125_SPORT

            return if (isElectric || is150or125Primavera) {
                5000.0
            } else {
                10000.0
            }
        }

    override fun enableClockSync(): Boolean {
        return false
    }

    /**
     * True for seven exact ids only, which are the first seven PMP3 entries in dashboardModel. Any
     * unknown id gives false.
     */
    override fun enableFollowMe(): Boolean {
        return when (modelId) {
            ID_GTS_300_HELLA,
            ID_GTS_300_SUPERTECH_HELLA,
            ID_GTS_125_HELLA,
            ID_GTV_300_HELLA,
            ID_PRIMAVERA_125_TFT,
            ID_PRIMAVERA_150_TFT,
            ID_GTS_125_SUPERTECH_HELLA -> true
            else -> false
        }
    }

    override fun hasSeatOpener(): Boolean {
        return false
    }
    /**
     * Only the two Primavera TFT ids report two lines.
     */
    override fun hasTwoLines(): Boolean {
        return when (modelId) {
            ID_PRIMAVERA_125_TFT -> true
            ID_PRIMAVERA_150_TFT -> true
            else -> false
        }
    }

    /**
     * Models with "elettrica" in their id get a dealer filter, and null means no filter.
     */
    override fun dealersFilter(): String? {
        return when {
            modelId.contains(ID_ELETTRICA) -> "VESPAELETTRICA"
            else -> null
        }
    }

    /**
     * False only for the exact id "gts_300". Its HELLA and SUPERTECH variants still give true.
     */
    override val totalMileageFromOdometer: Boolean
        get() = modelId != ID_GTS_300
    /**
     * Depends on modelId alone, not on the isPMP3 field. It returns PMP3 for ten ids, which are
     * the seven follow-me ids plus both electric Primaveras and "primavera_lcd_hella". Every other
     * id gets PMP2.
     */
    override val dashboardModel: IVehicleModel.DashboardModel
        get() = when (modelId) {
            ID_GTS_300_HELLA,
            ID_GTS_300_SUPERTECH_HELLA,
            ID_GTS_125_HELLA,
            ID_GTV_300_HELLA,
            ID_PRIMAVERA_125_TFT,
            ID_PRIMAVERA_150_TFT,
            ID_GTS_125_SUPERTECH_HELLA,
            ID_PRIMAVERA_ELETTRICA_LCD,
            ID_PRIMAVERA_ELETTRICA_TFT,
            ID_PRIMAVERA_125_LCD-> IVehicleModel.DashboardModel.PMP3
            else -> IVehicleModel.DashboardModel.PMP2
        }

    override val servicesFileRawResourceId: Int
        get() = when (modelId) {
            ID_GTS_300_HELLA,
            ID_GTS_300_SUPERTECH_HELLA,
            ID_GTS_300,
            ID_GTS_300_SUPERTECH,
            ID_GTV_300_HELLA -> R.raw.service_gts300
            ID_PRIMAVERA_125_SPORT -> R.raw.service_primavera
            ID_SPRINT_125_SPORT -> R.raw.service_primavera
            ID_PRIMAVERA_150_SPORT -> R.raw.service_primavera
            ID_SPRINT_150_SPORT -> R.raw.service_primavera
            // Here ID_ELETTRICA is an exact match, so only the bare "elettrica" id hits this
            // branch. The Primavera electric ids are mapped on their own lines below.
            ID_ELETTRICA -> R.raw.service_elettrica
            ID_GTS_125_HELLA -> R.raw.service_gts125
            ID_PRIMAVERA_125_TFT -> R.raw.service_primavera
            ID_PRIMAVERA_150_TFT -> R.raw.service_primavera
            ID_GTS_125_SUPERTECH_HELLA -> R.raw.service_gts125
            ID_GTS_125_SUPERTECH -> R.raw.service_gts125
            ID_PRIMAVERA_ELETTRICA_LCD -> R.raw.service_elettrica
            ID_PRIMAVERA_ELETTRICA_TFT -> R.raw.service_elettrica
            // Any id not listed gives 0, which Android never assigns as a real resource id.
            ID_PRIMAVERA_125_LCD -> R.raw.service_primavera
            else -> 0
        }

    /**
     * Only the two Primavera TFT ids support gas station search.
     */
    override val hasSearchGasStation: Boolean
        get() = modelId == ID_PRIMAVERA_125_TFT ||
                modelId == ID_PRIMAVERA_150_TFT

    /**
     * Any nonzero bit enables advanced features. The default of 0 gives false, and a bitmask of 4
     * gives true.
     */
    override val advancedFeatureEnabled: Boolean
        get() = featureBitmask != 0

    /**
     * False for the eleven listed ids and true for every other id, unknown ones included. For
     * example, "sprint_125_sport" gives true.
     */
    override fun canManageDevices(): Boolean {
        return modelId != ID_GTV_300_HELLA &&
                modelId != ID_GTS_300 &&
                modelId != ID_GTS_300_SUPERTECH_HELLA &&
                modelId != ID_GTS_125_SUPERTECH_HELLA &&
                modelId != ID_GTS_300_HELLA &&
                modelId != ID_GTS_125_HELLA &&
                modelId != ID_PRIMAVERA_125_LCD &&
                modelId != ID_PRIMAVERA_125_TFT &&
                modelId != ID_PRIMAVERA_150_TFT &&
                modelId != ID_PRIMAVERA_ELETTRICA_TFT &&
                modelId != ID_PRIMAVERA_ELETTRICA_LCD
    }

    override fun supportsHighRate(): Boolean {
        return false
    }

    /**
     * Only the exact id "gts_300" takes its data units from the app settings.
     */
    override fun dataUnitsFromAppSettings(): Boolean {
        return modelId == ID_GTS_300
    }

    /**
     * The model_id values from JSON are compared against these constants as case-sensitive
     * strings.
     */
    companion object {
        const val ID_PRIMAVERA_125_TFT = "primavera_tft_hella_125"
        const val ID_PRIMAVERA_150_TFT = "primavera_tft_hella_150"
        const val ID_PRIMAVERA_ELETTRICA_TFT = "primavera_elettrica_tft"
        const val ID_GTS_125_SUPERTECH_HELLA = "gts_125_supertech_hella"
        const val ID_GTS_300_SUPERTECH_HELLA = "gts_300_supertech_hella"
        const val ID_GTS_125_HELLA = "gts_125_hella"
        const val ID_GTS_300_HELLA = "gts_300_hella"
        const val ID_GTV_300_HELLA = "gtv_300_hella"
        const val ID_GTS_125_SUPERTECH = "gts_125_supertech";
        const val ID_GTS_300_SUPERTECH = "gts_300_supertech";
        const val ID_GTS_300 = "gts_300";
        const val ID_PRIMAVERA_125_SPORT = "primavera_125_sport";
        const val ID_SPRINT_125_SPORT = "sprint_125_sport";
        const val ID_PRIMAVERA_150_SPORT = "primavera_150_sport";
        const val ID_SPRINT_150_SPORT = "sprint_150_sport";
        /**
         * Used both as a whole id and as a substring that marks electric models.
         */
        const val ID_ELETTRICA = "elettrica";
        const val ID_PRIMAVERA_ELETTRICA_LCD = "primavera_elettrica_lcd";
        const val ID_PRIMAVERA_125_LCD = "primavera_lcd_hella";

        /**
         * Android looks for a static CREATOR field on each Parcelable class, and JvmField exposes
         * this property as that field.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<VehicleModel> = object : Parcelable.Creator<VehicleModel> {
            // Reads back in the order writeToParcel used. For each nullable Boolean, a flag of 0
            // means no value follows and the field becomes null. The !! calls throw if a string
            // read returns null.
            override fun createFromParcel(source: Parcel): VehicleModel =
                VehicleModel(
                    modelId = source.readString()!!,
                    modelFamily = source.readString()!!,
                    modelName = source.readString()!!,
                    engineSize = source.readString()!!,
                    engineSizeUnit = source.readString()!!,
                    hasNavigator = source.readInt() != 0,
                    fallDetection = if (source.readInt() != 0) source.readInt() != 0 else null,
                    hasPrimaryContact = if (source.readInt() != 0) source.readInt() != 0 else null,
                    isPMP3 = if (source.readInt() != 0) source.readInt() != 0 else null,
                    dbcFileName = source.readString()!!,
                    displayHandleDevices = source.readInt() != 0,
                    featureBitmask = source.readInt(),
                )

            // Fills the new array with nulls, as Parcelable.Creator expects.
            override fun newArray(size: Int): Array<VehicleModel?> = arrayOfNulls(size)
        }
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(modelId)
        dest.writeString(modelFamily)
        dest.writeString(modelName)
        dest.writeString(engineSize)
        dest.writeString(engineSizeUnit)
        dest.writeInt((if (hasNavigator) 1 else 0))
        // The plain let always runs and writes the presence flag, while the safe-call let writes
        // the value only when it is non-null. So null writes just 0, and true writes 1 then 1.
        fallDetection.let { dest.writeInt(if (it != null) 1 else 0) }
        fallDetection?.let { dest.writeInt((if (it) 1 else 0)) }
        hasPrimaryContact.let { dest.writeInt(if (it != null) 1 else 0) }
        hasPrimaryContact?.let { dest.writeInt((if (it) 1 else 0)) }
        isPMP3.let { dest.writeInt(if (it != null) 1 else 0) }
        isPMP3?.let { dest.writeInt((if (it) 1 else 0)) }
        // These three must stay after the nullable Booleans to match the read order in
        // createFromParcel.
        dest.writeString(dbcFileName)
        dest.writeInt((if (displayHandleDevices) 1 else 0))
        dest.writeInt(featureBitmask)
    }
}
