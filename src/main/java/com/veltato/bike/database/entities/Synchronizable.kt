/*
 * Contract for records that sync by id, kind and update time in seconds; Type maps each kind to
 * its string key.
 */
package com.veltato.bike.database.entities

interface Synchronizable {

  enum class Type(val type: String) {
    VEHICLES("vehicles"), ACTIVITIES("activities"), REMINDERS("scheduledEvents"), SERVICE("services");

    companion object {
      /**
       * Reverse lookup by key, scanning every constant; an unknown key gives null.
       */
      fun toType(type: String):Type? {
        for (type1 in Type.values())
          if (type1.type == type)
            return type1
        return null
      }
    }
  }

  val syncId: String

  val syncType: Type

  val syncTimestampSec: Long

}
