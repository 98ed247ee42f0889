/*
 * Closed set of backup scopes: All or GarageOnly.
 */
package com.veltato.bike.data.backupdata.model

sealed class BackupStrategy {
    object All: BackupStrategy()

    object GarageOnly: BackupStrategy()
}
