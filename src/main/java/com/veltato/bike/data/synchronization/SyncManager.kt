/*
 * Keeps vehicles, activities and reminders in step with a remote store: local changes are queued
 * as coroutine work on the IO dispatcher, and remote collections are fetched and merged into the
 * local database. Outgoing adds and deletes are recorded in two journal files of
 * "id,timestamp,type" lines, which loadJournal reads back into maps keyed by id. Imports decode
 * each JSON record into a map, compare it with the stored row by update time in whole seconds,
 * batch insert-or-update the newer records, then delete stored rows that the remote list no longer
 * accounts for. init must run before anything that touches wsClient or the journal files, because
 * those are lateinit. While ENABLED is false, addToSync, removeFromSync and startSync do nothing.
 */
package com.veltato.bike.data.synchronization

import android.content.Context
import android.util.Log

import com.google.gson.GsonBuilder
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import com.veltato.bike.data.DataManager
import com.veltato.bike.data.authentication.GigyaManager
import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.database.entities.Synchronizable
import com.veltato.bike.database.entities.Vehicle

import java.io.File

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlin.jvm.internal.Ref
import com.veltato.bike.data.synchronization.appendSyncEntries as addToSyncBody
import com.veltato.bike.data.synchronization.executeDeleteRequests as executeDeleteRequestsBody

/**
 * Remote synchronized storage for entity objects (vehicles, activities, reminders)
 *
 */
object SyncManager {

    /**
     * Shared log tag, also used by the top-level helpers in this package.
     */
    internal const val TAG = "SyncManager"

    /**
     * Gate checked by addToSync, removeFromSync and startSync; when false they return null or Unit
     * at once and launch no work.
     */
    private const val ENABLED: Boolean = false

    /**
     * Initialize Synchronization systems (Journal...)
     */
    fun init(context: Context) {
        // Sets the lateinit web-service client and journal files; calling any method that reads
        // them before this throws UninitializedPropertyAccessException.
        wsClient = SyncWSClient(context, "")
        // journal add file
        mJournalAddFile = File(context.getExternalFilesDir(null), "journalPutSync")
        // journal delete file
        mJournalDeleteFile = File(context.getExternalFilesDir(null), "journalDeleteSync")
    }

    /**
     * Add Entities to Remote Sync Storage
     *
     * @param objArray Entities to add
     */
    fun addToSync(vararg objArray: Synchronizable) : Job? {
        // A null result tells callers there is no Job to join, which is why
        // writeAllEntitiesToJournalAddFile uses ?.join().
        if (!ENABLED)
            return null

        // Each call starts a new MainScope coroutine on the IO dispatcher, so calls are not
        // ordered against each other unless the caller joins the returned Job.
        return MainScope().launch(Dispatchers.IO) { addToSyncBody(objArray) }
    }

    /**
     * Remove Entities from Remote Sync Storage
     *
     * @param objArray Entities to remove
     */
    fun removeFromSync(vararg objArray: Synchronizable) : Job? {
        if (!ENABLED)
            return null

        // Runs removal as its own IO coroutine; the returned Job is the only handle for waiting on
        // it.
        return MainScope().launch(Dispatchers.IO) { RemoveFromSyncTask(objArray).run() }
    }

    /**
     * Requests the user account details and continues the synchronization in the callback
     */
    fun startSync() {
        if (!ENABLED)
            return
        // Sync goes on only through StartSyncResultListener once the account details come back;
        // this call returns before that happens.
        GigyaManager.getUserAccountDetails(StartSyncResultListener())
    }

    /**
     * Reads and decode JournalEntriy from File
     *
     * @param journalFile file with journal entries
     *
     * @return HashMap with journal entries
     */
    internal fun loadJournal(journalFile: File): HashMap<String, JournalEntry> {

        // A missing journal gives an empty map rather than an error, so a first run with no
        // journal behaves like an empty one.
        val map = HashMap<String, JournalEntry>()

        if (!journalFile.exists())
            return map

        Log.d(TAG, "loadJournal START: ${journalFile.absolutePath}")

        // These locals are copied into fresh Ref holders below, so whatever the line handler does
        // with its holders never flows back into them.
        var entryId: String? = null
        var entryTimestamp: Long = 0
        var entryType: Synchronizable.Type? = null
        var entryExtra: String? = null

        // Every line goes through JournalLineHandler, which shares the Ref holders across lines
        // and fills the map; the reader is consumed line by line.
        journalFile.reader().buffered().forEachLine(
            JournalLineHandler(
                Ref.ObjectRef(), Ref.ObjectRef<String>().apply { element = entryId },
                Ref.LongRef().apply { element = entryTimestamp },
                Ref.ObjectRef<Synchronizable.Type>().apply { element = entryType }, map))

        Log.d(TAG, "loadJournal END. There are ${map.size} entry")

        return map

    }

    // one line per entry: "id,timestamp,type"
    internal fun appendToJournal(journalFile: File, entryList: List<JournalEntry>) {
        // Locks on the File instance itself, so appends and cleanJournal exclude each other only
        // when callers pass the same object, such as mJournalAddFile or mJournalDeleteFile.
        synchronized(journalFile) {

            Log.d(TAG, "appendToJournal ${entryList.size} entries: START")

            // All entries are built into one string and written with a single appendText, so a
            // batch lands in one write instead of one per entry.
            journalFile.appendText(buildString {
                entryList.forEach {
                    // Example: an entry with id "v1" and syncTimestampSec 1700000000 gives a line
                    // starting "v1,1700000000," followed by its type value.
                    append("${it.syncId},${it.syncTimestampSec},${it.syncType.type}\n")
                }
            })

            Log.d(TAG, "appendToJournal END")
        }
    }

    /**
     * Empties the journal by truncating it to zero length; the file stays in place.
     */
    internal fun cleanJournal(journalFile: File) {
        synchronized(journalFile) {
            Log.d(TAG, "cleanFile $journalFile")
            // Holding the same lock as appendToJournal keeps a truncate from cutting into a batch
            // being appended.
            journalFile.writeText("")
        }
    }

    internal fun synchronize(userID: String, signature: String, timestamp: Long) {
        // Fire-and-forget: no Job is returned, so callers cannot wait for the sync to finish.
        MainScope().launch(Dispatchers.IO) { SynchronizeTask(userID, signature, timestamp).run() }
    }

    internal suspend fun executePushRequests(requestList: List<SyncWSClient.PostRequest>): Boolean = coroutineScope {
        // The coroutineScope is passed to the runner so any child coroutines it starts are awaited
        // before the Boolean result is returned.
        return@coroutineScope PushRequestsRunner(requestList).run(this)
    }

    internal suspend fun executeDeleteRequests(requestList: List<SyncWSClient.DeleteRequest>): Boolean = coroutineScope {
        // Any exception from the delete helper is logged and turned into false, so callers get a
        // plain failure flag instead of a thrown error.
        return@coroutineScope try {
            executeDeleteRequestsBody(requestList)
        } catch (e: Exception) {
            Log.e(TAG, "executeDeleteRequest FAIL: $e\n${e.stackTrace.contentToString()}")
            false
        }
    }

    /**
     * Runs on the calling thread and blocks it for three network round trips in turn.
     */
    internal fun executeFetchRequestAndImport(userID: String, token: String) {

        // Fetch, decode and import vehicles

        val vehicleFetchObj = SyncWSClient.FetchRequestObj(token, SyncWSClient.COLLECTION_VEHICLES)
        // A failed fetch is only logged; the later collections are still fetched and imported.
        var syncResult = wsClient.executeSync(SyncWSClient.FetchRequest(vehicleFetchObj))
        if (syncResult.success)
            importVehicles(userID, syncResult.data?.rawJSON)
        else
            Log.e(TAG, "Error importing vehicles - get response code: ${syncResult.code}")

        // Fetch, decode and import activities

        val activityFetchObj = SyncWSClient.FetchRequestObj(token, SyncWSClient.COLLECTION_ACTIVITIES)
        // syncResult is reused for each collection, so every check reads only the result of the
        // fetch just before it.
        syncResult = wsClient.executeSync(SyncWSClient.FetchRequest(activityFetchObj))
        if (syncResult.success)
            importActivities(userID, syncResult.data?.rawJSON)
        else
            Log.e(TAG, "Error importing activities - get response code: ${syncResult.code}")

        // Fetch, decode and import reminders

        val reminderFetchObj = SyncWSClient.FetchRequestObj(token, SyncWSClient.COLLECTION_REMINDERS)
        syncResult = wsClient.executeSync(SyncWSClient.FetchRequest(reminderFetchObj))
        if (syncResult.success)
            importReminders(userID, syncResult.data?.rawJSON)
        else
            Log.e(TAG, "Error importing reminders - get response code: ${syncResult.code}")

        // Update App Status
        DataManager.updateAppStatus()
    }

    /**
     * Merges the remote vehicle list into the user's stored vehicles: newer records are upserted,
     * and stored ones the loop never removes from the map are deleted.
     */
    private fun importVehicles(userId: String, json: String?) {

        // decode vehicles from json
        val vehicles: Array<Map<String, Any?>> = mMapper.fromJson(json, object : TypeToken<Array<Map<String, Any?>>>() {}.type)

        // Gson decodes JSON numbers in an untyped map as Double, which is why the TIMESTAMP and
        // date fields below are cast with as? Double.
        Log.d(TAG, "There are ${vehicles.size} vehicles to import")

        // prepare lists for insert and cleanup
        var insertOrUpdateList = ArrayList<Vehicle>()

        // Stored vehicles are keyed by serial, so remote IDs are matched against serial numbers.
        val vehicleStoredMap = AppDatabase.INSTANCE.vehicle()
            .getAll(userId).associateBy { it.serial }.toMutableMap()

        vehicles.forEach { vMap ->

            // prepare to decode JSON
            val id: String? = vMap["ID"] as? String
            // Remote TIMESTAMP is in seconds; e.g. 1700000000.0 becomes 1700000000000 ms.
            val timestamp: Long? = (vMap["TIMESTAMP"] as? Double)?.toLong()?.times(1000)

            // A record without ID or TIMESTAMP is skipped and left out of the map cleanup, so a
            // stored vehicle with that key stays in the map and is deleted below.
            if (id == null || timestamp == null) {
                Log.e(TAG, "Invalid vehicle: id $id, timestamp: $timestamp")
                // skip to next
                return@forEach
            }

            // stored and remote timestamps are compared in seconds
            val storedVehicle : Vehicle? = vehicleStoredMap[id]
            // Compared in whole seconds: stored 1700000000999 ms and remote 1700000000000 ms both
            // give 1700000000, so the stored row is kept and the remote one skipped.
            if ((storedVehicle != null) && (storedVehicle.updateTimestamp/1000) >= (timestamp/1000)) {
                Log.d(TAG, "Vehicle $id already inserted and updated, skip")
                // Removing the id marks the stored row as still present remotely, which protects
                // it from the delete step.
                vehicleStoredMap.remove(id)
                return@forEach
            }

            // decode vehicle

            val vehicle = vehicleFromJSON(id, userId, timestamp, vMap)

            Log.d(TAG, "Inserting vehicle $vehicle (ID: $id, TIMESTAMP: $timestamp)")

            // add (insert or update)
            insertOrUpdateList.add(vehicle)
            // Upserted ids are also taken out of the map, so only stored rows missing from the
            // remote list stay there.
            vehicleStoredMap.remove(id)
        }

        Log.d(TAG, "InsertOrUpdate ${insertOrUpdateList.size} vehicles")
        // Called even when the list is empty, with an empty vararg.
        AppDatabase.INSTANCE.vehicle().insertOrUpdate(*insertOrUpdateList.toTypedArray())

        // Whatever is left in the map had no matching valid remote record and is deleted for this
        // user.
        val deleteList = vehicleStoredMap.keys.toList()
        if (deleteList.isNotEmpty()) {
            Log.d(TAG, "Delete ${deleteList.size} vehicles")
            AppDatabase.INSTANCE.vehicle().deleteByIds(userId, deleteList)
        } else {
            Log.d(TAG, "No vehicles to delete")
        }
    }

    /**
     * Same merge as importVehicles, but stored rows are keyed by id and a record also needs
     * vehicle_id and a known type.
     */
    private fun importActivities(userId: String, json: String?){
        // decode activities from json
        val activities: Array<Map<String, Any?>> = mMapper.fromJson(json, object : TypeToken<Array<Map<String, Any?>>>() {}.type)

        Log.d(TAG, "There are ${activities.size} activities to import")

        // prepare lists for insert and cleanup
        var insertOrUpdateList = ArrayList<Activity>()

        val activitiesStoredMap = AppDatabase.INSTANCE.activity()
            .getAll(userId).associateBy { it.id }.toMutableMap()

        val conv = Activity.TypeConv()
        activities.forEach { aMap ->
            // prepare to decode JSON
            val id: String? = aMap["ID"] as? String
            val timestamp: Long? = (aMap["TIMESTAMP"] as? Double)?.toLong()?.times(1000)
            val vehicleId = aMap["vehicle_id"] as? String
            // A missing type becomes an empty string before conversion; a null result from the
            // converter makes the record invalid.
            val type: Activity.Type? = conv.toType(aMap["type"] as? String ?: "")

            // Invalid records keep their stored counterpart in the map, so that counterpart is
            // deleted by the cleanup at the end.
            if (id == null || timestamp == null || vehicleId == null || type == null) {
                Log.e(TAG, "invalid activity: id $id, timestamp: $timestamp")
                // skip to next
                return@forEach
            }

            // stored and remote timestamps are compared in seconds
            val storedActivity : Activity? = activitiesStoredMap[id]
            // Equal seconds count as already up to date, so a remote record wins only when it is
            // at least one whole second newer.
            if ((storedActivity != null) && (storedActivity.updateTimestamp/1000) >= (timestamp/1000)) {
                Log.d(TAG, "Activity $id already inserted and updated, skip")
                activitiesStoredMap.remove(id)
                return@forEach
            }

            // decode activity

            val activity = activityFromJSON(id, userId, vehicleId, type, timestamp, aMap)

            Log.d(TAG, "Inserting activity $activity (ID: $id, TIMESTAMP: $timestamp)")

            // add (insert or update)
            insertOrUpdateList.add(activity)
            activitiesStoredMap.remove(id)
        }

        Log.d(TAG, "InsertOrUpdate ${insertOrUpdateList.size} activities")
        AppDatabase.INSTANCE.activity().insertOrUpdate(*insertOrUpdateList.toTypedArray())

        // Remaining keys are the activity ids the remote list did not confirm.
        val deleteList = activitiesStoredMap.keys.toList()
        if (deleteList.isNotEmpty()) {
            Log.d(TAG, "Delete ${deleteList.size} activities")
            AppDatabase.INSTANCE.activity().deleteByIds(userId, deleteList)
        } else {
            Log.d(TAG, "No activities to delete")
        }
    }


    /**
     * Same merge pattern applied to reminders, keyed by id and needing vehicle_id and a known
     * type.
     */
    private fun importReminders(userId: String, json: String?) {
        // decode reminders from json
        val reminders: Array<Map<String, Any?>> = mMapper.fromJson( json, object : TypeToken<Array<Map<String, Any?>>>() {}.type)

        Log.d(TAG, "There are ${reminders.size} reminders to import")

        // prepare lists for insert and cleanup
        var insertOrUpdateList = ArrayList<Reminder>()

        val remindersStoredMap = AppDatabase.INSTANCE.reminder()
            .getAll(userId).associateBy { it.id }.toMutableMap()

        val conv = Reminder.TypeConv()
        reminders.forEach { aMap ->
            // prepare to decode JSON
            val id: String? = aMap["ID"] as? String
            // Seconds to milliseconds, e.g. 1700000000.0 becomes 1700000000000.
            val timestamp: Long? = (aMap["TIMESTAMP"] as? Double)?.toLong()?.times(1000)
            val vehicleId = aMap["vehicle_id"] as? String
            val type: Reminder.Type? = conv.toType(aMap["type"] as? String ?: "")

            if (id == null || timestamp == null || vehicleId == null || type == null) {
                Log.e(TAG, "Invalid reminder: id $id, timestamp: $timestamp")
                // skip to next
                return@forEach
            }

            // stored and remote timestamps are compared in seconds
            val storedReminder : Reminder? = remindersStoredMap[id]
            // A skipped reminder still counts as present remotely, so it is removed from the
            // cleanup map.
            if ((storedReminder != null) && (storedReminder.updateTimestamp/1000) >= (timestamp/1000)) {
                Log.d(TAG, "Reminder $id already inserted and updated, skip")
                remindersStoredMap.remove(id)
                return@forEach
            }

            // decode reminder

            val reminder = reminderFromJSON(id, userId, vehicleId, type, timestamp, aMap)

            Log.d(TAG, "Reminder to insertOrUpdate: $reminder (ID: $id, TIMESTAMP: $timestamp, type: $type)")

            // add (insert or update)
            insertOrUpdateList.add(reminder)
            remindersStoredMap.remove(id)
        }

        Log.d(TAG, "InsertOrUpdate ${insertOrUpdateList.size} reminders")
        AppDatabase.INSTANCE.reminder().insertOrUpdate(*insertOrUpdateList.toTypedArray())

        // Keys left here are reminders absent from the remote response or only present as invalid
        // records.
        val deleteList = remindersStoredMap.keys.toList()
        if (deleteList.isNotEmpty()) {
            Log.d(TAG, "Delete ${deleteList.size} reminders")
            AppDatabase.INSTANCE.reminder().deleteByIds(userId, deleteList)
        } else {
            Log.d(TAG, "No reminders to delete")
        }
    }

    /**
     * Queues every stored vehicle, activity and reminder of the user for upload, but only when the
     * add journal file does not exist yet.
     */
    internal suspend fun writeAllEntitiesToJournalAddFile(userId: String) {
        Log.d(TAG, "writeAllEntitiesToJournalAddFile")

        // first check: there are entities to write?
        if (mJournalAddFile.exists()) {
            Log.w(TAG, "no entities to write!")
            // An existing add journal stops the full export, so it runs at most once until that
            // file is removed.
            return
        }

        // Creating the file right away makes any later call take the early return above.
        mJournalAddFile.createNewFile()

        // get Vehicles and add them to synchronization
        val vehicles = AppDatabase.INSTANCE.vehicle().getAll(userId)
        // Joining each Job keeps vehicles queued before activities and activities before
        // reminders; when addToSync returns null, nothing is awaited.
        addToSync(*vehicles.toTypedArray())?.join()

        // get Activities and add them to synchronization
        val activities = AppDatabase.INSTANCE.activity().getAll(userId)
        addToSync(*activities.toTypedArray())?.join()

        // get Reminders and add them to synchronization
        val reminders = AppDatabase.INSTANCE.reminder().getAll(userId)
        addToSync(*reminders.toTypedArray())?.join()
    }

    /**
     * Builds the upload payload; times go out in seconds, matching what importVehicles multiplies
     * back by 1000.
     */
    internal fun vehicleToJSON(vehicle: Vehicle) : JsonObject {
        return JsonObject().apply {
            addProperty("ID", vehicle.syncId)
            addProperty("TIMESTAMP", vehicle.syncTimestampSec)
            addProperty("name", vehicle.name)
            addProperty("model", vehicle.model)
            addProperty("model_id", vehicle.modelId)
            addProperty("model_year", vehicle.modelYear)
            addProperty("engine", vehicle.engine)
            addProperty("total_mileage", vehicle.totalMileage)
            addProperty("is_associated", vehicle.isBTPaired)
            // Milliseconds to seconds; a null date is written as JSON null by Gson's addProperty.
            addProperty("last_service_date", vehicle.lastServiceDate?.div(1000))
            addProperty("last_date_for_charge", vehicle.lastDateForCharge)
            addProperty("imperial_distance", vehicle.isImperialDistance)
            addProperty("imperial_temperature", vehicle.isImperialTemperature)
            addProperty("vin", vehicle.vin)
        }
    }

    /**
     * Fields missing from the map or of another JSON type become null, and the three Boolean flags
     * default to false.
     */
    private fun vehicleFromJSON(id: String, userId: String, timestamp: Long, obj: Map<String, Any?>) : Vehicle {
        return Vehicle(id, userId).apply {
            updateTimestamp = timestamp
            name = obj["name"] as? String
            model = obj["model"] as? String
            modelId = obj["model_id"] as? String
            modelYear = obj["model_year"] as? String
            engine = obj["engine"] as? String
            totalMileage = obj["total_mileage"] as? Double
            isBTPaired = obj["is_associated"] as? Boolean ?: false
            // Seconds back to milliseconds, e.g. 1690000000.0 gives 1690000000000.
            lastServiceDate = (obj["last_service_date"] as? Double)?.toLong()?.times(1000)
            lastDateForCharge = obj["last_date_for_charge"] as? Double
            isImperialDistance = obj["imperial_distance"] as? Boolean ?: false
            isImperialTemperature = obj["imperial_temperature"] as? Boolean ?: false
            vin = obj["vin"] as? String
        }
    }

    /**
     * Start and end times are sent in seconds; numeric trip values are passed through unchanged.
     */
    internal fun activityToJSON(activity: Activity) : JsonObject {
        return JsonObject().apply {

            addProperty("ID", activity.syncId)
            addProperty("TIMESTAMP", activity.syncTimestampSec)
            addProperty("type", activity.type.code)
            addProperty("vehicle_id", activity.vehicleId)
            addProperty("start_timestamp", activity.timestamp / 1000)
            // Falls back to updateTimestamp when no end time is set; e.g. 1700000000500 ms is sent
            // as 1700000000.
            addProperty("end_timestamp", (activity.endTimestamp ?: activity.updateTimestamp) / 1000)
            addProperty("distance", activity.updatedValue)
            addProperty("average_trip_fuel_consumption", activity.avgTripFuelConsumption)
            addProperty("average_trip_energy_consumption", activity.avgTripEnergyConsumption)
            addProperty("trip_energy_consumption", activity.tripEnergyCons)
            addProperty("trip_earned_km", activity.tripEarnedKm)
            addProperty("trip_recovered_energy", activity.tripRecoveredEnergy)
            addProperty("eco_level_trip", activity.ecoLevelTrip)
            addProperty("delta_soc", activity.soc)
        }
    }

    /**
     * Missing or non-number fields decode to 0 for timestamps and 0.0 for measurements, so no
     * field of the result is left null.
     */
    private fun activityFromJSON(id: String, userId: String, vehicleId: String, type: Activity.Type,
                     timestamp: Long, obj: Map<String, Any?>) : Activity {

        return Activity(id, vehicleId, userId, type).apply {

            // A missing start_timestamp gives 0 * 1000, so the activity starts at epoch zero.
            this.timestamp = ((obj["start_timestamp"] as? Double)?.toLong() ?: 0) * 1000
            updateTimestamp = timestamp
            endTimestamp = ((obj["end_timestamp"] as? Double)?.toLong() ?: 0) * 1000
            updatedValue = obj["distance"] as? Double ?: 0.0
            tripEnergyCons = obj["trip_energy_consumption"] as? Double ?: 0.0
            tripEarnedKm = obj["trip_earned_km"] as? Double ?: 0.0
            tripRecoveredEnergy = obj["trip_recovered_energy"] as? Double ?: 0.0
            soc = obj["delta_soc"] as? Double ?: 0.0
            avgTripEnergyConsumption = obj["average_trip_energy_consumption"] as? Double ?: 0.0
            avgTripFuelConsumption = obj["average_trip_fuel_consumption"] as? Double ?: 0.0
            ecoLevelTrip = obj["eco_level_trip"] as? Double ?: 0.0

        }
    }

    /**
     * The due date goes out in seconds; a null due date becomes JSON null.
     */
    internal fun reminderToJSON(reminder: Reminder) : JsonObject {
        return JsonObject().apply {

            addProperty("ID", reminder.syncId)
            addProperty("TIMESTAMP", reminder.syncTimestampSec)
            addProperty("vehicle_id", reminder.vehicleId)
            addProperty("type", reminder.type.code)
            addProperty("name", reminder.name)
            addProperty("due_date", reminder.dueDate?.div(1000))
            addProperty("done", reminder.done)
        }
    }

    /**
     * Both timestamp and updateTimestamp are set to the record's TIMESTAMP in milliseconds.
     */
    private fun reminderFromJSON(id: String, userId: String, vehicleId: String, type: Reminder.Type,
                                 timestamp: Long, obj: Map<String, Any?>) : Reminder {
        return Reminder(id, vehicleId, userId, type).apply {
            this.timestamp = timestamp
            updateTimestamp = timestamp
            name = obj["name"] as? String
            // Seconds to milliseconds; a missing or non-number due_date stays null.
            dueDate = (obj["due_date"] as? Double)?.toLong()?.times(1000)
            done = obj["done"] as? Boolean ?: false
        }
    }

    /**
     * Small Synchronizable holding only id, timestamp in seconds and type, used for the journal
     * maps that loadJournal returns.
     */
    internal class JournalEntry(override val syncId: String, override val syncTimestampSec: Long, override val syncType: Synchronizable.Type) : Synchronizable {
        override fun toString() : String {
            return "$syncId, $syncTimestampSec, $syncType"
        }
    }

    /**
     * Set only by init; reading it earlier throws.
     */
    internal lateinit var wsClient : SyncWSClient
    /**
     * A Gson instance with default settings, shared by all three imports.
     */
    internal val mMapper = GsonBuilder().run {

        create()
    }

    /**
     * Journal of pending adds; its existence also guards writeAllEntitiesToJournalAddFile.
     */
    internal lateinit var mJournalAddFile : File
    /**
     * Journal of pending deletes, written in the same line format as the add journal.
     */
    internal lateinit var mJournalDeleteFile : File

}
