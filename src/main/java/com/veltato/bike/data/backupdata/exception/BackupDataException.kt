/*
 * Backup failure whose message is exposed as a non-null property.
 */
package com.veltato.bike.data.backupdata.exception

class BackupDataException(override val message: String) : Exception(message)
