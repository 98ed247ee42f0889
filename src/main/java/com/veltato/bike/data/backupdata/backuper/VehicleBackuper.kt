/*
 * Converts each vehicle of the current user, including its photo as base64, into a vehicles JSON
 * array on backup, and rebuilds Vehicle rows from that array on restore. backup reads rows through
 * vehicleDao and builds each entry with toJson and getImageFileData. restore walks the array,
 * writes each decodable photo to an image file, parses the entry with toVehicle, and stores every
 * parsed vehicle in one insertOrUpdateAsync call at the end. toJson and toVehicle must stay
 * symmetric, including the inverted unit flags and the seconds-based timestamp.
 */
package com.veltato.bike.data.backupdata.backuper

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import com.elnobex.utils.image.XRImageUtils
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.backupdata.exception.BackupDataException
import com.veltato.bike.data.backupdata.model.BackupStrategy
import com.veltato.bike.database.dao.VehicleDao
import com.veltato.bike.database.entities.Vehicle
import com.veltato.bike.utils.extension.getBoolean
import com.veltato.bike.utils.extension.getDouble
import com.veltato.bike.utils.extension.getInt
import com.veltato.bike.utils.extension.getLong
import com.veltato.bike.utils.extension.getString
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import timber.log.Timber

/**
 * Backup and restore user vehicles data
 */
class VehicleBackuper(
    private val context: Context,
    private val vehicleDao: VehicleDao
) : Backuper {

    override suspend fun backup(backupJsonObject: JSONObject) {
        // A missing current user throws BackupDataException instead of skipping this section.
        val userId = DataManager.currentUser?.id ?: throw BackupDataException("Missing userId")

        val vehicles = vehicleDao.getAllAsync(userId)

        // With no vehicles the vehicles key is never written, which restore later meets as a
        // JSONException and logs as nothing to restore.
        if (vehicles.isEmpty()) {
            Timber.d("There is no vehicles to backup")
            return
        }

        val vehicleJsonArray = JSONArray()

        vehicles.forEach {
            vehicleJsonArray.put(toJson(it, context))
        }

        backupJsonObject.put(KEY_VEHICLES, vehicleJsonArray)
    }

    override suspend fun restore(restoredJsonObject: JSONObject) {
        // getJSONArray throws when vehicles is absent or is not an array; both cases take the same
        // log-and-return path as an empty array.
        val vehicles: JSONArray? =
            try {
                restoredJsonObject.getJSONArray(KEY_VEHICLES)
            } catch (e: JSONException) {
                Timber.e(e)
                null
            }

        if (vehicles == null || vehicles.length() == 0) {
            Timber.d("There is no vehicles to restore")
            return
        }

        val restoredVehicles = mutableListOf<Vehicle>()

        for (index in 0 until vehicles.length()) {
            val vehicleJsonObject = vehicles.getJSONObject(index)
            val imageName: String? = vehicleJsonObject.getString(KEY_VEHICLE_IMAGE_FILENAME, null)
            val imageBitmap: Bitmap? = toImageBitmap(vehicleJsonObject)

            // The image file is written only when both a non-empty name and a decodable bitmap
            // exist. It is written before toVehicle parses the entry, so an exception later in the
            // loop still leaves already written image files in place.
            if (!imageName.isNullOrEmpty() && imageBitmap != null) {
                DataManager.createVehicleImageFile(imageName, imageBitmap)
            }

            // Any JSONException from toVehicle ends restore before insertOrUpdateAsync, so none of
            // the array's vehicles are stored, not even those parsed earlier.
            restoredVehicles.add(toVehicle(vehicleJsonObject))
        }

        vehicleDao.insertOrUpdateAsync(*restoredVehicles.toTypedArray())
    }

    /**
     * Builds one backup entry. updateTimestamp is divided down to whole seconds, so 12_345 ms is
     * stored as 12 and restored as 12_000 ms, dropping the milliseconds.
     */
    private fun toJson(vehicle: Vehicle, context: Context): JSONObject {
        val jsonObject = JSONObject()
        // Both id and serial hold the serial; toVehicle takes it back from id.
        jsonObject.put(KEY_VEHICLE_ID, vehicle.serial)
        jsonObject.put(KEY_VEHICLE_SERIAL, vehicle.serial)
        jsonObject.put(KEY_VEHICLE_USER_ID, vehicle.userId)
        jsonObject.put(KEY_VEHICLE_IS_ASSOCIATED, vehicle.isBTPaired)
        jsonObject.put(KEY_VEHICLE_NAME, vehicle.name)
        // org.json's put removes the key when the value is null, so null fields are simply absent
        // from the entry, as is a modelYear like abc that toIntOrNull rejects. A year 2019 is
        // stored as the number 2019, and toVehicle turns it back into the string 2019.
        jsonObject.put(KEY_VEHICLE_MODEL_YEAR, vehicle.modelYear?.toIntOrNull())
        jsonObject.put(KEY_VEHICLE_LAST_SERVICE_DATE, vehicle.lastServiceDate)
        // toLong truncates, so a last-service reading of 1234.7 is backed up as 1234 and restored
        // as 1234.0; totalMileage below goes the same way.
        jsonObject.put(KEY_VEHICLE_LAST_SERVICE_ODOMETER, vehicle.lastServiceKm?.toLong())
        jsonObject.put(KEY_VEHICLE_ENGINE_SIZE, vehicle.engine?.toIntOrNull())
        jsonObject.put(KEY_VEHICLE_IMAGE_FILENAME, vehicle.imageFileName)
        jsonObject.put(KEY_VEHICLE_IMAGE_FILE_DATA, getImageFileData(vehicle))
        jsonObject.put(KEY_VEHICLE_REGISTRATION_IMAGE_FILENAME, vehicle.registrationImageFileName)
        jsonObject.put(KEY_VEHICLE_MODEL, vehicle.model)
        jsonObject.put(KEY_VEHICLE_MODEL_ID, vehicle.modelId)
        jsonObject.put(KEY_VEHICLE_HAS_NAVIGATOR, vehicle.hasNavigator)
        jsonObject.put(KEY_VEHICLE_TOTAL_MILEAGE, vehicle.totalMileage?.toLong())
        // The JSON stores the negation of the imperial flags: isImperialDistance false is written
        // as isKm true, and toVehicle negates it back. Both flags are always written, which
        // matters because restore requires them.
        jsonObject.put(KEY_VEHICLE_IS_KM, !vehicle.isImperialDistance)
        jsonObject.put(KEY_VEHICLE_IS_CELSIUS, !vehicle.isImperialTemperature)
        jsonObject.put(KEY_VEHICLE_FUEL_BARS, vehicle.fuelLevel)
        jsonObject.put(KEY_VEHICLE_BATTERY_VOLTAGE, vehicle.batteryLevel)
        jsonObject.put(KEY_VEHICLE_ECO_EVALUATION, vehicle.totalEvaluation)
        jsonObject.put(KEY_VEHICLE_SOC, vehicle.soc)
        jsonObject.put(KEY_VEHICLE_ENGINE_ALARM, vehicle.engineAlarm)
        jsonObject.put(KEY_VEHICLE_CHARGES_NUMBER, vehicle.chargesNumber)
        jsonObject.put(KEY_VEHICLE_LAST_DATE_FOR_CHARGE, vehicle.lastDateForCharge)
        jsonObject.put(KEY_VEHICLE_BATTERY_CAPACITY, vehicle.batteryCapacity)

        // seconds
        jsonObject.put(KEY_VEHICLE_LATEST_UPDATE, vehicle.updateTimestamp / 1000)

        return jsonObject
    }

    /**
     * Required keys are id, userId, isAssociated, isKm, isCelsius and latestUpdate. Their
     * one-argument getters are org.json members and throw JSONException when the key is missing.
     * Every other field goes through the project's two-argument extensions, which are passed a
     * fallback of null or an empty name. userId comes from the entry itself, not from the current
     * user.
     */
    private fun toVehicle(jsonObject: JSONObject): Vehicle {
        val vehicle = Vehicle(
            serial = jsonObject.getString(KEY_VEHICLE_ID),
            userId = jsonObject.getString(KEY_VEHICLE_USER_ID)
        )

        vehicle.isBTPaired = jsonObject.getBoolean(KEY_VEHICLE_IS_ASSOCIATED)
        vehicle.name = jsonObject.getString(KEY_VEHICLE_NAME, "")
        vehicle.modelYear = jsonObject.getInt(KEY_VEHICLE_MODEL_YEAR, null)?.toString()
        vehicle.lastServiceDate = jsonObject.getLong(KEY_VEHICLE_LAST_SERVICE_DATE, null)
        vehicle.lastServiceKm = jsonObject.getDouble(KEY_VEHICLE_LAST_SERVICE_ODOMETER, null)
        vehicle.engine = jsonObject.getString(KEY_VEHICLE_ENGINE_SIZE, null)
        vehicle.imageFileName = jsonObject.getString(KEY_VEHICLE_IMAGE_FILENAME, null)
        vehicle.registrationImageFileName =
            jsonObject.getString(KEY_VEHICLE_REGISTRATION_IMAGE_FILENAME, null)
        vehicle.model = jsonObject.getString(KEY_VEHICLE_MODEL, null)
        vehicle.modelId = jsonObject.getString(KEY_VEHICLE_MODEL_ID, null)
        vehicle.hasNavigator = jsonObject.getBoolean(KEY_VEHICLE_HAS_NAVIGATOR, null)
        vehicle.totalMileage = jsonObject.getLong(KEY_VEHICLE_TOTAL_MILEAGE, null)?.toDouble()
        vehicle.isImperialDistance = !jsonObject.getBoolean(KEY_VEHICLE_IS_KM)
        vehicle.isImperialTemperature = !jsonObject.getBoolean(KEY_VEHICLE_IS_CELSIUS)
        vehicle.fuelLevel = jsonObject.getInt(KEY_VEHICLE_FUEL_BARS, null)
        vehicle.batteryLevel = jsonObject.getDouble(KEY_VEHICLE_BATTERY_VOLTAGE, null)
        vehicle.totalEvaluation = jsonObject.getDouble(KEY_VEHICLE_ECO_EVALUATION, null)
        vehicle.soc = jsonObject.getDouble(KEY_VEHICLE_SOC, null)
        vehicle.engineAlarm = jsonObject.getInt(KEY_VEHICLE_ENGINE_ALARM, null)
        vehicle.chargesNumber = jsonObject.getInt(KEY_VEHICLE_CHARGES_NUMBER, null)
        vehicle.lastDateForCharge = jsonObject.getDouble(KEY_VEHICLE_LAST_DATE_FOR_CHARGE, null)
        vehicle.batteryCapacity = jsonObject.getDouble(KEY_VEHICLE_BATTERY_CAPACITY, null)

        // Convert seconds to millis
        vehicle.updateTimestamp = jsonObject.getLong(KEY_VEHICLE_LATEST_UPDATE) * 1000

        return vehicle
    }

    /**
     * Returns null, which leaves the imageFileData key out, when DataManager has no photo file for
     * the vehicle. Otherwise the file is decoded to a bitmap and re-encoded as base64.
     */
    private fun getImageFileData(vehicle: Vehicle): String? {
        val file = DataManager.getVehiclePhotoFile(vehicle) ?: return null
        val fileUri = Uri.fromFile(file)
        val imageBitmap = XRImageUtils.createBitmapFromUri(context, fileUri)

        return XRImageUtils.encodeBitmapToBase64(imageBitmap)
    }

    /**
     * An absent imageFileData key yields null without decoding; for a present value, restore
     * writes no file when decodeBase64ToBitmap returns null.
     */
    private fun toImageBitmap(jsonObject: JSONObject): Bitmap? {
        if (!jsonObject.has(KEY_VEHICLE_IMAGE_FILE_DATA)) {
            return null
        }

        return XRImageUtils.decodeBase64ToBitmap(
            jsonObject.getString(KEY_VEHICLE_IMAGE_FILE_DATA)
        )
    }

    /**
     * Always true, so vehicles are included under every BackupStrategy.
     */
    override fun isValidateToBackup(backupStrategy: BackupStrategy): Boolean {
        return true
    }

    companion object {
        const val KEY_VEHICLES = "vehicles"

        private const val KEY_VEHICLE_ID = "id"
        private const val KEY_VEHICLE_SERIAL = "serial"
        private const val KEY_VEHICLE_USER_ID = "userId"
        private const val KEY_VEHICLE_IS_ASSOCIATED = "isAssociated"
        private const val KEY_VEHICLE_NAME = "name"
        private const val KEY_VEHICLE_MODEL_YEAR = "modelYear"
        private const val KEY_VEHICLE_LAST_SERVICE_DATE = "lastServiceDate"
        private const val KEY_VEHICLE_LAST_SERVICE_ODOMETER = "lastServiceOdometer"
        private const val KEY_VEHICLE_ENGINE_SIZE = "engineSize"
        private const val KEY_VEHICLE_IMAGE_FILENAME = "imageFilename"
        private const val KEY_VEHICLE_IMAGE_FILE_DATA = "imageFileData"
        private const val KEY_VEHICLE_REGISTRATION_IMAGE_FILENAME = "registrationImageFilename"
        private const val KEY_VEHICLE_MODEL = "model"
        private const val KEY_VEHICLE_MODEL_ID = "modelId"
        private const val KEY_VEHICLE_HAS_NAVIGATOR = "hasNavigator"
        private const val KEY_VEHICLE_TOTAL_MILEAGE = "totalMileage"
        private const val KEY_VEHICLE_IS_KM = "isKm"
        private const val KEY_VEHICLE_IS_CELSIUS = "isCelsius"
        private const val KEY_VEHICLE_FUEL_BARS = "fuelBars"
        private const val KEY_VEHICLE_BATTERY_VOLTAGE = "batteryVoltage"
        private const val KEY_VEHICLE_ECO_EVALUATION = "totalEvaluation"
        private const val KEY_VEHICLE_SOC = "SOC"
        private const val KEY_VEHICLE_ENGINE_ALARM = "engineAlarm"
        private const val KEY_VEHICLE_CHARGES_NUMBER = "chargesNumber"
        private const val KEY_VEHICLE_LAST_DATE_FOR_CHARGE = "lastDateForCharge"
        private const val KEY_VEHICLE_BATTERY_CAPACITY = "batteryCapacity"
        private const val KEY_VEHICLE_LATEST_UPDATE = "latestUpdate"
    }
}
