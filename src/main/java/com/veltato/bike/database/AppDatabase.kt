/*
 * Defines the Room database that holds the app's vehicles, users, activities, reminders, notes,
 * services, navigator licenses, routes and SOS connections, and exposes one DAO per area. `init`
 * must run once before any code reads `INSTANCE`; it builds the single shared database through
 * `createInstance`. When the file on disk has an older schema version, Room chains the migration
 * objects below in version order up to 13. For example, a version 9 file runs 9→10, 10→11, 11→12
 * and 12→13 in turn. If Room finds no path, or the file is newer than 13, it drops and recreates
 * all tables instead.
 */
package com.veltato.bike.database

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.veltato.bike.database.dao.ActivityDao
import com.veltato.bike.database.dao.NavigatorLicenseDao
import com.veltato.bike.database.dao.ReminderDao
import com.veltato.bike.database.dao.ReminderWithVehicleDao
import com.veltato.bike.database.dao.RouteDao
import com.veltato.bike.database.dao.ServiceDao
import com.veltato.bike.database.dao.SosConnectionDao
import com.veltato.bike.database.dao.UserDao
import com.veltato.bike.database.dao.VehicleDao
import com.veltato.bike.database.entities.Activity
import com.veltato.bike.database.entities.NavigatorLicenseEntity
import com.veltato.bike.database.entities.Notes
import com.veltato.bike.database.entities.Reminder
import com.veltato.bike.database.entities.RouteEntity
import com.veltato.bike.database.entities.Service
import com.veltato.bike.database.entities.SosConnectionEntity
import com.veltato.bike.database.entities.User
import com.veltato.bike.database.entities.Vehicle
import java.util.UUID

/**
 * Room compares the version stored in the file with 13 to decide which migrations to run, so
 * raising it requires a matching new Migration ending at the new number.
 */
@Database(
    entities = [
        Vehicle::class, User::class, Activity::class, Reminder::class, Notes::class, Service::class,
        NavigatorLicenseEntity::class, RouteEntity::class, SosConnectionEntity::class
    ],
    version = 13,
    exportSchema = true
)
/**
 * Converters registered here apply to every entity and DAO of this database, not only to the
 * entity class each one is nested in.
 */
@TypeConverters(Activity.TypeConv::class, Reminder.TypeConv::class, RouteEntity.PointConverter::class)
abstract class AppDatabase : RoomDatabase() {
    /**
     * Room generates the bodies of these abstract accessors; each returns the DAO bound to this
     * database instance.
     */
    abstract fun users(): UserDao
    abstract fun vehicle(): VehicleDao
    abstract fun activity(): ActivityDao
    abstract fun reminder(): ReminderDao
    abstract fun navigatorLicense(): NavigatorLicenseDao
    abstract fun route(): RouteDao
    abstract fun reminderWithVehicle(): ReminderWithVehicleDao
    abstract fun service(): ServiceDao
    abstract fun sosConnection(): SosConnectionDao

    companion object {
        private const val DATABASE_NAME = "veltato_db"
        /**
         * Holds the name handed to Room's builder; it is assigned in `init` and must be set before
         * `createInstance` reads it, or lateinit throws.
         */
        private lateinit var databaseAbsolutePath: String

        @JvmStatic
        lateinit var INSTANCE: AppDatabase
            private set

        /**
         * Calling this again builds a second Room instance and replaces the reference, while code
         * still holding the old one keeps using it.
         */
        fun init(context: Context) {
            // A bare name rather than a path, so Room places the file in the app's default
            // database directory.
            databaseAbsolutePath = DATABASE_NAME
            INSTANCE = createInstance(context)
        }

        private fun createInstance(context: Context): AppDatabase {

            // The lock covers only building the instance; the assignment to INSTANCE in `init`
            // happens after it is released.
            synchronized(AppDatabase::class) {
                // allowMainThreadQueries stops Room from throwing when DAO calls run on the UI
                // thread. The two destructive fallbacks wipe all data when no migration chain
                // covers the upgrade or when the stored version is higher than 13.
                return Room.databaseBuilder(
                    context,
                    AppDatabase::class.java,
                    databaseAbsolutePath
                ).allowMainThreadQueries()
                    .fallbackToDestructiveMigration()
                    .fallbackToDestructiveMigrationOnDowngrade()
                    .addMigrations(MIGRATION_1_TO_2)
                    .addMigrations(MIGRATION_2_TO_3)
                    .addMigrations(MIGRATION_3_TO_4)
                    .addMigrations(MIGRATION_4_TO_5)
                    .addMigrations(MIGRATION_5_TO_6)
                    .addMigrations(MIGRATION_6_TO_7)
                    .addMigrations(MIGRATION_7_TO_8)
                    .addMigrations(MIGRATION_8_TO_9)
                    .addMigrations(MIGRATION_9_TO_10)
                    .addMigrations(MIGRATION_10_TO_11)
                    .addMigrations(MIGRATION_11_TO_12)
                    .addMigrations(MIGRATION_12_TO_13)
                    .build()
            }
        }

        private val MIGRATION_1_TO_2: Migration = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing vehicle rows get NULL in the new column.
                database.execSQL("ALTER TABLE Vehicle ADD COLUMN hasNavigator INTEGER DEFAULT null")
            }
        }

        private val MIGRATION_2_TO_3: Migration = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // The composite foreign key requires every reminder's (vehicleId, userId) pair to
                // exist as (serial, userId) in Vehicle, and deleting that vehicle or the user
                // deletes its reminders.
                database.execSQL("CREATE TABLE IF NOT EXISTS `Reminder` (\n" +
                    "  `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n" +
                    "  `vehicleId` VARCHAR(256) NOT NULL,\n" +
                    "  `userId` VARCHAR(256) NOT NULL,\n" +
                    "  `type` TEXT NOT NULL,\n" +
                    "  `name` TEXT,\n" +
                    "  `timestamp` BIGINT NOT NULL,\n" +
                    "  `updateTimestamp` BIGINT NOT NULL,\n" +
                    "  `dueDate` BIGINT,\n" +
                    "  `done` INTEGER NOT NULL,\n" +
                    "  CONSTRAINT fk_vehicle FOREIGN KEY(`vehicleId`, `userId`) REFERENCES Vehicle(`serial`, `userId`) ON DELETE CASCADE,\n" +
                    "  CONSTRAINT fk_user FOREIGN KEY(`userId`) REFERENCES User(`id`) ON DELETE CASCADE\n" +
                    ")")
                // Index names follow Room's index_<table>_<columns> pattern, because Room checks
                // the migrated schema against the entity definitions and fails on a mismatch.
                database.execSQL("CREATE INDEX index_Reminder_userId ON Reminder(userId)")
                database.execSQL("CREATE INDEX index_Reminder_vehicleId_userId ON Reminder(vehicleId, userId)")
                // This step also adds the Activity index, which is unrelated to Reminder but goes
                // in the same version step.
                database.execSQL("CREATE INDEX index_Activity_vehicleId_userId ON Activity(vehicleId, userId)")
            }
        }

        private val MIGRATION_3_TO_4: Migration = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Switches the reminder key from an autoincrement integer to text. SQLite cannot
                // change a primary key in place, so the table is rebuilt under a temporary name.
                database.execSQL("CREATE TABLE IF NOT EXISTS `Reminder2` (\n" +
                    "  `id` VARCHAR(256) PRIMARY KEY NOT NULL,\n" +
                    "  `vehicleId` VARCHAR(256) NOT NULL,\n" +
                    "  `userId` VARCHAR(256) NOT NULL,\n" +
                    "  `type` TEXT NOT NULL,\n" +
                    "  `name` TEXT,\n" +
                    "  `timestamp` BIGINT NOT NULL,\n" +
                    "  `updateTimestamp` BIGINT NOT NULL,\n" +
                    "  `dueDate` BIGINT,\n" +
                    "  `done` INTEGER NOT NULL,\n" +
                    "  CONSTRAINT fk_vehicle FOREIGN KEY(`vehicleId`, `userId`) REFERENCES Vehicle(`serial`, `userId`) ON DELETE CASCADE,\n" +
                    "  CONSTRAINT fk_user FOREIGN KEY(`userId`) REFERENCES User(`id`) ON DELETE CASCADE\n" +
                    ")")
                database.execSQL("CREATE INDEX index_Reminder2_userId ON Reminder2(userId)")
                database.execSQL("CREATE INDEX index_Reminder2_vehicleId_userId ON Reminder2(vehicleId, userId)")

                // The old integer id is selected but never read, because each row receives a new
                // key.
                val cursor = database.query("SELECT id, vehicleId, userId, type, name, timestamp, updateTimestamp, dueDate, done FROM Reminder")
                val vehicleIdIdx = cursor.getColumnIndex("vehicleId")
                val userIdIdx = cursor.getColumnIndex("userId")
                val typeIdx = cursor.getColumnIndex("type")
                val nameIdx = cursor.getColumnIndex("name")
                val timestampIdx = cursor.getColumnIndex("timestamp")
                val updateTimestampIdx = cursor.getColumnIndex("updateTimestamp")
                val dueDateIdx = cursor.getColumnIndex("dueDate")
                val doneIdx = cursor.getColumnIndex("done")
                // The copy loop runs in one transaction, so the inserts are committed together
                // rather than one by one.
                database.beginTransaction()
                while (cursor.moveToNext()) {
                    // Every copied reminder gets a fresh random UUID. For example, an old row with
                    // id 5 becomes a row keyed by a new 36-character string, with the link to 5
                    // lost.
                    val id = UUID.randomUUID().toString()
                    val vehicleId = cursor.getString(vehicleIdIdx)
                    val userId = cursor.getString(userIdIdx)
                    val type = cursor.getString(typeIdx)
                    val name = cursor.getString(nameIdx)
                    val timestamp = cursor.getLong(timestampIdx)
                    val updateTimestamp = cursor.getLong(updateTimestampIdx)
                    // A NULL due date is checked explicitly so it is written back as NULL instead
                    // of being read as a number.
                    val dueDate = if (cursor.isNull(dueDateIdx)) null else cursor.getLong(dueDateIdx)
                    val done = cursor.getInt(doneIdx)
                    database.execSQL("INSERT INTO Reminder2 (id, vehicleId, userId, type, name, timestamp, updateTimestamp, dueDate, done) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                                arrayOf<Any?>(id, vehicleId, userId, type, name, timestamp, updateTimestamp, dueDate, done))
                }
                database.setTransactionSuccessful()
                database.endTransaction()
                cursor.close()

                // Dropping the old table also drops its two indexes. After the rename, the indexes
                // created on Reminder2 keep their Reminder2 names, because SQLite does not rename
                // indexes.
                database.execSQL("DROP TABLE Reminder")
                database.execSQL("ALTER TABLE Reminder2 RENAME TO Reminder")
            }
        }

        private val MIGRATION_4_TO_5: Migration = object : Migration(4, 5) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing reminders get NULL notes.
                database.execSQL("ALTER TABLE Reminder ADD COLUMN notes TEXT DEFAULT null")
            }
        }

        private val MIGRATION_5_TO_6: Migration = object : Migration(5, 6) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing activities start with a counter of 0 rather than NULL.
                database.execSQL("ALTER TABLE Activity ADD COLUMN tractionControlCounter INTEGER DEFAULT 0")
            }
        }

        private val MIGRATION_6_TO_7: Migration = object : Migration(6, 7) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // A service record is keyed by vehicle, plan and user, so one row exists per plan
                // for each vehicle of a user. It cascades on deletion of the vehicle or the user,
                // like Reminder.
                database.execSQL("CREATE TABLE IF NOT EXISTS `Service` (\n" +
                    "  `vehicleId` VARCHAR(256) NOT NULL,\n" +
                    "  `planId` VARCHAR(256) NOT NULL,\n" +
                    "  `userId` VARCHAR(256) NOT NULL,\n" +
                    "  `km` BIGINT NOT NULL,\n" +
                    "  `date` BIGINT NOT NULL,\n" +
                    "  `dealerId` TEXT,\n" +
                    "  `dealerName` TEXT,\n" +
                    "  `operations` TEXT NOT NULL,\n" +
                    "  `notes` TEXT,\n" +
                    "  `timestamp` BIGINT NOT NULL,\n" +
                    "  `updateTimestamp` BIGINT NOT NULL,\n" +
                    "  CONSTRAINT fk_vehicle FOREIGN KEY(`vehicleId`, `userId`) REFERENCES Vehicle(`serial`, `userId`) ON DELETE CASCADE,\n" +
                    "  CONSTRAINT fk_user FOREIGN KEY(`userId`) REFERENCES User(`id`) ON DELETE CASCADE,\n" +
                    "  PRIMARY KEY (`vehicleId`, `planId`, `userId`)\n" +
                    ")")
                database.execSQL("CREATE INDEX index_Service_userId ON Service(userId)")
                database.execSQL("CREATE INDEX index_Service_vehicleId_userId ON Service(vehicleId, userId)")
                // The column is declared without a default, so existing vehicles get NULL.
                database.execSQL("ALTER TABLE Vehicle ADD COLUMN batteryCapacity DOUBLE")
            }
        }

        private val MIGRATION_7_TO_8: Migration = object : Migration(7, 8) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // `_id` is nullable and not the key; the key (vid, user_id) allows at most one
                // license row per vehicle per user.
                database.execSQL("CREATE TABLE IF NOT EXISTS `tbl_navigator_license` (\n" +
                    "  `_id` VARCHAR(256),\n" +
                    "  `user_id` VARCHAR(256) NOT NULL,\n" +
                    "  `vid` VARCHAR(256) NOT NULL,\n" +
                    "  `ts` BIGINT NOT NULL,\n" +
                    "  `exp` BIGINT NOT NULL,\n" +
                    "  `brand` VARCHAR(256) NOT NULL,\n" +
                    "  `model` VARCHAR(256) NOT NULL,\n" +
                    "  `status` VARCHAR(256) NOT NULL,\n" +
                    "  CONSTRAINT fk_user FOREIGN KEY(`user_id`) REFERENCES User(`id`) ON DELETE CASCADE,\n" +
                    "  CONSTRAINT fk_vehicle FOREIGN KEY(`vid`, `user_id`) REFERENCES Vehicle(`serial`, `userId`) ON DELETE CASCADE,\n" +
                    "  PRIMARY KEY (`vid`, `user_id`)\n" +
                    ")")
                database.execSQL("CREATE INDEX index_tbl_navigator_license_user_id ON tbl_navigator_license(user_id)")
                database.execSQL("CREATE INDEX index_tbl_navigator_license_vid_user_id ON tbl_navigator_license(vid, user_id)")
            }
        }

        private val MIGRATION_8_TO_9: Migration = object : Migration(8, 9) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Routes are keyed by `_id` and belong to a user through user_id. Deleting the
                // user removes their routes.
                database.execSQL("CREATE TABLE IF NOT EXISTS `tbl_route` (\n" +
                    "  `_id` VARCHAR(256) NOT NULL,\n" +
                    "  `user_id` VARCHAR(256) NOT NULL,\n" +
                    "  `title` VARCHAR(256),\n" +
                    "  `waypointCount` INTEGER NOT NULL,\n" +
                    "  `duration` INTEGER NOT NULL,\n" +
                    "  `distance` INTEGER NOT NULL,\n" +
                    "  `thumbnailPath` VARCHAR(256),\n" +
                    "  `gpxPath` VARCHAR(256),\n" +
                    "  `status` INTEGER NOT NULL,\n" +
                    "  `paused_point_index` INTEGER NOT NULL,\n" +
                    "  `display_order_index` INTEGER NOT NULL,\n" +
                    "  `createdAt` BIGINT NOT NULL,\n" +
                    "  CONSTRAINT fk_user FOREIGN KEY(`user_id`) REFERENCES User(`id`) ON DELETE CASCADE,\n" +
                    "  PRIMARY KEY (`_id`)\n" +
                    ")")
                // This index name is recreated by hand in the 12→13 rebuild, so both places must
                // agree.
                database.execSQL("CREATE INDEX index_tbl_route_user_id ON tbl_route(user_id)")
            }
        }

        private val MIGRATION_9_TO_10: Migration = object : Migration(9, 10) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // This table has no foreign key and no index, so its rows are not removed when a
                // user or vehicle is deleted. primaryContact defaults to 0 for inserts that omit
                // it.
                database.execSQL("CREATE TABLE IF NOT EXISTS `tbl_sos_connection` (\n" +
                    "  `_id` VARCHAR(256) NOT NULL,\n" +
                    "  `sender_name` VARCHAR(256) NOT NULL,\n" +
                    "  `sender_email` VARCHAR(256) NOT NULL,\n" +
                    "  `recipient_name` VARCHAR(256) NOT NULL,\n" +
                    "  `recipient_email` VARCHAR(256) NOT NULL,\n" +
                    "  `recipient_phone` VARCHAR(256),\n" +
                    "  `recipient_relationship` VARCHAR(256),\n" +
                    "  `status` VARCHAR(256) NOT NULL,\n" +
                    "  `primaryContact` INTEGER DEFAULT 0,\n" +
                    "  PRIMARY KEY (`_id`)\n" +
                    ")")
            }
        }

        private val MIGRATION_10_TO_11: Migration = object : Migration(10, 11) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Existing vehicles get NULL for realVin, while dbs starts at 0.
                database.execSQL("ALTER TABLE Vehicle ADD COLUMN realVin TEXT")
                database.execSQL("ALTER TABLE Vehicle ADD COLUMN dbs INTEGER DEFAULT 0")
            }
        }

        /**
         * 10→11 already adds realVin, and SQLite rejects ADD COLUMN for a name that already
         * exists. The column is therefore looked up first so that this step cannot fail on it.
         */
        private val MIGRATION_11_TO_12: Migration = object : Migration(11, 12) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // ellenőrizzük hagy a realVin már létezik-e
                val cursor = database.query("PRAGMA table_info(Vehicle);")
                // A null cursor counts as "column absent", which leads to the ALTER below.
                val hasColumn = cursor?.let {
                    var exists = false
                    val nameIndex = it.getColumnIndex("name")
                    while (it.moveToNext()) {
                        if (nameIndex >= 0 && it.getString(nameIndex) == "realVin") {
                            exists = true
                            break
                        }
                    }
                    // The cursor is closed before the value is returned and before any ALTER runs.
                    it.close()
                    exists
                } ?: false

                // Ha nem létezik akkor hozzáadjuk
                if (!hasColumn) {
                    // When added here, existing vehicles get an empty string. A file that passed
                    // through 10→11 already has the column, so this is skipped and its rows keep
                    // NULL; the two paths leave different values in the same column.
                    database.execSQL("ALTER TABLE Vehicle ADD COLUMN realVin TEXT DEFAULT ''")
                }
            }
        }

        // Rebuilds tbl_route with a remaining_points column in place of paused_point_index,
        // copying over the remaining columns.
        private val MIGRATION_12_TO_13: Migration = object : Migration(12, 13) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // SQLite cannot drop or rename a column in place on all supported versions, so the
                // table is rebuilt under a new name and swapped in.
                database.execSQL("CREATE TABLE IF NOT EXISTS `tbl_route_new` (\n" +
                    "  `_id` VARCHAR(256) NOT NULL,\n" +
                    "  `user_id` VARCHAR(256) NOT NULL,\n" +
                    "  `title` VARCHAR(256),\n" +
                    "  `waypointCount` INTEGER NOT NULL,\n" +
                    "  `duration` INTEGER NOT NULL,\n" +
                    "  `distance` INTEGER NOT NULL,\n" +
                    "  `thumbnailPath` VARCHAR(256),\n" +
                    "  `gpxPath` VARCHAR(256),\n" +
                    "  `status` INTEGER NOT NULL,\n" +
                    "  `remaining_points` VARCHAR(256),\n" +
                    "  `display_order_index` INTEGER NOT NULL,\n" +
                    "  `createdAt` BIGINT NOT NULL,\n" +
                    "  CONSTRAINT fk_user FOREIGN KEY(`user_id`) REFERENCES User(`id`) ON DELETE CASCADE,\n" +
                    "  PRIMARY KEY (`_id`)\n" +
                    ")")
                // remaining_points is absent from both column lists, so every copied route gets
                // NULL there, and the paused_point_index values are not carried over.
                database.execSQL("INSERT INTO tbl_route_new (`_id`, user_id, title, waypointCount, duration, distance, thumbnailPath, gpxPath, status, display_order_index, createdAt) " +
                    "SELECT `_id`, user_id, title, waypointCount, duration, distance, thumbnailPath, gpxPath, status, display_order_index, createdAt FROM tbl_route")
                // Dropping the old table also drops index_tbl_route_user_id, which frees the name
                // for the index recreated after the rename.
                database.execSQL("DROP TABLE tbl_route")
                database.execSQL("ALTER TABLE tbl_route_new RENAME TO tbl_route")
                // Without this step the rebuilt table would lack the index Room expects, and
                // schema validation after migration would fail.
                database.execSQL("CREATE INDEX index_tbl_route_user_id ON tbl_route(user_id)")
            }
        }
    }
}
