/*
 * Restore failure carrying an optional messageId, which is zero when none is given.
 */
package com.veltato.bike.data.backupdata.exception

class RestoreDataException(val messageId: Int = 0) : Exception()
