package com.veltato.bike.data.model

/**
 *  Telemetry File Model
 */

data class TelemetryFile(
    val id: String,
    val name: String,
    val settingName: String?,
    val lapTime: Long,
    val circuitId: String,
    val vin: String,
    val model: String,
    val date: Long,
    val versionCode: Int,
    var isSelected: Boolean,
)
{
}
