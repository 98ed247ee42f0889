/*
 * Maps Vehicle objects to and from rows of the SQLite table Vehicle through Room, finding rows by
 * the pair of serial and userId. Four statement adapters are built once in the constructor, for
 * plain insert, insert-or-ignore, delete and update, and they hold the SQL text and the column
 * binding. Every write method runs inside a transaction on the one shared RoomDatabase. Read
 * methods bind userId plus any serial arguments into pooled queries, then copy each cursor row,
 * column by column, into a new Vehicle. Blocking, coroutine and LiveData variants share the same
 * SQL and differ only in where and when the query runs.
 */
package com.veltato.bike.database.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.lifecycle.LiveData;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomDatabaseKt;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.veltato.bike.database.entities.Vehicle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Overrides VehicleDao's methods with SQL that is bound by hand. For insertOrUpdate and
 * insertOrUpdateAsync it only adds a transaction around the inherited bodies. The annotation
 * silences unchecked-conversion warnings for the whole class.
 */
@SuppressWarnings("unchecked")
public final class VehicleDao_Impl extends VehicleDao {
  /**
   * The one database that every adapter, transaction and query here runs against. Changes commit
   * only when the outermost transaction on it ends after being marked successful, so a write
   * method called inside another transaction joins that outer transaction.
   */
  private final RoomDatabase __db;

  /**
   * Insert adapter with the ABORT conflict rule: a row that breaks a uniqueness or not-null
   * constraint makes the statement throw instead of replacing or skipping anything. Both insert
   * overloads use it.
   */
  private final EntityInsertionAdapter<Vehicle> __insertionAdapterOfVehicle;

  /**
   * Same column list and binding as the ABORT adapter, but with the IGNORE rule. A conflicting row
   * is skipped and reported as row id -1 rather than throwing. Every insertOrIgnore variant,
   * blocking and suspending, goes through this adapter.
   */
  private final EntityInsertionAdapter<Vehicle> __insertionAdapterOfVehicle_1;

  /**
   * Delete adapter that matches rows by serial and userId only. The other fields of the passed
   * Vehicle play no part, so an outdated object still deletes its row.
   */
  private final EntityDeletionOrUpdateAdapter<Vehicle> __deletionAdapterOfVehicle;

  /**
   * Update adapter that rewrites all 28 columns of the row matched by serial and userId. Its count
   * of changed rows becomes the int result of update and updateAsync.
   */
  private final EntityDeletionOrUpdateAdapter<Vehicle> __updateAdapterOfVehicle;

  /**
   * Builds the four statement adapters against the given database. Here the adapters only receive
   * their SQL text and binding code; their statements are compiled and reused when a write method
   * first uses them.
   */
  public VehicleDao_Impl(RoomDatabase __db) {
    this.__db = __db;
    // Adapter used by the two insert overloads. For each Vehicle it binds all 28 parameters anew,
    // so no value carries over from the object inserted before.
    this.__insertionAdapterOfVehicle = new EntityInsertionAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        // The column order here fixes the parameter indexes used by bind below: serial is 1,
        // userId is 2, and so on up to updateTimestamp at 28. Adding or moving a column means
        // changing this list, the count of ? marks and every index in bind together, and the same
        // in the IGNORE and UPDATE adapters.
        return "INSERT OR ABORT INTO `Vehicle` (`serial`,`userId`,`isBTPaired`,`name`,`vin`,`realVin`,`dbs`,`modelYear`,`lastServiceDate`,`lastServiceKm`,`engine`,`imageFileName`,`registrationImageFileName`,`model`,`modelId`,`hasNavigator`,`totalMileage`,`isImperialDistance`,`isImperialTemperature`,`fuelLevel`,`batteryLevel`,`totalEvaluation`,`soc`,`engineAlarm`,`chargesNumber`,`lastDateForCharge`,`batteryCapacity`,`updateTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Writes one Vehicle's fields into the 28 placeholders. A nullable field that is null gets
      // bindNull. isBTPaired, the two imperial flags and updateTimestamp are bound with no null
      // check, so those columns always receive a number from this path.
      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        // A null serial is stored as SQL NULL. Such a row can never be found by the serial = ?
        // lookups, delete or update, because NULL never equals anything in SQL.
        if (value.getSerial() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSerial());
        }
        // userId is nullable here like serial. A row stored with a NULL userId is never returned
        // by the userId = ? reads, because the comparison is never true.
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        // SQLite has no boolean type, so the flag is stored as the integer 1 for true and 0 for
        // false. The readers below turn any non-zero value back into true.
        final int _tmp;
        _tmp = value.isBTPaired() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        // Text fields such as name, vin and realVin all follow the same pattern: NULL when the
        // getter returns null, otherwise the string unchanged. An empty string stays an empty
        // string and is not turned into NULL.
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getVin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVin());
        }
        if (value.getRealVin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRealVin());
        }
        if (value.getDbs() == null) {
          stmt.bindNull(7);
        } else {
          // getDbs returns a boxed number. It is checked for null above, then unboxed and widened
          // to a long for bindLong. The read side narrows it back with getInt.
          stmt.bindLong(7, value.getDbs());
        }
        if (value.getModelYear() == null) {
          stmt.bindNull(8);
        } else {
          // modelYear is stored as text, not as a number, so SQL compares and sorts its values as
          // strings.
          stmt.bindString(8, value.getModelYear());
        }
        if (value.getLastServiceDate() == null) {
          stmt.bindNull(9);
        } else {
          // lastServiceDate is written as a 64-bit integer. The readers restore it with getLong
          // into a nullable Long, so its full range survives the round trip.
          stmt.bindLong(9, value.getLastServiceDate());
        }
        if (value.getLastServiceKm() == null) {
          stmt.bindNull(10);
        } else {
          // Decimal fields such as lastServiceKm go through bindDouble and come back through
          // getDouble. They keep floating-point precision and are not rounded to integers.
          stmt.bindDouble(10, value.getLastServiceKm());
        }
        if (value.getEngine() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEngine());
        }
        if (value.getImageFileName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageFileName());
        }
        if (value.getRegistrationImageFileName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRegistrationImageFileName());
        }
        if (value.getModel() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getModel());
        }
        if (value.getModelId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getModelId());
        }
        // hasNavigator has three states. null, false and true become NULL, 0 and 1, which keeps
        // "unknown" separate from "no". The intermediate Integer lets one null test decide between
        // bindNull and bindLong.
        final Integer _tmp_1;
        if (value.getHasNavigator() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getHasNavigator() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_1);
        }
        if (value.getTotalMileage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getTotalMileage());
        }
        // The two unit flags are read without a null check, like isBTPaired, so they always store
        // 0 or 1.
        final int _tmp_2;
        _tmp_2 = value.isImperialDistance() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isImperialTemperature() ? 1 : 0;
        stmt.bindLong(19, _tmp_3);
        if (value.getFuelLevel() == null) {
          stmt.bindNull(20);
        } else {
          // fuelLevel is bound as an integer, while batteryLevel and soc below are bound as
          // doubles. Each reader uses the matching cursor getter, so changing a field's type means
          // editing both the binding and every reader.
          stmt.bindLong(20, value.getFuelLevel());
        }
        if (value.getBatteryLevel() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getBatteryLevel());
        }
        if (value.getTotalEvaluation() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getTotalEvaluation());
        }
        if (value.getSoc() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getSoc());
        }
        if (value.getEngineAlarm() == null) {
          stmt.bindNull(24);
        } else {
          // engineAlarm and chargesNumber are stored as integers, with NULL when the getter
          // returns null.
          stmt.bindLong(24, value.getEngineAlarm());
        }
        if (value.getChargesNumber() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getChargesNumber());
        }
        if (value.getLastDateForCharge() == null) {
          stmt.bindNull(26);
        } else {
          // lastDateForCharge is written as a floating-point number, unlike lastServiceDate, which
          // goes through bindLong. The readers mirror each choice, so each value comes back with
          // the type it was written with.
          stmt.bindDouble(26, value.getLastDateForCharge());
        }
        if (value.getBatteryCapacity() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getBatteryCapacity());
        }
        // updateTimestamp is bound with no null check, so every row written by this adapter
        // carries a number in this column.
        stmt.bindLong(28, value.getUpdateTimestamp());
      }
    };
    // Second insert adapter. Only the conflict clause in its SQL differs from the first one; its
    // bind method repeats the same 28 indexes.
    this.__insertionAdapterOfVehicle_1 = new EntityInsertionAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        // With OR IGNORE, a conflicting row leaves the existing row untouched, including its
        // updateTimestamp, and no exception reaches the caller.
        return "INSERT OR IGNORE INTO `Vehicle` (`serial`,`userId`,`isBTPaired`,`name`,`vin`,`realVin`,`dbs`,`modelYear`,`lastServiceDate`,`lastServiceKm`,`engine`,`imageFileName`,`registrationImageFileName`,`model`,`modelId`,`hasNavigator`,`totalMileage`,`isImperialDistance`,`isImperialTemperature`,`fuelLevel`,`batteryLevel`,`totalEvaluation`,`soc`,`engineAlarm`,`chargesNumber`,`lastDateForCharge`,`batteryCapacity`,`updateTimestamp`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
      }

      // Must keep exactly the parameter order of the ABORT adapter's bind. Both follow the column
      // list of their own INSERT text, and the two lists are identical.
      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        // Same null handling per field as the first adapter: a null getter value becomes SQL NULL,
        // never an empty string or a zero.
        if (value.getSerial() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSerial());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        // Same 1/0 encoding as the ABORT adapter, so rows written by either insert path read back
        // the same way.
        final int _tmp;
        _tmp = value.isBTPaired() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getVin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVin());
        }
        if (value.getRealVin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRealVin());
        }
        if (value.getDbs() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDbs());
        }
        if (value.getModelYear() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModelYear());
        }
        if (value.getLastServiceDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLastServiceDate());
        }
        if (value.getLastServiceKm() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getLastServiceKm());
        }
        if (value.getEngine() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEngine());
        }
        if (value.getImageFileName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageFileName());
        }
        if (value.getRegistrationImageFileName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRegistrationImageFileName());
        }
        if (value.getModel() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getModel());
        }
        if (value.getModelId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getModelId());
        }
        // A null hasNavigator stays NULL on this path too, so rows inserted through IGNORE keep
        // the three states apart.
        final Integer _tmp_1;
        if (value.getHasNavigator() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getHasNavigator() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_1);
        }
        if (value.getTotalMileage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getTotalMileage());
        }
        final int _tmp_2;
        _tmp_2 = value.isImperialDistance() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isImperialTemperature() ? 1 : 0;
        stmt.bindLong(19, _tmp_3);
        if (value.getFuelLevel() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getFuelLevel());
        }
        if (value.getBatteryLevel() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getBatteryLevel());
        }
        if (value.getTotalEvaluation() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getTotalEvaluation());
        }
        if (value.getSoc() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getSoc());
        }
        if (value.getEngineAlarm() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getEngineAlarm());
        }
        if (value.getChargesNumber() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getChargesNumber());
        }
        if (value.getLastDateForCharge() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getLastDateForCharge());
        }
        if (value.getBatteryCapacity() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getBatteryCapacity());
        }
        // Last parameter, as in the ABORT adapter. Through either insert path, updateTimestamp
        // always receives a value.
        stmt.bindLong(28, value.getUpdateTimestamp());
      }
    };
    // Delete adapter. It binds only the two key parameters, one for each placeholder in its WHERE
    // clause.
    this.__deletionAdapterOfVehicle = new EntityDeletionOrUpdateAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        // Both conditions must hold, so a row is deleted only when both serial and userId match. A
        // Vehicle with the right serial but another userId removes nothing.
        return "DELETE FROM `Vehicle` WHERE `serial` = ? AND `userId` = ?";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        // A null serial or userId binds NULL. Since NULL = NULL is not true in SQL, such a delete
        // affects zero rows.
        if (value.getSerial() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSerial());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
      }
    };
    // Update adapter that binds 30 parameters: the 28 new column values first, then serial and
    // userId again for the WHERE clause.
    this.__updateAdapterOfVehicle = new EntityDeletionOrUpdateAdapter<Vehicle>(__db) {
      @Override
      public String createQuery() {
        // SET also rewrites serial and userId, but with the same values the WHERE clause matches,
        // so this path never changes a row's key. OR ABORT makes a constraint failure throw
        // instead of skipping the row.
        return "UPDATE OR ABORT `Vehicle` SET `serial` = ?,`userId` = ?,`isBTPaired` = ?,`name` = ?,`vin` = ?,`realVin` = ?,`dbs` = ?,`modelYear` = ?,`lastServiceDate` = ?,`lastServiceKm` = ?,`engine` = ?,`imageFileName` = ?,`registrationImageFileName` = ?,`model` = ?,`modelId` = ?,`hasNavigator` = ?,`totalMileage` = ?,`isImperialDistance` = ?,`isImperialTemperature` = ?,`fuelLevel` = ?,`batteryLevel` = ?,`totalEvaluation` = ?,`soc` = ?,`engineAlarm` = ?,`chargesNumber` = ?,`lastDateForCharge` = ?,`batteryCapacity` = ?,`updateTimestamp` = ? WHERE `serial` = ? AND `userId` = ?";
      }

      // Parameters 1 to 28 follow the same order as the column list of the insert adapters, so the
      // three bind methods must change together.
      @Override
      public void bind(SupportSQLiteStatement stmt, Vehicle value) {
        if (value.getSerial() == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.getSerial());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.getUserId());
        }
        // The update writes the flag with the same 1/0 encoding, so an updated row reads back
        // exactly like an inserted one.
        final int _tmp;
        _tmp = value.isBTPaired() ? 1 : 0;
        stmt.bindLong(3, _tmp);
        if (value.getName() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getName());
        }
        if (value.getVin() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getVin());
        }
        if (value.getRealVin() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getRealVin());
        }
        if (value.getDbs() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindLong(7, value.getDbs());
        }
        if (value.getModelYear() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getModelYear());
        }
        if (value.getLastServiceDate() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindLong(9, value.getLastServiceDate());
        }
        if (value.getLastServiceKm() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindDouble(10, value.getLastServiceKm());
        }
        if (value.getEngine() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getEngine());
        }
        if (value.getImageFileName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getImageFileName());
        }
        if (value.getRegistrationImageFileName() == null) {
          stmt.bindNull(13);
        } else {
          stmt.bindString(13, value.getRegistrationImageFileName());
        }
        if (value.getModel() == null) {
          stmt.bindNull(14);
        } else {
          stmt.bindString(14, value.getModel());
        }
        if (value.getModelId() == null) {
          stmt.bindNull(15);
        } else {
          stmt.bindString(15, value.getModelId());
        }
        // Setting hasNavigator to null on the object and then updating resets the stored value to
        // NULL. The update writes every column from the object and keeps no old column value.
        final Integer _tmp_1;
        if (value.getHasNavigator() == null) {
          _tmp_1 = null;
        } else {
          _tmp_1 = value.getHasNavigator() ? 1 : 0;
        }
        if (_tmp_1 == null) {
          stmt.bindNull(16);
        } else {
          stmt.bindLong(16, _tmp_1);
        }
        if (value.getTotalMileage() == null) {
          stmt.bindNull(17);
        } else {
          stmt.bindDouble(17, value.getTotalMileage());
        }
        final int _tmp_2;
        _tmp_2 = value.isImperialDistance() ? 1 : 0;
        stmt.bindLong(18, _tmp_2);
        final int _tmp_3;
        _tmp_3 = value.isImperialTemperature() ? 1 : 0;
        stmt.bindLong(19, _tmp_3);
        if (value.getFuelLevel() == null) {
          stmt.bindNull(20);
        } else {
          stmt.bindLong(20, value.getFuelLevel());
        }
        if (value.getBatteryLevel() == null) {
          stmt.bindNull(21);
        } else {
          stmt.bindDouble(21, value.getBatteryLevel());
        }
        if (value.getTotalEvaluation() == null) {
          stmt.bindNull(22);
        } else {
          stmt.bindDouble(22, value.getTotalEvaluation());
        }
        if (value.getSoc() == null) {
          stmt.bindNull(23);
        } else {
          stmt.bindDouble(23, value.getSoc());
        }
        if (value.getEngineAlarm() == null) {
          stmt.bindNull(24);
        } else {
          stmt.bindLong(24, value.getEngineAlarm());
        }
        if (value.getChargesNumber() == null) {
          stmt.bindNull(25);
        } else {
          stmt.bindLong(25, value.getChargesNumber());
        }
        if (value.getLastDateForCharge() == null) {
          stmt.bindNull(26);
        } else {
          stmt.bindDouble(26, value.getLastDateForCharge());
        }
        if (value.getBatteryCapacity() == null) {
          stmt.bindNull(27);
        } else {
          stmt.bindDouble(27, value.getBatteryCapacity());
        }
        // updateTimestamp is overwritten with whatever the object holds. Nothing compares it with
        // the stored value, so the update written last decides the column.
        stmt.bindLong(28, value.getUpdateTimestamp());
        // Indexes 29 and 30 fill the WHERE clause with the object's key. Example: a Vehicle with
        // serial S1 and userId U1 binds S1 at 1 and 29, and U1 at 2 and 30, so only that user's S1
        // row is rewritten.
        if (value.getSerial() == null) {
          stmt.bindNull(29);
        } else {
          stmt.bindString(29, value.getSerial());
        }
        if (value.getUserId() == null) {
          stmt.bindNull(30);
        } else {
          stmt.bindString(30, value.getUserId());
        }
      }
    };
  }

  /**
   * Inserts one Vehicle with the ABORT rule and returns the row id SQLite assigned. On a conflict
   * the insert throws, the transaction is never marked successful, and endTransaction rolls it
   * back before the exception reaches the caller.
   */
  @Override
  public long insert(final Vehicle vehicle) {
    // Room check that throws when this blocking method is called from a coroutine that inherited a
    // suspending transaction context but is not running on that transaction's thread.
    __db.assertNotSuspendingTransaction();
    // The explicit transaction makes setTransactionSuccessful the single point that decides
    // between commit and rollback. If a caller already holds a transaction, this one joins it.
    __db.beginTransaction();
    try {
      // insertAndReturnId binds the Vehicle through the adapter's bind, runs the INSERT and
      // returns the new row id.
      long _result = __insertionAdapterOfVehicle.insertAndReturnId(vehicle);
      // Reached only if the insert did not throw. Without this call, endTransaction would roll the
      // insert back even on success.
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      // Runs on success and on failure, so the transaction never stays open. An exception from the
      // insert still propagates after the rollback.
      __db.endTransaction();
    }
  }

  /**
   * Inserts all the given vehicles in one transaction and returns their row ids. If any one of
   * them conflicts, the exception rolls back the whole batch, including rows inserted before it.
   * An empty array inserts nothing and returns an empty list.
   */
  @Override
  public List<Long> insert(final Vehicle... vehicles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // insertAndReturnIdsList binds and executes once per element, in array order, so each
      // position in the list matches the same position in the array.
      List<Long> _result = __insertionAdapterOfVehicle.insertAndReturnIdsList(vehicles);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Inserts one Vehicle unless it conflicts with an existing row. Returns the new row id, or -1
   * when the row was skipped, which lets callers tell a fresh insert from an existing row that was
   * kept.
   */
  @Override
  public long insertOrIgnore(final Vehicle vehicle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Uses the IGNORE adapter. A skipped row does not throw, so the transaction still commits.
      long _result = __insertionAdapterOfVehicle_1.insertAndReturnId(vehicle);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch form of insertOrIgnore. Each element gets its own entry in the list, and skipped
   * elements get -1. Example: inserting A, B and C where only B already exists yields [id of A,
   * -1, id of C].
   */
  @Override
  public List<Long> insertOrIgnore(final Vehicle... vehicles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      // Elements are handled in array order within the single transaction, so later elements see
      // the rows inserted by earlier ones. A duplicate key inside the array makes the second copy
      // come back as -1.
      List<Long> _result = __insertionAdapterOfVehicle_1.insertAndReturnIdsList(vehicles);
      __db.setTransactionSuccessful();
      return _result;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspending form of insertOrIgnore. The Continuation parameter and the Object return type are
   * how a Kotlin suspend function appears from Java. The caller is resumed with the row id, or -1.
   */
  @Override
  public Object insertOrIgnoreAsync(final Vehicle vehicle,
      final Continuation<? super Long> continuation) {
    // With true, CoroutinesRoom.execute runs the callable in Room's transaction context, so no
    // assertNotSuspendingTransaction is needed here.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      public Long call() throws Exception {
        // The begin, success and end steps inside the callable mirror the blocking version, so
        // commit or rollback depends on the same success flag.
        __db.beginTransaction();
        try {
          long _result = __insertionAdapterOfVehicle_1.insertAndReturnId(vehicle);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspending batch insert-or-ignore. The whole array is written in one transaction, and the
   * result list holds one id per element, with -1 where an element was skipped.
   */
  @Override
  public Object insertOrIgnoreAsync(final Vehicle[] vehicles,
      final Continuation<? super List<Long>> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<List<Long>>() {
      @Override
      public List<Long> call() throws Exception {
        __db.beginTransaction();
        try {
          // An exception here skips setTransactionSuccessful, so the rows inserted earlier in the
          // array roll back and the exception resumes the caller.
          List<Long> _result = __insertionAdapterOfVehicle_1.insertAndReturnIdsList(vehicles);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Deletes the rows matching this Vehicle's serial and userId and returns how many were removed,
   * 0 when none matches.
   */
  @Override
  public int delete(final Vehicle vehicle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle runs the prepared DELETE once and yields its count of changed rows. The += form
      // gives the single and batch versions the same shape.
      _total +=__deletionAdapterOfVehicle.handle(vehicle);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Deletes every given vehicle in one transaction. handleMultiple runs the DELETE once per
   * element and adds up the counts. Example: three vehicles, one of which has no row, return 2.
   */
  @Override
  public int delete(final Vehicle... vehicles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // A failure on any element skips the success mark, so the deletes already done for earlier
      // elements are rolled back as well.
      _total +=__deletionAdapterOfVehicle.handleMultiple(vehicles);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Rewrites every column of the row matched by serial and userId and returns the number of rows
   * changed. 0 means no row has that key; in that case nothing is inserted.
   */
  @Override
  public int update(final Vehicle vehicle) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handle executes the UPDATE once and returns its changed-row count.
      _total +=__updateAdapterOfVehicle.handle(vehicle);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Batch update in one transaction. The total adds up the counts per element, so it is smaller
   * than the array length when some vehicles have no row. A constraint failure on any element
   * rolls back all of them.
   */
  @Override
  public int update(final Vehicle... vehicles) {
    __db.assertNotSuspendingTransaction();
    __db.beginTransaction();
    try {
      int _total = 0;
      // handleMultiple binds and executes the UPDATE for each element in turn and returns the sum
      // of the counts.
      _total +=__updateAdapterOfVehicle.handleMultiple(vehicles);
      __db.setTransactionSuccessful();
      return _total;
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspending form of update. It runs inside Room's transaction context and resumes the caller
   * with the count of changed rows.
   */
  @Override
  public Object updateAsync(final Vehicle vehicle, final Continuation<? super Integer> continuation) {
    // true asks CoroutinesRoom to run the callable in a transaction context, which is why there is
    // no blocking-call guard here.
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          _total +=__updateAdapterOfVehicle.handle(vehicle);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Suspending batch update. The counts add up across the array, just as in the blocking version.
   */
  @Override
  public Object updateAsync(final Vehicle[] vehicles,
      final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        __db.beginTransaction();
        try {
          int _total = 0;
          // One failing element makes the callable throw before the success mark, so the whole
          // array's updates roll back.
          _total +=__updateAdapterOfVehicle.handleMultiple(vehicles);
          __db.setTransactionSuccessful();
          return _total;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Runs the inherited insertOrUpdate inside one transaction, so everything it writes commits
   * together or not at all. Transactions it opens on this database nest inside this one.
   */
  @Override
  public void insertOrUpdate(final Vehicle vehicle) {
    __db.beginTransaction();
    try {
      // Calls the inherited body. Any exception it throws skips setTransactionSuccessful, so the
      // finally block rolls everything back.
      super.insertOrUpdate(vehicle);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Array form: the inherited body for all the vehicles runs inside a single transaction, so a
   * failure on one element undoes the work done for the others.
   */
  @Override
  public void insertOrUpdate(final Vehicle... vehicles) {
    __db.beginTransaction();
    try {
      // The transaction spans the whole inherited call, not each element on its own.
      super.insertOrUpdate(vehicles);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Suspending insertOrUpdate. withTransaction opens a suspending Room transaction, runs the
   * inherited suspend body inside it, and resumes the caller with Unit once it commits.
   */
  @Override
  public Object insertOrUpdateAsync(final Vehicle[] vehicles,
      final Continuation<? super Unit> continuation) {
    // The lambda receives the transaction's continuation and passes it on to the superclass
    // method. The qualified super call reaches the inherited body rather than this override, which
    // would otherwise call withTransaction again and again without end.
    return RoomDatabaseKt.withTransaction(__db, (__cont) -> VehicleDao_Impl.super.insertOrUpdateAsync(vehicles, __cont), continuation);
  }

  /**
   * Returns every vehicle of one user as a fully filled list, in the order SQLite yields the rows,
   * because the query has no ORDER BY. An unknown user gives an empty list, never null.
   */
  @Override
  public List<Vehicle> getAll(final String userId) {
    // SQLite matches table names without regard to case, so vehicle here is the same table as
    // `Vehicle` in the write statements.
    final String _sql = "SELECT * FROM vehicle WHERE userId=?";
    final int _argCount = 1;
    // acquire takes a query object sized for one argument from Room's shared pool. It must be
    // handed back with release in the finally block below, or it is never returned for reuse.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    // A null userId binds NULL. Since userId = NULL is never true in SQL, the result is empty; it
    // does not return the vehicles stored with no user.
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Guards this blocking read the same way the blocking writes are guarded.
    __db.assertNotSuspendingTransaction();
    // The last two arguments ask for no copy of the cursor and no cancellation signal. The query
    // runs on the calling thread.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // Column positions are looked up by name once per query rather than once per row. A lookup
      // throws if its column is missing from the result, so the read fails instead of reading the
      // wrong column.
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsBTPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isBTPaired");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfRealVin = CursorUtil.getColumnIndexOrThrow(_cursor, "realVin");
      final int _cursorIndexOfDbs = CursorUtil.getColumnIndexOrThrow(_cursor, "dbs");
      final int _cursorIndexOfModelYear = CursorUtil.getColumnIndexOrThrow(_cursor, "modelYear");
      final int _cursorIndexOfLastServiceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceDate");
      final int _cursorIndexOfLastServiceKm = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceKm");
      final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
      final int _cursorIndexOfImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFileName");
      final int _cursorIndexOfRegistrationImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationImageFileName");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfHasNavigator = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNavigator");
      final int _cursorIndexOfTotalMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMileage");
      final int _cursorIndexOfImperialDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialDistance");
      final int _cursorIndexOfImperialTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialTemperature");
      final int _cursorIndexOfFuelLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelLevel");
      final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
      final int _cursorIndexOfTotalEvaluation = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEvaluation");
      final int _cursorIndexOfSoc = CursorUtil.getColumnIndexOrThrow(_cursor, "soc");
      final int _cursorIndexOfEngineAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "engineAlarm");
      final int _cursorIndexOfChargesNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chargesNumber");
      final int _cursorIndexOfLastDateForCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDateForCharge");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
      // getCount presizes the list so that adding rows never grows it. The loop then visits each
      // row once, in cursor order.
      final List<Vehicle> _result = new ArrayList<Vehicle>(_cursor.getCount());
      // moveToNext returns false on an empty cursor, which leaves the list empty.
      while(_cursor.moveToNext()) {
        final Vehicle _item;
        final String _tmpSerial;
        if (_cursor.isNull(_cursorIndexOfSerial)) {
          _tmpSerial = null;
        } else {
          _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        // A Vehicle is built from its two key columns. The other 26 columns are applied through
        // setters, so Vehicle needs a setter for each of them.
        _item = new Vehicle(_tmpSerial,_tmpUserId);
        final boolean _tmpIsBTPaired;
        final int _tmp;
        // isBTPaired is read with no null check. getInt on a NULL yields 0, which reads here as
        // false.
        _tmp = _cursor.getInt(_cursorIndexOfIsBTPaired);
        _tmpIsBTPaired = _tmp != 0;
        _item.setBTPaired(_tmpIsBTPaired);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item.setName(_tmpName);
        final String _tmpVin;
        if (_cursor.isNull(_cursorIndexOfVin)) {
          _tmpVin = null;
        } else {
          _tmpVin = _cursor.getString(_cursorIndexOfVin);
        }
        _item.setVin(_tmpVin);
        final String _tmpRealVin;
        if (_cursor.isNull(_cursorIndexOfRealVin)) {
          _tmpRealVin = null;
        } else {
          _tmpRealVin = _cursor.getString(_cursorIndexOfRealVin);
        }
        _item.setRealVin(_tmpRealVin);
        // Nullable numeric columns are tested with isNull first, because getInt on NULL would
        // yield 0 and turn a missing value into a real zero.
        final Integer _tmpDbs;
        if (_cursor.isNull(_cursorIndexOfDbs)) {
          _tmpDbs = null;
        } else {
          _tmpDbs = _cursor.getInt(_cursorIndexOfDbs);
        }
        _item.setDbs(_tmpDbs);
        final String _tmpModelYear;
        if (_cursor.isNull(_cursorIndexOfModelYear)) {
          _tmpModelYear = null;
        } else {
          _tmpModelYear = _cursor.getString(_cursorIndexOfModelYear);
        }
        _item.setModelYear(_tmpModelYear);
        final Long _tmpLastServiceDate;
        if (_cursor.isNull(_cursorIndexOfLastServiceDate)) {
          _tmpLastServiceDate = null;
        } else {
          _tmpLastServiceDate = _cursor.getLong(_cursorIndexOfLastServiceDate);
        }
        _item.setLastServiceDate(_tmpLastServiceDate);
        final Double _tmpLastServiceKm;
        if (_cursor.isNull(_cursorIndexOfLastServiceKm)) {
          _tmpLastServiceKm = null;
        } else {
          _tmpLastServiceKm = _cursor.getDouble(_cursorIndexOfLastServiceKm);
        }
        _item.setLastServiceKm(_tmpLastServiceKm);
        final String _tmpEngine;
        if (_cursor.isNull(_cursorIndexOfEngine)) {
          _tmpEngine = null;
        } else {
          _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
        }
        _item.setEngine(_tmpEngine);
        final String _tmpImageFileName;
        if (_cursor.isNull(_cursorIndexOfImageFileName)) {
          _tmpImageFileName = null;
        } else {
          _tmpImageFileName = _cursor.getString(_cursorIndexOfImageFileName);
        }
        _item.setImageFileName(_tmpImageFileName);
        final String _tmpRegistrationImageFileName;
        if (_cursor.isNull(_cursorIndexOfRegistrationImageFileName)) {
          _tmpRegistrationImageFileName = null;
        } else {
          _tmpRegistrationImageFileName = _cursor.getString(_cursorIndexOfRegistrationImageFileName);
        }
        _item.setRegistrationImageFileName(_tmpRegistrationImageFileName);
        final String _tmpModel;
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _tmpModel = null;
        } else {
          _tmpModel = _cursor.getString(_cursorIndexOfModel);
        }
        _item.setModel(_tmpModel);
        final String _tmpModelId;
        if (_cursor.isNull(_cursorIndexOfModelId)) {
          _tmpModelId = null;
        } else {
          _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
        }
        _item.setModelId(_tmpModelId);
        final Boolean _tmpHasNavigator;
        // Rebuilds the three-state hasNavigator: NULL stays null, 0 becomes false, and any other
        // number becomes true. For example, a stored 1 and a stored 2 both read as true.
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfHasNavigator)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasNavigator);
        }
        if (_tmp_1 == null) {
          _tmpHasNavigator = null;
        } else {
          _tmpHasNavigator = _tmp_1 != 0;
        }
        _item.setHasNavigator(_tmpHasNavigator);
        final Double _tmpTotalMileage;
        if (_cursor.isNull(_cursorIndexOfTotalMileage)) {
          _tmpTotalMileage = null;
        } else {
          _tmpTotalMileage = _cursor.getDouble(_cursorIndexOfTotalMileage);
        }
        _item.setTotalMileage(_tmpTotalMileage);
        final boolean _tmpImperialDistance;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImperialDistance);
        _tmpImperialDistance = _tmp_2 != 0;
        _item.setImperialDistance(_tmpImperialDistance);
        final boolean _tmpImperialTemperature;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfImperialTemperature);
        _tmpImperialTemperature = _tmp_3 != 0;
        _item.setImperialTemperature(_tmpImperialTemperature);
        final Integer _tmpFuelLevel;
        if (_cursor.isNull(_cursorIndexOfFuelLevel)) {
          _tmpFuelLevel = null;
        } else {
          _tmpFuelLevel = _cursor.getInt(_cursorIndexOfFuelLevel);
        }
        _item.setFuelLevel(_tmpFuelLevel);
        final Double _tmpBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
          _tmpBatteryLevel = null;
        } else {
          _tmpBatteryLevel = _cursor.getDouble(_cursorIndexOfBatteryLevel);
        }
        _item.setBatteryLevel(_tmpBatteryLevel);
        final Double _tmpTotalEvaluation;
        if (_cursor.isNull(_cursorIndexOfTotalEvaluation)) {
          _tmpTotalEvaluation = null;
        } else {
          _tmpTotalEvaluation = _cursor.getDouble(_cursorIndexOfTotalEvaluation);
        }
        _item.setTotalEvaluation(_tmpTotalEvaluation);
        final Double _tmpSoc;
        if (_cursor.isNull(_cursorIndexOfSoc)) {
          _tmpSoc = null;
        } else {
          _tmpSoc = _cursor.getDouble(_cursorIndexOfSoc);
        }
        _item.setSoc(_tmpSoc);
        final Integer _tmpEngineAlarm;
        if (_cursor.isNull(_cursorIndexOfEngineAlarm)) {
          _tmpEngineAlarm = null;
        } else {
          _tmpEngineAlarm = _cursor.getInt(_cursorIndexOfEngineAlarm);
        }
        _item.setEngineAlarm(_tmpEngineAlarm);
        final Integer _tmpChargesNumber;
        if (_cursor.isNull(_cursorIndexOfChargesNumber)) {
          _tmpChargesNumber = null;
        } else {
          _tmpChargesNumber = _cursor.getInt(_cursorIndexOfChargesNumber);
        }
        _item.setChargesNumber(_tmpChargesNumber);
        final Double _tmpLastDateForCharge;
        if (_cursor.isNull(_cursorIndexOfLastDateForCharge)) {
          _tmpLastDateForCharge = null;
        } else {
          _tmpLastDateForCharge = _cursor.getDouble(_cursorIndexOfLastDateForCharge);
        }
        _item.setLastDateForCharge(_tmpLastDateForCharge);
        final Double _tmpBatteryCapacity;
        if (_cursor.isNull(_cursorIndexOfBatteryCapacity)) {
          _tmpBatteryCapacity = null;
        } else {
          _tmpBatteryCapacity = _cursor.getDouble(_cursorIndexOfBatteryCapacity);
        }
        _item.setBatteryCapacity(_tmpBatteryCapacity);
        // updateTimestamp is read as a plain long with no null test, matching the writers, which
        // always bind a value.
        final long _tmpUpdateTimestamp;
        _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        _item.setUpdateTimestamp(_tmpUpdateTimestamp);
        _result.add(_item);
      }
      return _result;
    } finally {
      // Closing the cursor and releasing the pooled query both run even when reading a row throws,
      // so neither is left open.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Suspending form of getAll. The query is bound on the caller's thread, then
   * CoroutinesRoom.execute runs it on Room's executor and resumes the caller with the list.
   */
  @Override
  public Object getAllAsync(final String userId,
      final Continuation<? super List<Vehicle>> continuation) {
    final String _sql = "SELECT * FROM vehicle WHERE userId=?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // The cancellation signal goes to CoroutinesRoom.execute together with the work, which ties it
    // to cancellation of the calling coroutine.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // With false, the read runs without a wrapping transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<Vehicle>>() {
      @Override
      public List<Vehicle> call() throws Exception {
        // Same query call as getAll, made from inside the callable on the executor thread.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsBTPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isBTPaired");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
          final int _cursorIndexOfRealVin = CursorUtil.getColumnIndexOrThrow(_cursor, "realVin");
          final int _cursorIndexOfDbs = CursorUtil.getColumnIndexOrThrow(_cursor, "dbs");
          final int _cursorIndexOfModelYear = CursorUtil.getColumnIndexOrThrow(_cursor, "modelYear");
          final int _cursorIndexOfLastServiceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceDate");
          final int _cursorIndexOfLastServiceKm = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceKm");
          final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
          final int _cursorIndexOfImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFileName");
          final int _cursorIndexOfRegistrationImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationImageFileName");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
          final int _cursorIndexOfHasNavigator = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNavigator");
          final int _cursorIndexOfTotalMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMileage");
          final int _cursorIndexOfImperialDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialDistance");
          final int _cursorIndexOfImperialTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialTemperature");
          final int _cursorIndexOfFuelLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelLevel");
          final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
          final int _cursorIndexOfTotalEvaluation = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEvaluation");
          final int _cursorIndexOfSoc = CursorUtil.getColumnIndexOrThrow(_cursor, "soc");
          final int _cursorIndexOfEngineAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "engineAlarm");
          final int _cursorIndexOfChargesNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chargesNumber");
          final int _cursorIndexOfLastDateForCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDateForCharge");
          final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
          final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
          // From here to the return, rows are mapped the same way as in getAll, column for column.
          final List<Vehicle> _result = new ArrayList<Vehicle>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Vehicle _item;
            final String _tmpSerial;
            if (_cursor.isNull(_cursorIndexOfSerial)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            // As in getAll, the key columns go to the constructor and every other column to a
            // setter, read fresh from the cursor for each row.
            _item = new Vehicle(_tmpSerial,_tmpUserId);
            final boolean _tmpIsBTPaired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBTPaired);
            _tmpIsBTPaired = _tmp != 0;
            _item.setBTPaired(_tmpIsBTPaired);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpVin;
            if (_cursor.isNull(_cursorIndexOfVin)) {
              _tmpVin = null;
            } else {
              _tmpVin = _cursor.getString(_cursorIndexOfVin);
            }
            _item.setVin(_tmpVin);
            final String _tmpRealVin;
            if (_cursor.isNull(_cursorIndexOfRealVin)) {
              _tmpRealVin = null;
            } else {
              _tmpRealVin = _cursor.getString(_cursorIndexOfRealVin);
            }
            _item.setRealVin(_tmpRealVin);
            final Integer _tmpDbs;
            if (_cursor.isNull(_cursorIndexOfDbs)) {
              _tmpDbs = null;
            } else {
              _tmpDbs = _cursor.getInt(_cursorIndexOfDbs);
            }
            _item.setDbs(_tmpDbs);
            final String _tmpModelYear;
            if (_cursor.isNull(_cursorIndexOfModelYear)) {
              _tmpModelYear = null;
            } else {
              _tmpModelYear = _cursor.getString(_cursorIndexOfModelYear);
            }
            _item.setModelYear(_tmpModelYear);
            final Long _tmpLastServiceDate;
            if (_cursor.isNull(_cursorIndexOfLastServiceDate)) {
              _tmpLastServiceDate = null;
            } else {
              _tmpLastServiceDate = _cursor.getLong(_cursorIndexOfLastServiceDate);
            }
            _item.setLastServiceDate(_tmpLastServiceDate);
            final Double _tmpLastServiceKm;
            if (_cursor.isNull(_cursorIndexOfLastServiceKm)) {
              _tmpLastServiceKm = null;
            } else {
              _tmpLastServiceKm = _cursor.getDouble(_cursorIndexOfLastServiceKm);
            }
            _item.setLastServiceKm(_tmpLastServiceKm);
            final String _tmpEngine;
            if (_cursor.isNull(_cursorIndexOfEngine)) {
              _tmpEngine = null;
            } else {
              _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
            }
            _item.setEngine(_tmpEngine);
            final String _tmpImageFileName;
            if (_cursor.isNull(_cursorIndexOfImageFileName)) {
              _tmpImageFileName = null;
            } else {
              _tmpImageFileName = _cursor.getString(_cursorIndexOfImageFileName);
            }
            _item.setImageFileName(_tmpImageFileName);
            final String _tmpRegistrationImageFileName;
            if (_cursor.isNull(_cursorIndexOfRegistrationImageFileName)) {
              _tmpRegistrationImageFileName = null;
            } else {
              _tmpRegistrationImageFileName = _cursor.getString(_cursorIndexOfRegistrationImageFileName);
            }
            _item.setRegistrationImageFileName(_tmpRegistrationImageFileName);
            final String _tmpModel;
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpModel = null;
            } else {
              _tmpModel = _cursor.getString(_cursorIndexOfModel);
            }
            _item.setModel(_tmpModel);
            final String _tmpModelId;
            if (_cursor.isNull(_cursorIndexOfModelId)) {
              _tmpModelId = null;
            } else {
              _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
            }
            _item.setModelId(_tmpModelId);
            final Boolean _tmpHasNavigator;
            // hasNavigator again passes through an Integer, so NULL can be told apart from 0
            // before it becomes a Boolean.
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasNavigator)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasNavigator);
            }
            if (_tmp_1 == null) {
              _tmpHasNavigator = null;
            } else {
              _tmpHasNavigator = _tmp_1 != 0;
            }
            _item.setHasNavigator(_tmpHasNavigator);
            final Double _tmpTotalMileage;
            if (_cursor.isNull(_cursorIndexOfTotalMileage)) {
              _tmpTotalMileage = null;
            } else {
              _tmpTotalMileage = _cursor.getDouble(_cursorIndexOfTotalMileage);
            }
            _item.setTotalMileage(_tmpTotalMileage);
            final boolean _tmpImperialDistance;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfImperialDistance);
            _tmpImperialDistance = _tmp_2 != 0;
            _item.setImperialDistance(_tmpImperialDistance);
            final boolean _tmpImperialTemperature;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfImperialTemperature);
            _tmpImperialTemperature = _tmp_3 != 0;
            _item.setImperialTemperature(_tmpImperialTemperature);
            final Integer _tmpFuelLevel;
            if (_cursor.isNull(_cursorIndexOfFuelLevel)) {
              _tmpFuelLevel = null;
            } else {
              _tmpFuelLevel = _cursor.getInt(_cursorIndexOfFuelLevel);
            }
            _item.setFuelLevel(_tmpFuelLevel);
            final Double _tmpBatteryLevel;
            if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
              _tmpBatteryLevel = null;
            } else {
              _tmpBatteryLevel = _cursor.getDouble(_cursorIndexOfBatteryLevel);
            }
            _item.setBatteryLevel(_tmpBatteryLevel);
            final Double _tmpTotalEvaluation;
            if (_cursor.isNull(_cursorIndexOfTotalEvaluation)) {
              _tmpTotalEvaluation = null;
            } else {
              _tmpTotalEvaluation = _cursor.getDouble(_cursorIndexOfTotalEvaluation);
            }
            _item.setTotalEvaluation(_tmpTotalEvaluation);
            final Double _tmpSoc;
            if (_cursor.isNull(_cursorIndexOfSoc)) {
              _tmpSoc = null;
            } else {
              _tmpSoc = _cursor.getDouble(_cursorIndexOfSoc);
            }
            _item.setSoc(_tmpSoc);
            final Integer _tmpEngineAlarm;
            if (_cursor.isNull(_cursorIndexOfEngineAlarm)) {
              _tmpEngineAlarm = null;
            } else {
              _tmpEngineAlarm = _cursor.getInt(_cursorIndexOfEngineAlarm);
            }
            _item.setEngineAlarm(_tmpEngineAlarm);
            final Integer _tmpChargesNumber;
            if (_cursor.isNull(_cursorIndexOfChargesNumber)) {
              _tmpChargesNumber = null;
            } else {
              _tmpChargesNumber = _cursor.getInt(_cursorIndexOfChargesNumber);
            }
            _item.setChargesNumber(_tmpChargesNumber);
            final Double _tmpLastDateForCharge;
            if (_cursor.isNull(_cursorIndexOfLastDateForCharge)) {
              _tmpLastDateForCharge = null;
            } else {
              _tmpLastDateForCharge = _cursor.getDouble(_cursorIndexOfLastDateForCharge);
            }
            _item.setLastDateForCharge(_tmpLastDateForCharge);
            final Double _tmpBatteryCapacity;
            if (_cursor.isNull(_cursorIndexOfBatteryCapacity)) {
              _tmpBatteryCapacity = null;
            } else {
              _tmpBatteryCapacity = _cursor.getDouble(_cursorIndexOfBatteryCapacity);
            }
            _item.setBatteryCapacity(_tmpBatteryCapacity);
            final long _tmpUpdateTimestamp;
            _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
            _item.setUpdateTimestamp(_tmpUpdateTimestamp);
            _result.add(_item);
          }
          // The list is handed to the resumed coroutine. It is an empty list, never null, when the
          // user has no vehicles.
          return _result;
        } finally {
          // Unlike the LiveData readers, this one-off query is released right after its single
          // run.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Returns only the serial values of one user's vehicles, without building Vehicle objects.
   */
  @Override
  public List<String> getAllIds(final String userId) {
    // With a single selected column, the cursor index is fixed at 0, so no lookup by name is
    // needed below.
    final String _sql = "SELECT serial FROM vehicle WHERE userId=?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Same guard against blocking from a suspending transaction context as the other blocking
    // calls.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      // The list is presized to the row count, and each row adds exactly one element.
      final List<String> _result = new ArrayList<String>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final String _item;
        // A NULL serial in the table is returned as a null element rather than dropped, so the
        // list length equals the row count.
        if (_cursor.isNull(0)) {
          _item = null;
        } else {
          _item = _cursor.getString(0);
        }
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Fetches the user's vehicles whose serial is in the given list. The SQL is built for each call,
   * because the number of placeholders depends on the list size.
   */
  @Override
  public List<Vehicle> getAllByIds(final String userId, final List<String> vehicleSerialList) {
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("SELECT * FROM vehicle WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND serial IN(");
    // vehicleSerialList must not be null, since size() is called on it before anything else.
    final int _inputSize = vehicleSerialList.size();
    // appendPlaceholders writes one ? per element, separated by commas. Example: three serials
    // give SELECT * FROM vehicle WHERE userId = ? AND serial IN(?,?,?). An empty list gives IN(),
    // which SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // One parameter for userId plus one per serial, so three serials need 4. SQLite limits the
    // number of parameters in one statement, so the list size must stay within that bound.
    final int _argCount = 1 + _inputSize;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Serials start at index 2 because index 1 holds userId. The loop advances the index once per
    // element, in list order.
    _argIndex = 2;
    for (String _item : vehicleSerialList) {
      // A null element binds NULL. serial IN (NULL) never matches, so that element contributes no
      // row.
      if (_item == null) {
        _statement.bindNull(_argIndex);
      } else {
        _statement.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    __db.assertNotSuspendingTransaction();
    // The statement is fully bound before the query runs; the count of bound values must equal
    // _argCount.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsBTPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isBTPaired");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfRealVin = CursorUtil.getColumnIndexOrThrow(_cursor, "realVin");
      final int _cursorIndexOfDbs = CursorUtil.getColumnIndexOrThrow(_cursor, "dbs");
      final int _cursorIndexOfModelYear = CursorUtil.getColumnIndexOrThrow(_cursor, "modelYear");
      final int _cursorIndexOfLastServiceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceDate");
      final int _cursorIndexOfLastServiceKm = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceKm");
      final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
      final int _cursorIndexOfImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFileName");
      final int _cursorIndexOfRegistrationImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationImageFileName");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfHasNavigator = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNavigator");
      final int _cursorIndexOfTotalMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMileage");
      final int _cursorIndexOfImperialDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialDistance");
      final int _cursorIndexOfImperialTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialTemperature");
      final int _cursorIndexOfFuelLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelLevel");
      final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
      final int _cursorIndexOfTotalEvaluation = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEvaluation");
      final int _cursorIndexOfSoc = CursorUtil.getColumnIndexOrThrow(_cursor, "soc");
      final int _cursorIndexOfEngineAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "engineAlarm");
      final int _cursorIndexOfChargesNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chargesNumber");
      final int _cursorIndexOfLastDateForCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDateForCharge");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
      // Duplicate serials in the input do not duplicate the results: IN only tests membership, so
      // each matching row appears once.
      final List<Vehicle> _result = new ArrayList<Vehicle>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final Vehicle _item_1;
        final String _tmpSerial;
        if (_cursor.isNull(_cursorIndexOfSerial)) {
          _tmpSerial = null;
        } else {
          _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        // Rows are mapped exactly as in getAll. Their order follows the cursor, not the order of
        // vehicleSerialList.
        _item_1 = new Vehicle(_tmpSerial,_tmpUserId);
        final boolean _tmpIsBTPaired;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBTPaired);
        _tmpIsBTPaired = _tmp != 0;
        _item_1.setBTPaired(_tmpIsBTPaired);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _item_1.setName(_tmpName);
        final String _tmpVin;
        if (_cursor.isNull(_cursorIndexOfVin)) {
          _tmpVin = null;
        } else {
          _tmpVin = _cursor.getString(_cursorIndexOfVin);
        }
        _item_1.setVin(_tmpVin);
        final String _tmpRealVin;
        if (_cursor.isNull(_cursorIndexOfRealVin)) {
          _tmpRealVin = null;
        } else {
          _tmpRealVin = _cursor.getString(_cursorIndexOfRealVin);
        }
        _item_1.setRealVin(_tmpRealVin);
        final Integer _tmpDbs;
        if (_cursor.isNull(_cursorIndexOfDbs)) {
          _tmpDbs = null;
        } else {
          _tmpDbs = _cursor.getInt(_cursorIndexOfDbs);
        }
        _item_1.setDbs(_tmpDbs);
        final String _tmpModelYear;
        if (_cursor.isNull(_cursorIndexOfModelYear)) {
          _tmpModelYear = null;
        } else {
          _tmpModelYear = _cursor.getString(_cursorIndexOfModelYear);
        }
        _item_1.setModelYear(_tmpModelYear);
        final Long _tmpLastServiceDate;
        if (_cursor.isNull(_cursorIndexOfLastServiceDate)) {
          _tmpLastServiceDate = null;
        } else {
          _tmpLastServiceDate = _cursor.getLong(_cursorIndexOfLastServiceDate);
        }
        _item_1.setLastServiceDate(_tmpLastServiceDate);
        final Double _tmpLastServiceKm;
        if (_cursor.isNull(_cursorIndexOfLastServiceKm)) {
          _tmpLastServiceKm = null;
        } else {
          _tmpLastServiceKm = _cursor.getDouble(_cursorIndexOfLastServiceKm);
        }
        _item_1.setLastServiceKm(_tmpLastServiceKm);
        final String _tmpEngine;
        if (_cursor.isNull(_cursorIndexOfEngine)) {
          _tmpEngine = null;
        } else {
          _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
        }
        _item_1.setEngine(_tmpEngine);
        final String _tmpImageFileName;
        if (_cursor.isNull(_cursorIndexOfImageFileName)) {
          _tmpImageFileName = null;
        } else {
          _tmpImageFileName = _cursor.getString(_cursorIndexOfImageFileName);
        }
        _item_1.setImageFileName(_tmpImageFileName);
        final String _tmpRegistrationImageFileName;
        if (_cursor.isNull(_cursorIndexOfRegistrationImageFileName)) {
          _tmpRegistrationImageFileName = null;
        } else {
          _tmpRegistrationImageFileName = _cursor.getString(_cursorIndexOfRegistrationImageFileName);
        }
        _item_1.setRegistrationImageFileName(_tmpRegistrationImageFileName);
        final String _tmpModel;
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _tmpModel = null;
        } else {
          _tmpModel = _cursor.getString(_cursorIndexOfModel);
        }
        _item_1.setModel(_tmpModel);
        final String _tmpModelId;
        if (_cursor.isNull(_cursorIndexOfModelId)) {
          _tmpModelId = null;
        } else {
          _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
        }
        _item_1.setModelId(_tmpModelId);
        final Boolean _tmpHasNavigator;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfHasNavigator)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasNavigator);
        }
        if (_tmp_1 == null) {
          _tmpHasNavigator = null;
        } else {
          _tmpHasNavigator = _tmp_1 != 0;
        }
        _item_1.setHasNavigator(_tmpHasNavigator);
        final Double _tmpTotalMileage;
        if (_cursor.isNull(_cursorIndexOfTotalMileage)) {
          _tmpTotalMileage = null;
        } else {
          _tmpTotalMileage = _cursor.getDouble(_cursorIndexOfTotalMileage);
        }
        _item_1.setTotalMileage(_tmpTotalMileage);
        final boolean _tmpImperialDistance;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImperialDistance);
        _tmpImperialDistance = _tmp_2 != 0;
        _item_1.setImperialDistance(_tmpImperialDistance);
        final boolean _tmpImperialTemperature;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfImperialTemperature);
        _tmpImperialTemperature = _tmp_3 != 0;
        _item_1.setImperialTemperature(_tmpImperialTemperature);
        final Integer _tmpFuelLevel;
        if (_cursor.isNull(_cursorIndexOfFuelLevel)) {
          _tmpFuelLevel = null;
        } else {
          _tmpFuelLevel = _cursor.getInt(_cursorIndexOfFuelLevel);
        }
        _item_1.setFuelLevel(_tmpFuelLevel);
        final Double _tmpBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
          _tmpBatteryLevel = null;
        } else {
          _tmpBatteryLevel = _cursor.getDouble(_cursorIndexOfBatteryLevel);
        }
        _item_1.setBatteryLevel(_tmpBatteryLevel);
        final Double _tmpTotalEvaluation;
        if (_cursor.isNull(_cursorIndexOfTotalEvaluation)) {
          _tmpTotalEvaluation = null;
        } else {
          _tmpTotalEvaluation = _cursor.getDouble(_cursorIndexOfTotalEvaluation);
        }
        _item_1.setTotalEvaluation(_tmpTotalEvaluation);
        final Double _tmpSoc;
        if (_cursor.isNull(_cursorIndexOfSoc)) {
          _tmpSoc = null;
        } else {
          _tmpSoc = _cursor.getDouble(_cursorIndexOfSoc);
        }
        _item_1.setSoc(_tmpSoc);
        final Integer _tmpEngineAlarm;
        if (_cursor.isNull(_cursorIndexOfEngineAlarm)) {
          _tmpEngineAlarm = null;
        } else {
          _tmpEngineAlarm = _cursor.getInt(_cursorIndexOfEngineAlarm);
        }
        _item_1.setEngineAlarm(_tmpEngineAlarm);
        final Integer _tmpChargesNumber;
        if (_cursor.isNull(_cursorIndexOfChargesNumber)) {
          _tmpChargesNumber = null;
        } else {
          _tmpChargesNumber = _cursor.getInt(_cursorIndexOfChargesNumber);
        }
        _item_1.setChargesNumber(_tmpChargesNumber);
        final Double _tmpLastDateForCharge;
        if (_cursor.isNull(_cursorIndexOfLastDateForCharge)) {
          _tmpLastDateForCharge = null;
        } else {
          _tmpLastDateForCharge = _cursor.getDouble(_cursorIndexOfLastDateForCharge);
        }
        _item_1.setLastDateForCharge(_tmpLastDateForCharge);
        final Double _tmpBatteryCapacity;
        if (_cursor.isNull(_cursorIndexOfBatteryCapacity)) {
          _tmpBatteryCapacity = null;
        } else {
          _tmpBatteryCapacity = _cursor.getDouble(_cursorIndexOfBatteryCapacity);
        }
        _item_1.setBatteryCapacity(_tmpBatteryCapacity);
        final long _tmpUpdateTimestamp;
        _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        _item_1.setUpdateTimestamp(_tmpUpdateTimestamp);
        _result.add(_item_1);
      }
      // Serials with no matching row are simply absent, so the result can be shorter than the
      // input list.
      return _result;
    } finally {
      // Cursor and pooled query are both freed on every exit path, as in the other one-off reads.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Returns a LiveData that runs the query for one user again, and emits a new list, each time the
   * vehicle table changes while the LiveData has active observers.
   */
  @Override
  public LiveData<List<Vehicle>> getAllLive(final String userId) {
    final String _sql = "SELECT * FROM vehicle WHERE userId=?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // createLiveData watches the vehicle table through Room's invalidation tracker. A committed
    // write to that table triggers a fresh call(). With false, each run is not wrapped in a
    // transaction.
    return __db.getInvalidationTracker().createLiveData(new String[]{"vehicle"}, false, new Callable<List<Vehicle>>() {
      @Override
      public List<Vehicle> call() throws Exception {
        // The same bound statement is reused on every run, which is why this finally block does
        // not release it.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsBTPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isBTPaired");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
          final int _cursorIndexOfRealVin = CursorUtil.getColumnIndexOrThrow(_cursor, "realVin");
          final int _cursorIndexOfDbs = CursorUtil.getColumnIndexOrThrow(_cursor, "dbs");
          final int _cursorIndexOfModelYear = CursorUtil.getColumnIndexOrThrow(_cursor, "modelYear");
          final int _cursorIndexOfLastServiceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceDate");
          final int _cursorIndexOfLastServiceKm = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceKm");
          final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
          final int _cursorIndexOfImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFileName");
          final int _cursorIndexOfRegistrationImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationImageFileName");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
          final int _cursorIndexOfHasNavigator = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNavigator");
          final int _cursorIndexOfTotalMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMileage");
          final int _cursorIndexOfImperialDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialDistance");
          final int _cursorIndexOfImperialTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialTemperature");
          final int _cursorIndexOfFuelLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelLevel");
          final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
          final int _cursorIndexOfTotalEvaluation = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEvaluation");
          final int _cursorIndexOfSoc = CursorUtil.getColumnIndexOrThrow(_cursor, "soc");
          final int _cursorIndexOfEngineAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "engineAlarm");
          final int _cursorIndexOfChargesNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chargesNumber");
          final int _cursorIndexOfLastDateForCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDateForCharge");
          final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
          final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
          // Each run builds a completely new list and new Vehicle objects; earlier emissions are
          // not changed.
          final List<Vehicle> _result = new ArrayList<Vehicle>(_cursor.getCount());
          while(_cursor.moveToNext()) {
            final Vehicle _item;
            final String _tmpSerial;
            if (_cursor.isNull(_cursorIndexOfSerial)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _item = new Vehicle(_tmpSerial,_tmpUserId);
            final boolean _tmpIsBTPaired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBTPaired);
            _tmpIsBTPaired = _tmp != 0;
            _item.setBTPaired(_tmpIsBTPaired);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _item.setName(_tmpName);
            final String _tmpVin;
            if (_cursor.isNull(_cursorIndexOfVin)) {
              _tmpVin = null;
            } else {
              _tmpVin = _cursor.getString(_cursorIndexOfVin);
            }
            _item.setVin(_tmpVin);
            final String _tmpRealVin;
            if (_cursor.isNull(_cursorIndexOfRealVin)) {
              _tmpRealVin = null;
            } else {
              _tmpRealVin = _cursor.getString(_cursorIndexOfRealVin);
            }
            _item.setRealVin(_tmpRealVin);
            final Integer _tmpDbs;
            if (_cursor.isNull(_cursorIndexOfDbs)) {
              _tmpDbs = null;
            } else {
              _tmpDbs = _cursor.getInt(_cursorIndexOfDbs);
            }
            _item.setDbs(_tmpDbs);
            final String _tmpModelYear;
            if (_cursor.isNull(_cursorIndexOfModelYear)) {
              _tmpModelYear = null;
            } else {
              _tmpModelYear = _cursor.getString(_cursorIndexOfModelYear);
            }
            _item.setModelYear(_tmpModelYear);
            final Long _tmpLastServiceDate;
            if (_cursor.isNull(_cursorIndexOfLastServiceDate)) {
              _tmpLastServiceDate = null;
            } else {
              _tmpLastServiceDate = _cursor.getLong(_cursorIndexOfLastServiceDate);
            }
            _item.setLastServiceDate(_tmpLastServiceDate);
            final Double _tmpLastServiceKm;
            if (_cursor.isNull(_cursorIndexOfLastServiceKm)) {
              _tmpLastServiceKm = null;
            } else {
              _tmpLastServiceKm = _cursor.getDouble(_cursorIndexOfLastServiceKm);
            }
            _item.setLastServiceKm(_tmpLastServiceKm);
            final String _tmpEngine;
            if (_cursor.isNull(_cursorIndexOfEngine)) {
              _tmpEngine = null;
            } else {
              _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
            }
            _item.setEngine(_tmpEngine);
            final String _tmpImageFileName;
            if (_cursor.isNull(_cursorIndexOfImageFileName)) {
              _tmpImageFileName = null;
            } else {
              _tmpImageFileName = _cursor.getString(_cursorIndexOfImageFileName);
            }
            _item.setImageFileName(_tmpImageFileName);
            final String _tmpRegistrationImageFileName;
            if (_cursor.isNull(_cursorIndexOfRegistrationImageFileName)) {
              _tmpRegistrationImageFileName = null;
            } else {
              _tmpRegistrationImageFileName = _cursor.getString(_cursorIndexOfRegistrationImageFileName);
            }
            _item.setRegistrationImageFileName(_tmpRegistrationImageFileName);
            final String _tmpModel;
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpModel = null;
            } else {
              _tmpModel = _cursor.getString(_cursorIndexOfModel);
            }
            _item.setModel(_tmpModel);
            final String _tmpModelId;
            if (_cursor.isNull(_cursorIndexOfModelId)) {
              _tmpModelId = null;
            } else {
              _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
            }
            _item.setModelId(_tmpModelId);
            final Boolean _tmpHasNavigator;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasNavigator)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasNavigator);
            }
            if (_tmp_1 == null) {
              _tmpHasNavigator = null;
            } else {
              _tmpHasNavigator = _tmp_1 != 0;
            }
            _item.setHasNavigator(_tmpHasNavigator);
            final Double _tmpTotalMileage;
            if (_cursor.isNull(_cursorIndexOfTotalMileage)) {
              _tmpTotalMileage = null;
            } else {
              _tmpTotalMileage = _cursor.getDouble(_cursorIndexOfTotalMileage);
            }
            _item.setTotalMileage(_tmpTotalMileage);
            final boolean _tmpImperialDistance;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfImperialDistance);
            _tmpImperialDistance = _tmp_2 != 0;
            _item.setImperialDistance(_tmpImperialDistance);
            final boolean _tmpImperialTemperature;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfImperialTemperature);
            _tmpImperialTemperature = _tmp_3 != 0;
            _item.setImperialTemperature(_tmpImperialTemperature);
            final Integer _tmpFuelLevel;
            if (_cursor.isNull(_cursorIndexOfFuelLevel)) {
              _tmpFuelLevel = null;
            } else {
              _tmpFuelLevel = _cursor.getInt(_cursorIndexOfFuelLevel);
            }
            _item.setFuelLevel(_tmpFuelLevel);
            final Double _tmpBatteryLevel;
            if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
              _tmpBatteryLevel = null;
            } else {
              _tmpBatteryLevel = _cursor.getDouble(_cursorIndexOfBatteryLevel);
            }
            _item.setBatteryLevel(_tmpBatteryLevel);
            final Double _tmpTotalEvaluation;
            if (_cursor.isNull(_cursorIndexOfTotalEvaluation)) {
              _tmpTotalEvaluation = null;
            } else {
              _tmpTotalEvaluation = _cursor.getDouble(_cursorIndexOfTotalEvaluation);
            }
            _item.setTotalEvaluation(_tmpTotalEvaluation);
            final Double _tmpSoc;
            if (_cursor.isNull(_cursorIndexOfSoc)) {
              _tmpSoc = null;
            } else {
              _tmpSoc = _cursor.getDouble(_cursorIndexOfSoc);
            }
            _item.setSoc(_tmpSoc);
            final Integer _tmpEngineAlarm;
            if (_cursor.isNull(_cursorIndexOfEngineAlarm)) {
              _tmpEngineAlarm = null;
            } else {
              _tmpEngineAlarm = _cursor.getInt(_cursorIndexOfEngineAlarm);
            }
            _item.setEngineAlarm(_tmpEngineAlarm);
            final Integer _tmpChargesNumber;
            if (_cursor.isNull(_cursorIndexOfChargesNumber)) {
              _tmpChargesNumber = null;
            } else {
              _tmpChargesNumber = _cursor.getInt(_cursorIndexOfChargesNumber);
            }
            _item.setChargesNumber(_tmpChargesNumber);
            final Double _tmpLastDateForCharge;
            if (_cursor.isNull(_cursorIndexOfLastDateForCharge)) {
              _tmpLastDateForCharge = null;
            } else {
              _tmpLastDateForCharge = _cursor.getDouble(_cursorIndexOfLastDateForCharge);
            }
            _item.setLastDateForCharge(_tmpLastDateForCharge);
            final Double _tmpBatteryCapacity;
            if (_cursor.isNull(_cursorIndexOfBatteryCapacity)) {
              _tmpBatteryCapacity = null;
            } else {
              _tmpBatteryCapacity = _cursor.getDouble(_cursorIndexOfBatteryCapacity);
            }
            _item.setBatteryCapacity(_tmpBatteryCapacity);
            final long _tmpUpdateTimestamp;
            _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
            _item.setUpdateTimestamp(_tmpUpdateTimestamp);
            _result.add(_item);
          }
          // The returned list becomes the next value of the LiveData.
          return _result;
        } finally {
          // Only the cursor is closed after each run, because the query object must outlive many
          // runs.
          _cursor.close();
        }
      }

      // The pooled query is returned once the callable itself is garbage-collected, that is, once
      // nothing still holds the LiveData that owns it.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Looks up one vehicle by serial and userId and returns it, or null when no row matches. If
   * several rows match, only the first one the cursor yields is returned.
   */
  @Override
  public Vehicle get(final String serial, final String userId) {
    // serial binds at index 1 and userId at index 2, in the order their ? marks appear.
    final String _sql = "SELECT * FROM vehicle WHERE serial = ? AND userId = ?";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (serial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serial);
    }
    // The index is reset by hand for the second argument. Both must be set before the query runs,
    // or an unbound marker reads as NULL and matches nothing.
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Same guard as in getAll, since this is also a blocking read on the calling thread.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsBTPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isBTPaired");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfRealVin = CursorUtil.getColumnIndexOrThrow(_cursor, "realVin");
      final int _cursorIndexOfDbs = CursorUtil.getColumnIndexOrThrow(_cursor, "dbs");
      final int _cursorIndexOfModelYear = CursorUtil.getColumnIndexOrThrow(_cursor, "modelYear");
      final int _cursorIndexOfLastServiceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceDate");
      final int _cursorIndexOfLastServiceKm = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceKm");
      final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
      final int _cursorIndexOfImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFileName");
      final int _cursorIndexOfRegistrationImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationImageFileName");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfHasNavigator = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNavigator");
      final int _cursorIndexOfTotalMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMileage");
      final int _cursorIndexOfImperialDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialDistance");
      final int _cursorIndexOfImperialTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialTemperature");
      final int _cursorIndexOfFuelLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelLevel");
      final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
      final int _cursorIndexOfTotalEvaluation = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEvaluation");
      final int _cursorIndexOfSoc = CursorUtil.getColumnIndexOrThrow(_cursor, "soc");
      final int _cursorIndexOfEngineAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "engineAlarm");
      final int _cursorIndexOfChargesNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chargesNumber");
      final int _cursorIndexOfLastDateForCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDateForCharge");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
      final Vehicle _result;
      // moveToFirst returns false on an empty result, which selects the null branch at the end.
      if(_cursor.moveToFirst()) {
        final String _tmpSerial;
        if (_cursor.isNull(_cursorIndexOfSerial)) {
          _tmpSerial = null;
        } else {
          _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        // The key values come from the cursor, not from the arguments, so they match the stored
        // row exactly.
        _result = new Vehicle(_tmpSerial,_tmpUserId);
        final boolean _tmpIsBTPaired;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBTPaired);
        _tmpIsBTPaired = _tmp != 0;
        _result.setBTPaired(_tmpIsBTPaired);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpVin;
        if (_cursor.isNull(_cursorIndexOfVin)) {
          _tmpVin = null;
        } else {
          _tmpVin = _cursor.getString(_cursorIndexOfVin);
        }
        _result.setVin(_tmpVin);
        final String _tmpRealVin;
        if (_cursor.isNull(_cursorIndexOfRealVin)) {
          _tmpRealVin = null;
        } else {
          _tmpRealVin = _cursor.getString(_cursorIndexOfRealVin);
        }
        _result.setRealVin(_tmpRealVin);
        final Integer _tmpDbs;
        if (_cursor.isNull(_cursorIndexOfDbs)) {
          _tmpDbs = null;
        } else {
          _tmpDbs = _cursor.getInt(_cursorIndexOfDbs);
        }
        _result.setDbs(_tmpDbs);
        final String _tmpModelYear;
        if (_cursor.isNull(_cursorIndexOfModelYear)) {
          _tmpModelYear = null;
        } else {
          _tmpModelYear = _cursor.getString(_cursorIndexOfModelYear);
        }
        _result.setModelYear(_tmpModelYear);
        final Long _tmpLastServiceDate;
        if (_cursor.isNull(_cursorIndexOfLastServiceDate)) {
          _tmpLastServiceDate = null;
        } else {
          _tmpLastServiceDate = _cursor.getLong(_cursorIndexOfLastServiceDate);
        }
        _result.setLastServiceDate(_tmpLastServiceDate);
        final Double _tmpLastServiceKm;
        if (_cursor.isNull(_cursorIndexOfLastServiceKm)) {
          _tmpLastServiceKm = null;
        } else {
          _tmpLastServiceKm = _cursor.getDouble(_cursorIndexOfLastServiceKm);
        }
        _result.setLastServiceKm(_tmpLastServiceKm);
        final String _tmpEngine;
        if (_cursor.isNull(_cursorIndexOfEngine)) {
          _tmpEngine = null;
        } else {
          _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
        }
        _result.setEngine(_tmpEngine);
        final String _tmpImageFileName;
        if (_cursor.isNull(_cursorIndexOfImageFileName)) {
          _tmpImageFileName = null;
        } else {
          _tmpImageFileName = _cursor.getString(_cursorIndexOfImageFileName);
        }
        _result.setImageFileName(_tmpImageFileName);
        final String _tmpRegistrationImageFileName;
        if (_cursor.isNull(_cursorIndexOfRegistrationImageFileName)) {
          _tmpRegistrationImageFileName = null;
        } else {
          _tmpRegistrationImageFileName = _cursor.getString(_cursorIndexOfRegistrationImageFileName);
        }
        _result.setRegistrationImageFileName(_tmpRegistrationImageFileName);
        final String _tmpModel;
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _tmpModel = null;
        } else {
          _tmpModel = _cursor.getString(_cursorIndexOfModel);
        }
        _result.setModel(_tmpModel);
        final String _tmpModelId;
        if (_cursor.isNull(_cursorIndexOfModelId)) {
          _tmpModelId = null;
        } else {
          _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
        }
        _result.setModelId(_tmpModelId);
        final Boolean _tmpHasNavigator;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfHasNavigator)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasNavigator);
        }
        // The conditional yields a Boolean: null for a NULL column, otherwise true for any
        // non-zero number.
        _tmpHasNavigator = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setHasNavigator(_tmpHasNavigator);
        final Double _tmpTotalMileage;
        if (_cursor.isNull(_cursorIndexOfTotalMileage)) {
          _tmpTotalMileage = null;
        } else {
          _tmpTotalMileage = _cursor.getDouble(_cursorIndexOfTotalMileage);
        }
        _result.setTotalMileage(_tmpTotalMileage);
        final boolean _tmpImperialDistance;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImperialDistance);
        _tmpImperialDistance = _tmp_2 != 0;
        _result.setImperialDistance(_tmpImperialDistance);
        final boolean _tmpImperialTemperature;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfImperialTemperature);
        _tmpImperialTemperature = _tmp_3 != 0;
        _result.setImperialTemperature(_tmpImperialTemperature);
        final Integer _tmpFuelLevel;
        if (_cursor.isNull(_cursorIndexOfFuelLevel)) {
          _tmpFuelLevel = null;
        } else {
          _tmpFuelLevel = _cursor.getInt(_cursorIndexOfFuelLevel);
        }
        _result.setFuelLevel(_tmpFuelLevel);
        final Double _tmpBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
          _tmpBatteryLevel = null;
        } else {
          _tmpBatteryLevel = _cursor.getDouble(_cursorIndexOfBatteryLevel);
        }
        _result.setBatteryLevel(_tmpBatteryLevel);
        final Double _tmpTotalEvaluation;
        if (_cursor.isNull(_cursorIndexOfTotalEvaluation)) {
          _tmpTotalEvaluation = null;
        } else {
          _tmpTotalEvaluation = _cursor.getDouble(_cursorIndexOfTotalEvaluation);
        }
        _result.setTotalEvaluation(_tmpTotalEvaluation);
        final Double _tmpSoc;
        if (_cursor.isNull(_cursorIndexOfSoc)) {
          _tmpSoc = null;
        } else {
          _tmpSoc = _cursor.getDouble(_cursorIndexOfSoc);
        }
        _result.setSoc(_tmpSoc);
        final Integer _tmpEngineAlarm;
        if (_cursor.isNull(_cursorIndexOfEngineAlarm)) {
          _tmpEngineAlarm = null;
        } else {
          _tmpEngineAlarm = _cursor.getInt(_cursorIndexOfEngineAlarm);
        }
        _result.setEngineAlarm(_tmpEngineAlarm);
        final Integer _tmpChargesNumber;
        if (_cursor.isNull(_cursorIndexOfChargesNumber)) {
          _tmpChargesNumber = null;
        } else {
          _tmpChargesNumber = _cursor.getInt(_cursorIndexOfChargesNumber);
        }
        _result.setChargesNumber(_tmpChargesNumber);
        final Double _tmpLastDateForCharge;
        if (_cursor.isNull(_cursorIndexOfLastDateForCharge)) {
          _tmpLastDateForCharge = null;
        } else {
          _tmpLastDateForCharge = _cursor.getDouble(_cursorIndexOfLastDateForCharge);
        }
        _result.setLastDateForCharge(_tmpLastDateForCharge);
        final Double _tmpBatteryCapacity;
        if (_cursor.isNull(_cursorIndexOfBatteryCapacity)) {
          _tmpBatteryCapacity = null;
        } else {
          _tmpBatteryCapacity = _cursor.getDouble(_cursorIndexOfBatteryCapacity);
        }
        _result.setBatteryCapacity(_tmpBatteryCapacity);
        final long _tmpUpdateTimestamp;
        _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        _result.setUpdateTimestamp(_tmpUpdateTimestamp);
      } else {
        // No matching row, so callers get null, not an empty Vehicle.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData for the single vehicle with this serial and userId. It emits null while no such row
   * exists, and a fresh object after each change to the vehicle table.
   */
  @Override
  public LiveData<Vehicle> getLive(final String serial, final String userId) {
    final String _sql = "SELECT * FROM vehicle WHERE serial = ? AND userId = ?";
    final int _argCount = 2;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (serial == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, serial);
    }
    _argIndex = 2;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Any write to the table runs the lookup again, even a write that touches other vehicles, so
    // observers may receive an equal object again.
    return __db.getInvalidationTracker().createLiveData(new String[]{"vehicle"}, false, new Callable<Vehicle>() {
      @Override
      public Vehicle call() throws Exception {
        // The query reads with the same bound statement on every run, so serial and userId stay
        // fixed for the life of this LiveData.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsBTPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isBTPaired");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
          final int _cursorIndexOfRealVin = CursorUtil.getColumnIndexOrThrow(_cursor, "realVin");
          final int _cursorIndexOfDbs = CursorUtil.getColumnIndexOrThrow(_cursor, "dbs");
          final int _cursorIndexOfModelYear = CursorUtil.getColumnIndexOrThrow(_cursor, "modelYear");
          final int _cursorIndexOfLastServiceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceDate");
          final int _cursorIndexOfLastServiceKm = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceKm");
          final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
          final int _cursorIndexOfImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFileName");
          final int _cursorIndexOfRegistrationImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationImageFileName");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
          final int _cursorIndexOfHasNavigator = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNavigator");
          final int _cursorIndexOfTotalMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMileage");
          final int _cursorIndexOfImperialDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialDistance");
          final int _cursorIndexOfImperialTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialTemperature");
          final int _cursorIndexOfFuelLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelLevel");
          final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
          final int _cursorIndexOfTotalEvaluation = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEvaluation");
          final int _cursorIndexOfSoc = CursorUtil.getColumnIndexOrThrow(_cursor, "soc");
          final int _cursorIndexOfEngineAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "engineAlarm");
          final int _cursorIndexOfChargesNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chargesNumber");
          final int _cursorIndexOfLastDateForCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDateForCharge");
          final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
          final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
          final Vehicle _result;
          // An empty result becomes a null emission, which tells observers that the vehicle is
          // gone or does not exist yet.
          if(_cursor.moveToFirst()) {
            final String _tmpSerial;
            if (_cursor.isNull(_cursorIndexOfSerial)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _result = new Vehicle(_tmpSerial,_tmpUserId);
            final boolean _tmpIsBTPaired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBTPaired);
            _tmpIsBTPaired = _tmp != 0;
            _result.setBTPaired(_tmpIsBTPaired);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final String _tmpVin;
            if (_cursor.isNull(_cursorIndexOfVin)) {
              _tmpVin = null;
            } else {
              _tmpVin = _cursor.getString(_cursorIndexOfVin);
            }
            _result.setVin(_tmpVin);
            final String _tmpRealVin;
            if (_cursor.isNull(_cursorIndexOfRealVin)) {
              _tmpRealVin = null;
            } else {
              _tmpRealVin = _cursor.getString(_cursorIndexOfRealVin);
            }
            _result.setRealVin(_tmpRealVin);
            final Integer _tmpDbs;
            if (_cursor.isNull(_cursorIndexOfDbs)) {
              _tmpDbs = null;
            } else {
              _tmpDbs = _cursor.getInt(_cursorIndexOfDbs);
            }
            _result.setDbs(_tmpDbs);
            final String _tmpModelYear;
            if (_cursor.isNull(_cursorIndexOfModelYear)) {
              _tmpModelYear = null;
            } else {
              _tmpModelYear = _cursor.getString(_cursorIndexOfModelYear);
            }
            _result.setModelYear(_tmpModelYear);
            final Long _tmpLastServiceDate;
            if (_cursor.isNull(_cursorIndexOfLastServiceDate)) {
              _tmpLastServiceDate = null;
            } else {
              _tmpLastServiceDate = _cursor.getLong(_cursorIndexOfLastServiceDate);
            }
            _result.setLastServiceDate(_tmpLastServiceDate);
            final Double _tmpLastServiceKm;
            if (_cursor.isNull(_cursorIndexOfLastServiceKm)) {
              _tmpLastServiceKm = null;
            } else {
              _tmpLastServiceKm = _cursor.getDouble(_cursorIndexOfLastServiceKm);
            }
            _result.setLastServiceKm(_tmpLastServiceKm);
            final String _tmpEngine;
            if (_cursor.isNull(_cursorIndexOfEngine)) {
              _tmpEngine = null;
            } else {
              _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
            }
            _result.setEngine(_tmpEngine);
            final String _tmpImageFileName;
            if (_cursor.isNull(_cursorIndexOfImageFileName)) {
              _tmpImageFileName = null;
            } else {
              _tmpImageFileName = _cursor.getString(_cursorIndexOfImageFileName);
            }
            _result.setImageFileName(_tmpImageFileName);
            final String _tmpRegistrationImageFileName;
            if (_cursor.isNull(_cursorIndexOfRegistrationImageFileName)) {
              _tmpRegistrationImageFileName = null;
            } else {
              _tmpRegistrationImageFileName = _cursor.getString(_cursorIndexOfRegistrationImageFileName);
            }
            _result.setRegistrationImageFileName(_tmpRegistrationImageFileName);
            final String _tmpModel;
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpModel = null;
            } else {
              _tmpModel = _cursor.getString(_cursorIndexOfModel);
            }
            _result.setModel(_tmpModel);
            final String _tmpModelId;
            if (_cursor.isNull(_cursorIndexOfModelId)) {
              _tmpModelId = null;
            } else {
              _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
            }
            _result.setModelId(_tmpModelId);
            final Boolean _tmpHasNavigator;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasNavigator)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasNavigator);
            }
            // Same three-way decode in compact form: a stored 0 gives false, a stored 5 gives
            // true, and NULL gives null.
            _tmpHasNavigator = _tmp_1 == null ? null : _tmp_1 != 0;
            _result.setHasNavigator(_tmpHasNavigator);
            final Double _tmpTotalMileage;
            if (_cursor.isNull(_cursorIndexOfTotalMileage)) {
              _tmpTotalMileage = null;
            } else {
              _tmpTotalMileage = _cursor.getDouble(_cursorIndexOfTotalMileage);
            }
            _result.setTotalMileage(_tmpTotalMileage);
            final boolean _tmpImperialDistance;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfImperialDistance);
            _tmpImperialDistance = _tmp_2 != 0;
            _result.setImperialDistance(_tmpImperialDistance);
            final boolean _tmpImperialTemperature;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfImperialTemperature);
            _tmpImperialTemperature = _tmp_3 != 0;
            _result.setImperialTemperature(_tmpImperialTemperature);
            final Integer _tmpFuelLevel;
            if (_cursor.isNull(_cursorIndexOfFuelLevel)) {
              _tmpFuelLevel = null;
            } else {
              _tmpFuelLevel = _cursor.getInt(_cursorIndexOfFuelLevel);
            }
            _result.setFuelLevel(_tmpFuelLevel);
            final Double _tmpBatteryLevel;
            if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
              _tmpBatteryLevel = null;
            } else {
              _tmpBatteryLevel = _cursor.getDouble(_cursorIndexOfBatteryLevel);
            }
            _result.setBatteryLevel(_tmpBatteryLevel);
            final Double _tmpTotalEvaluation;
            if (_cursor.isNull(_cursorIndexOfTotalEvaluation)) {
              _tmpTotalEvaluation = null;
            } else {
              _tmpTotalEvaluation = _cursor.getDouble(_cursorIndexOfTotalEvaluation);
            }
            _result.setTotalEvaluation(_tmpTotalEvaluation);
            final Double _tmpSoc;
            if (_cursor.isNull(_cursorIndexOfSoc)) {
              _tmpSoc = null;
            } else {
              _tmpSoc = _cursor.getDouble(_cursorIndexOfSoc);
            }
            _result.setSoc(_tmpSoc);
            final Integer _tmpEngineAlarm;
            if (_cursor.isNull(_cursorIndexOfEngineAlarm)) {
              _tmpEngineAlarm = null;
            } else {
              _tmpEngineAlarm = _cursor.getInt(_cursorIndexOfEngineAlarm);
            }
            _result.setEngineAlarm(_tmpEngineAlarm);
            final Integer _tmpChargesNumber;
            if (_cursor.isNull(_cursorIndexOfChargesNumber)) {
              _tmpChargesNumber = null;
            } else {
              _tmpChargesNumber = _cursor.getInt(_cursorIndexOfChargesNumber);
            }
            _result.setChargesNumber(_tmpChargesNumber);
            final Double _tmpLastDateForCharge;
            if (_cursor.isNull(_cursorIndexOfLastDateForCharge)) {
              _tmpLastDateForCharge = null;
            } else {
              _tmpLastDateForCharge = _cursor.getDouble(_cursorIndexOfLastDateForCharge);
            }
            _result.setLastDateForCharge(_tmpLastDateForCharge);
            final Double _tmpBatteryCapacity;
            if (_cursor.isNull(_cursorIndexOfBatteryCapacity)) {
              _tmpBatteryCapacity = null;
            } else {
              _tmpBatteryCapacity = _cursor.getDouble(_cursorIndexOfBatteryCapacity);
            }
            _result.setBatteryCapacity(_tmpBatteryCapacity);
            final long _tmpUpdateTimestamp;
            _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
            _result.setUpdateTimestamp(_tmpUpdateTimestamp);
          } else {
            // Emitting null here keeps observers informed after the row is deleted.
            _result = null;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Returns the query to Room's pool when the callable is garbage-collected, as in getAllLive.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Returns the user's vehicle with isBTPaired set, or null when there is none. The query has no
   * ORDER BY or LIMIT, so when several rows carry the flag, the one returned is whichever SQLite
   * yields first.
   */
  @Override
  public Vehicle getPaired(final String userId) {
    // The bare isBTPaired in WHERE relies on SQLite truth values: the stored 1 counts as true and
    // 0 as false.
    final String _sql = "SELECT * FROM vehicle WHERE isBTPaired AND userId = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Blocking read, guarded and run on the calling thread like get.
    __db.assertNotSuspendingTransaction();
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
      final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
      final int _cursorIndexOfIsBTPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isBTPaired");
      final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
      final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
      final int _cursorIndexOfRealVin = CursorUtil.getColumnIndexOrThrow(_cursor, "realVin");
      final int _cursorIndexOfDbs = CursorUtil.getColumnIndexOrThrow(_cursor, "dbs");
      final int _cursorIndexOfModelYear = CursorUtil.getColumnIndexOrThrow(_cursor, "modelYear");
      final int _cursorIndexOfLastServiceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceDate");
      final int _cursorIndexOfLastServiceKm = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceKm");
      final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
      final int _cursorIndexOfImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFileName");
      final int _cursorIndexOfRegistrationImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationImageFileName");
      final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
      final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
      final int _cursorIndexOfHasNavigator = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNavigator");
      final int _cursorIndexOfTotalMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMileage");
      final int _cursorIndexOfImperialDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialDistance");
      final int _cursorIndexOfImperialTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialTemperature");
      final int _cursorIndexOfFuelLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelLevel");
      final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
      final int _cursorIndexOfTotalEvaluation = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEvaluation");
      final int _cursorIndexOfSoc = CursorUtil.getColumnIndexOrThrow(_cursor, "soc");
      final int _cursorIndexOfEngineAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "engineAlarm");
      final int _cursorIndexOfChargesNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chargesNumber");
      final int _cursorIndexOfLastDateForCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDateForCharge");
      final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
      final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
      final Vehicle _result;
      // Only the first row is mapped; any further paired rows are left unread.
      if(_cursor.moveToFirst()) {
        final String _tmpSerial;
        if (_cursor.isNull(_cursorIndexOfSerial)) {
          _tmpSerial = null;
        } else {
          _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
        }
        final String _tmpUserId;
        if (_cursor.isNull(_cursorIndexOfUserId)) {
          _tmpUserId = null;
        } else {
          _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
        }
        _result = new Vehicle(_tmpSerial,_tmpUserId);
        final boolean _tmpIsBTPaired;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsBTPaired);
        // The flag is decoded like any other column, so a returned object reports it as true.
        _tmpIsBTPaired = _tmp != 0;
        _result.setBTPaired(_tmpIsBTPaired);
        final String _tmpName;
        if (_cursor.isNull(_cursorIndexOfName)) {
          _tmpName = null;
        } else {
          _tmpName = _cursor.getString(_cursorIndexOfName);
        }
        _result.setName(_tmpName);
        final String _tmpVin;
        if (_cursor.isNull(_cursorIndexOfVin)) {
          _tmpVin = null;
        } else {
          _tmpVin = _cursor.getString(_cursorIndexOfVin);
        }
        _result.setVin(_tmpVin);
        final String _tmpRealVin;
        if (_cursor.isNull(_cursorIndexOfRealVin)) {
          _tmpRealVin = null;
        } else {
          _tmpRealVin = _cursor.getString(_cursorIndexOfRealVin);
        }
        _result.setRealVin(_tmpRealVin);
        final Integer _tmpDbs;
        if (_cursor.isNull(_cursorIndexOfDbs)) {
          _tmpDbs = null;
        } else {
          _tmpDbs = _cursor.getInt(_cursorIndexOfDbs);
        }
        _result.setDbs(_tmpDbs);
        final String _tmpModelYear;
        if (_cursor.isNull(_cursorIndexOfModelYear)) {
          _tmpModelYear = null;
        } else {
          _tmpModelYear = _cursor.getString(_cursorIndexOfModelYear);
        }
        _result.setModelYear(_tmpModelYear);
        final Long _tmpLastServiceDate;
        if (_cursor.isNull(_cursorIndexOfLastServiceDate)) {
          _tmpLastServiceDate = null;
        } else {
          _tmpLastServiceDate = _cursor.getLong(_cursorIndexOfLastServiceDate);
        }
        _result.setLastServiceDate(_tmpLastServiceDate);
        final Double _tmpLastServiceKm;
        if (_cursor.isNull(_cursorIndexOfLastServiceKm)) {
          _tmpLastServiceKm = null;
        } else {
          _tmpLastServiceKm = _cursor.getDouble(_cursorIndexOfLastServiceKm);
        }
        _result.setLastServiceKm(_tmpLastServiceKm);
        final String _tmpEngine;
        if (_cursor.isNull(_cursorIndexOfEngine)) {
          _tmpEngine = null;
        } else {
          _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
        }
        _result.setEngine(_tmpEngine);
        final String _tmpImageFileName;
        if (_cursor.isNull(_cursorIndexOfImageFileName)) {
          _tmpImageFileName = null;
        } else {
          _tmpImageFileName = _cursor.getString(_cursorIndexOfImageFileName);
        }
        _result.setImageFileName(_tmpImageFileName);
        final String _tmpRegistrationImageFileName;
        if (_cursor.isNull(_cursorIndexOfRegistrationImageFileName)) {
          _tmpRegistrationImageFileName = null;
        } else {
          _tmpRegistrationImageFileName = _cursor.getString(_cursorIndexOfRegistrationImageFileName);
        }
        _result.setRegistrationImageFileName(_tmpRegistrationImageFileName);
        final String _tmpModel;
        if (_cursor.isNull(_cursorIndexOfModel)) {
          _tmpModel = null;
        } else {
          _tmpModel = _cursor.getString(_cursorIndexOfModel);
        }
        _result.setModel(_tmpModel);
        final String _tmpModelId;
        if (_cursor.isNull(_cursorIndexOfModelId)) {
          _tmpModelId = null;
        } else {
          _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
        }
        _result.setModelId(_tmpModelId);
        final Boolean _tmpHasNavigator;
        final Integer _tmp_1;
        if (_cursor.isNull(_cursorIndexOfHasNavigator)) {
          _tmp_1 = null;
        } else {
          _tmp_1 = _cursor.getInt(_cursorIndexOfHasNavigator);
        }
        _tmpHasNavigator = _tmp_1 == null ? null : _tmp_1 != 0;
        _result.setHasNavigator(_tmpHasNavigator);
        final Double _tmpTotalMileage;
        if (_cursor.isNull(_cursorIndexOfTotalMileage)) {
          _tmpTotalMileage = null;
        } else {
          _tmpTotalMileage = _cursor.getDouble(_cursorIndexOfTotalMileage);
        }
        _result.setTotalMileage(_tmpTotalMileage);
        final boolean _tmpImperialDistance;
        final int _tmp_2;
        _tmp_2 = _cursor.getInt(_cursorIndexOfImperialDistance);
        _tmpImperialDistance = _tmp_2 != 0;
        _result.setImperialDistance(_tmpImperialDistance);
        final boolean _tmpImperialTemperature;
        final int _tmp_3;
        _tmp_3 = _cursor.getInt(_cursorIndexOfImperialTemperature);
        _tmpImperialTemperature = _tmp_3 != 0;
        _result.setImperialTemperature(_tmpImperialTemperature);
        final Integer _tmpFuelLevel;
        if (_cursor.isNull(_cursorIndexOfFuelLevel)) {
          _tmpFuelLevel = null;
        } else {
          _tmpFuelLevel = _cursor.getInt(_cursorIndexOfFuelLevel);
        }
        _result.setFuelLevel(_tmpFuelLevel);
        final Double _tmpBatteryLevel;
        if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
          _tmpBatteryLevel = null;
        } else {
          _tmpBatteryLevel = _cursor.getDouble(_cursorIndexOfBatteryLevel);
        }
        _result.setBatteryLevel(_tmpBatteryLevel);
        final Double _tmpTotalEvaluation;
        if (_cursor.isNull(_cursorIndexOfTotalEvaluation)) {
          _tmpTotalEvaluation = null;
        } else {
          _tmpTotalEvaluation = _cursor.getDouble(_cursorIndexOfTotalEvaluation);
        }
        _result.setTotalEvaluation(_tmpTotalEvaluation);
        final Double _tmpSoc;
        if (_cursor.isNull(_cursorIndexOfSoc)) {
          _tmpSoc = null;
        } else {
          _tmpSoc = _cursor.getDouble(_cursorIndexOfSoc);
        }
        _result.setSoc(_tmpSoc);
        final Integer _tmpEngineAlarm;
        if (_cursor.isNull(_cursorIndexOfEngineAlarm)) {
          _tmpEngineAlarm = null;
        } else {
          _tmpEngineAlarm = _cursor.getInt(_cursorIndexOfEngineAlarm);
        }
        _result.setEngineAlarm(_tmpEngineAlarm);
        final Integer _tmpChargesNumber;
        if (_cursor.isNull(_cursorIndexOfChargesNumber)) {
          _tmpChargesNumber = null;
        } else {
          _tmpChargesNumber = _cursor.getInt(_cursorIndexOfChargesNumber);
        }
        _result.setChargesNumber(_tmpChargesNumber);
        final Double _tmpLastDateForCharge;
        if (_cursor.isNull(_cursorIndexOfLastDateForCharge)) {
          _tmpLastDateForCharge = null;
        } else {
          _tmpLastDateForCharge = _cursor.getDouble(_cursorIndexOfLastDateForCharge);
        }
        _result.setLastDateForCharge(_tmpLastDateForCharge);
        final Double _tmpBatteryCapacity;
        if (_cursor.isNull(_cursorIndexOfBatteryCapacity)) {
          _tmpBatteryCapacity = null;
        } else {
          _tmpBatteryCapacity = _cursor.getDouble(_cursorIndexOfBatteryCapacity);
        }
        _result.setBatteryCapacity(_tmpBatteryCapacity);
        final long _tmpUpdateTimestamp;
        _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
        _result.setUpdateTimestamp(_tmpUpdateTimestamp);
      } else {
        // Null here means the user has no row with isBTPaired set.
        _result = null;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * LiveData form of getPaired. It queries again after each change to the vehicle table, so moving
   * the paired flag from one vehicle to another shows up as a new emission.
   */
  @Override
  public LiveData<Vehicle> getPairedLive(final String userId) {
    final String _sql = "SELECT * FROM vehicle WHERE isBTPaired AND userId = ?";
    final int _argCount = 1;
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, _argCount);
    int _argIndex = 1;
    if (userId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, userId);
    }
    // Each run maps at most one row, the first one the cursor yields.
    return __db.getInvalidationTracker().createLiveData(new String[]{"vehicle"}, false, new Callable<Vehicle>() {
      @Override
      public Vehicle call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfSerial = CursorUtil.getColumnIndexOrThrow(_cursor, "serial");
          final int _cursorIndexOfUserId = CursorUtil.getColumnIndexOrThrow(_cursor, "userId");
          final int _cursorIndexOfIsBTPaired = CursorUtil.getColumnIndexOrThrow(_cursor, "isBTPaired");
          final int _cursorIndexOfName = CursorUtil.getColumnIndexOrThrow(_cursor, "name");
          final int _cursorIndexOfVin = CursorUtil.getColumnIndexOrThrow(_cursor, "vin");
          final int _cursorIndexOfRealVin = CursorUtil.getColumnIndexOrThrow(_cursor, "realVin");
          final int _cursorIndexOfDbs = CursorUtil.getColumnIndexOrThrow(_cursor, "dbs");
          final int _cursorIndexOfModelYear = CursorUtil.getColumnIndexOrThrow(_cursor, "modelYear");
          final int _cursorIndexOfLastServiceDate = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceDate");
          final int _cursorIndexOfLastServiceKm = CursorUtil.getColumnIndexOrThrow(_cursor, "lastServiceKm");
          final int _cursorIndexOfEngine = CursorUtil.getColumnIndexOrThrow(_cursor, "engine");
          final int _cursorIndexOfImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "imageFileName");
          final int _cursorIndexOfRegistrationImageFileName = CursorUtil.getColumnIndexOrThrow(_cursor, "registrationImageFileName");
          final int _cursorIndexOfModel = CursorUtil.getColumnIndexOrThrow(_cursor, "model");
          final int _cursorIndexOfModelId = CursorUtil.getColumnIndexOrThrow(_cursor, "modelId");
          final int _cursorIndexOfHasNavigator = CursorUtil.getColumnIndexOrThrow(_cursor, "hasNavigator");
          final int _cursorIndexOfTotalMileage = CursorUtil.getColumnIndexOrThrow(_cursor, "totalMileage");
          final int _cursorIndexOfImperialDistance = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialDistance");
          final int _cursorIndexOfImperialTemperature = CursorUtil.getColumnIndexOrThrow(_cursor, "isImperialTemperature");
          final int _cursorIndexOfFuelLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "fuelLevel");
          final int _cursorIndexOfBatteryLevel = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryLevel");
          final int _cursorIndexOfTotalEvaluation = CursorUtil.getColumnIndexOrThrow(_cursor, "totalEvaluation");
          final int _cursorIndexOfSoc = CursorUtil.getColumnIndexOrThrow(_cursor, "soc");
          final int _cursorIndexOfEngineAlarm = CursorUtil.getColumnIndexOrThrow(_cursor, "engineAlarm");
          final int _cursorIndexOfChargesNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "chargesNumber");
          final int _cursorIndexOfLastDateForCharge = CursorUtil.getColumnIndexOrThrow(_cursor, "lastDateForCharge");
          final int _cursorIndexOfBatteryCapacity = CursorUtil.getColumnIndexOrThrow(_cursor, "batteryCapacity");
          final int _cursorIndexOfUpdateTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "updateTimestamp");
          final Vehicle _result;
          // When several rows are flagged, which one comes first may differ between runs, because
          // nothing orders them.
          if(_cursor.moveToFirst()) {
            final String _tmpSerial;
            if (_cursor.isNull(_cursorIndexOfSerial)) {
              _tmpSerial = null;
            } else {
              _tmpSerial = _cursor.getString(_cursorIndexOfSerial);
            }
            final String _tmpUserId;
            if (_cursor.isNull(_cursorIndexOfUserId)) {
              _tmpUserId = null;
            } else {
              _tmpUserId = _cursor.getString(_cursorIndexOfUserId);
            }
            _result = new Vehicle(_tmpSerial,_tmpUserId);
            final boolean _tmpIsBTPaired;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfIsBTPaired);
            _tmpIsBTPaired = _tmp != 0;
            _result.setBTPaired(_tmpIsBTPaired);
            final String _tmpName;
            if (_cursor.isNull(_cursorIndexOfName)) {
              _tmpName = null;
            } else {
              _tmpName = _cursor.getString(_cursorIndexOfName);
            }
            _result.setName(_tmpName);
            final String _tmpVin;
            if (_cursor.isNull(_cursorIndexOfVin)) {
              _tmpVin = null;
            } else {
              _tmpVin = _cursor.getString(_cursorIndexOfVin);
            }
            _result.setVin(_tmpVin);
            final String _tmpRealVin;
            if (_cursor.isNull(_cursorIndexOfRealVin)) {
              _tmpRealVin = null;
            } else {
              _tmpRealVin = _cursor.getString(_cursorIndexOfRealVin);
            }
            _result.setRealVin(_tmpRealVin);
            final Integer _tmpDbs;
            if (_cursor.isNull(_cursorIndexOfDbs)) {
              _tmpDbs = null;
            } else {
              _tmpDbs = _cursor.getInt(_cursorIndexOfDbs);
            }
            _result.setDbs(_tmpDbs);
            final String _tmpModelYear;
            if (_cursor.isNull(_cursorIndexOfModelYear)) {
              _tmpModelYear = null;
            } else {
              _tmpModelYear = _cursor.getString(_cursorIndexOfModelYear);
            }
            _result.setModelYear(_tmpModelYear);
            final Long _tmpLastServiceDate;
            if (_cursor.isNull(_cursorIndexOfLastServiceDate)) {
              _tmpLastServiceDate = null;
            } else {
              _tmpLastServiceDate = _cursor.getLong(_cursorIndexOfLastServiceDate);
            }
            _result.setLastServiceDate(_tmpLastServiceDate);
            final Double _tmpLastServiceKm;
            if (_cursor.isNull(_cursorIndexOfLastServiceKm)) {
              _tmpLastServiceKm = null;
            } else {
              _tmpLastServiceKm = _cursor.getDouble(_cursorIndexOfLastServiceKm);
            }
            _result.setLastServiceKm(_tmpLastServiceKm);
            final String _tmpEngine;
            if (_cursor.isNull(_cursorIndexOfEngine)) {
              _tmpEngine = null;
            } else {
              _tmpEngine = _cursor.getString(_cursorIndexOfEngine);
            }
            _result.setEngine(_tmpEngine);
            final String _tmpImageFileName;
            if (_cursor.isNull(_cursorIndexOfImageFileName)) {
              _tmpImageFileName = null;
            } else {
              _tmpImageFileName = _cursor.getString(_cursorIndexOfImageFileName);
            }
            _result.setImageFileName(_tmpImageFileName);
            final String _tmpRegistrationImageFileName;
            if (_cursor.isNull(_cursorIndexOfRegistrationImageFileName)) {
              _tmpRegistrationImageFileName = null;
            } else {
              _tmpRegistrationImageFileName = _cursor.getString(_cursorIndexOfRegistrationImageFileName);
            }
            _result.setRegistrationImageFileName(_tmpRegistrationImageFileName);
            final String _tmpModel;
            if (_cursor.isNull(_cursorIndexOfModel)) {
              _tmpModel = null;
            } else {
              _tmpModel = _cursor.getString(_cursorIndexOfModel);
            }
            _result.setModel(_tmpModel);
            final String _tmpModelId;
            if (_cursor.isNull(_cursorIndexOfModelId)) {
              _tmpModelId = null;
            } else {
              _tmpModelId = _cursor.getString(_cursorIndexOfModelId);
            }
            _result.setModelId(_tmpModelId);
            final Boolean _tmpHasNavigator;
            final Integer _tmp_1;
            if (_cursor.isNull(_cursorIndexOfHasNavigator)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getInt(_cursorIndexOfHasNavigator);
            }
            _tmpHasNavigator = _tmp_1 == null ? null : _tmp_1 != 0;
            _result.setHasNavigator(_tmpHasNavigator);
            final Double _tmpTotalMileage;
            if (_cursor.isNull(_cursorIndexOfTotalMileage)) {
              _tmpTotalMileage = null;
            } else {
              _tmpTotalMileage = _cursor.getDouble(_cursorIndexOfTotalMileage);
            }
            _result.setTotalMileage(_tmpTotalMileage);
            final boolean _tmpImperialDistance;
            final int _tmp_2;
            _tmp_2 = _cursor.getInt(_cursorIndexOfImperialDistance);
            _tmpImperialDistance = _tmp_2 != 0;
            _result.setImperialDistance(_tmpImperialDistance);
            final boolean _tmpImperialTemperature;
            final int _tmp_3;
            _tmp_3 = _cursor.getInt(_cursorIndexOfImperialTemperature);
            _tmpImperialTemperature = _tmp_3 != 0;
            _result.setImperialTemperature(_tmpImperialTemperature);
            final Integer _tmpFuelLevel;
            if (_cursor.isNull(_cursorIndexOfFuelLevel)) {
              _tmpFuelLevel = null;
            } else {
              _tmpFuelLevel = _cursor.getInt(_cursorIndexOfFuelLevel);
            }
            _result.setFuelLevel(_tmpFuelLevel);
            final Double _tmpBatteryLevel;
            if (_cursor.isNull(_cursorIndexOfBatteryLevel)) {
              _tmpBatteryLevel = null;
            } else {
              _tmpBatteryLevel = _cursor.getDouble(_cursorIndexOfBatteryLevel);
            }
            _result.setBatteryLevel(_tmpBatteryLevel);
            final Double _tmpTotalEvaluation;
            if (_cursor.isNull(_cursorIndexOfTotalEvaluation)) {
              _tmpTotalEvaluation = null;
            } else {
              _tmpTotalEvaluation = _cursor.getDouble(_cursorIndexOfTotalEvaluation);
            }
            _result.setTotalEvaluation(_tmpTotalEvaluation);
            final Double _tmpSoc;
            if (_cursor.isNull(_cursorIndexOfSoc)) {
              _tmpSoc = null;
            } else {
              _tmpSoc = _cursor.getDouble(_cursorIndexOfSoc);
            }
            _result.setSoc(_tmpSoc);
            final Integer _tmpEngineAlarm;
            if (_cursor.isNull(_cursorIndexOfEngineAlarm)) {
              _tmpEngineAlarm = null;
            } else {
              _tmpEngineAlarm = _cursor.getInt(_cursorIndexOfEngineAlarm);
            }
            _result.setEngineAlarm(_tmpEngineAlarm);
            final Integer _tmpChargesNumber;
            if (_cursor.isNull(_cursorIndexOfChargesNumber)) {
              _tmpChargesNumber = null;
            } else {
              _tmpChargesNumber = _cursor.getInt(_cursorIndexOfChargesNumber);
            }
            _result.setChargesNumber(_tmpChargesNumber);
            final Double _tmpLastDateForCharge;
            if (_cursor.isNull(_cursorIndexOfLastDateForCharge)) {
              _tmpLastDateForCharge = null;
            } else {
              _tmpLastDateForCharge = _cursor.getDouble(_cursorIndexOfLastDateForCharge);
            }
            _result.setLastDateForCharge(_tmpLastDateForCharge);
            final Double _tmpBatteryCapacity;
            if (_cursor.isNull(_cursorIndexOfBatteryCapacity)) {
              _tmpBatteryCapacity = null;
            } else {
              _tmpBatteryCapacity = _cursor.getDouble(_cursorIndexOfBatteryCapacity);
            }
            _result.setBatteryCapacity(_tmpBatteryCapacity);
            final long _tmpUpdateTimestamp;
            _tmpUpdateTimestamp = _cursor.getLong(_cursorIndexOfUpdateTimestamp);
            _result.setUpdateTimestamp(_tmpUpdateTimestamp);
          } else {
            _result = null;
          }
          // Null is emitted while no vehicle of the user is flagged.
          return _result;
        } finally {
          _cursor.close();
        }
      }

      // Releases the pooled query when the callable is garbage-collected, matching the other
      // LiveData readers.
      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * Deletes the user's rows whose serial appears in ids, all in one statement. The method returns
   * nothing, so callers cannot learn how many rows were removed.
   */
  @Override
  public void deleteByIds(final String userId, final List<String> ids) {
    // The guard runs before the statement is built, so a misuse fails before any SQL is compiled.
    __db.assertNotSuspendingTransaction();
    StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM vehicle WHERE userId = ");
    _stringBuilder.append("?");
    _stringBuilder.append(" AND serial IN (");
    // ids must not be null. An empty list yields IN (), which deletes nothing.
    final int _inputSize = ids.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // compileStatement prepares a new statement for this exact SQL text on each call, since the
    // number of placeholders varies. It does not come from the query pool.
    final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
    int _argIndex = 1;
    if (userId == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, userId);
    }
    // Serials fill indexes 2 onward. Example: userId U1 with ids [S1, S2] binds U1 at 1, S1 at 2
    // and S2 at 3 for DELETE FROM vehicle WHERE userId = ? AND serial IN (?,?).
    _argIndex = 2;
    for (String _item : ids) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, _item);
      }
      _argIndex ++;
    }
    // Binding happens before the transaction starts; only the execution runs inside it.
    __db.beginTransaction();
    try {
      // The count of removed rows that executeUpdateDelete returns is dropped.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  /**
   * Lists the type converters this DAO depends on. The list is empty because every column maps to
   * a string, a number or a boolean that is handled directly above.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
