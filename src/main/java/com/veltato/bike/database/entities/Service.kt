/*
 * Stores a vehicle service plan record in Room and exposes it for syncing. The primary key is the
 * creation time in milliseconds, not planId, and updateTimestamp starts equal to it. Operations
 * are kept as one comma-joined string and turned back into a set on demand.
 */
package com.veltato.bike.database.entities

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import java.io.Serializable
import java.util.HashSet

@Entity(tableName = "table_service_plan",
        indices = [
            Index("vehicleId"),
        ])
class Service(var vehicleId: String, @ColumnInfo(name = "id") var planId: String, var userId: String, var km: Long, var date: Long,
              var dealerId: String?, var dealerName: String?, var operations: String, var notes: String?): Serializable, Synchronizable {


  @PrimaryKey(autoGenerate = false)
  var timestamp: Long = System.currentTimeMillis()
  var updateTimestamp:Long = timestamp

  override fun toString(): String {
    return "vehicleId: $vehicleId, planId: $planId, km: $km, date: $date, dealerId: $dealerId, dealerName: $dealerName, operations: $operations"
  }

  /**
   * Joins three ids with underscores, e.g. userId u1, vehicleId v2 and planId p3 give u1_v2_p3.
   */
  override val syncId: String
    get() = userId + "_" + vehicleId + "_" + planId

  override val syncType: Synchronizable.Type
    get() = Synchronizable.Type.SERVICE

  /**
   * Integer division truncates, so 1999 ms gives 1 s.
   */
  override val syncTimestampSec: Long
    get() = updateTimestamp/1000

  fun getOperationsAsSet() : HashSet<String> = operationStringAsSet(operations)

  companion object {
    fun operationListAsString(operationList: List<String>): String = operationList.joinToString(",")
    // Duplicates collapse, and an empty string yields a set holding one empty string, since split
    // returns a single empty element.
    fun operationStringAsSet(data: String) : HashSet<String> {
      val list = data.split(",")
      val result = HashSet<String>()
      for (key in list)
        result.add(key)
      return result
    }
  }
}
