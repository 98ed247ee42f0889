/*
 * Room row in table_sos_connection linking a sender to an emergency recipient, keyed by a string
 * id; phone, relationship and the primary-contact flag may be null.
 */
package com.veltato.bike.database.entities

import androidx.annotation.NonNull
import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "table_sos_connection")
data class SosConnectionEntity(
  @PrimaryKey @NonNull
  var id: String,
  var senderName: String,
  var senderEmail: String,
  var recipientName: String,
  var recipientEmail: String,
  var recipientPhone: String?,
  var recipientRelationship: String?,
  var status: String,
  var primaryContact: Boolean?
)
