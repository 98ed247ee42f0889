package com.veltato.bike.data.model

/**
 *  Lap Time Model
 */

data class LapTime(
    val id: String,
    val circuitName: String,
    val settingId: String?,
    val settingName: String,
    val vin: String,
    val lapTime: Long,
    val date: Long,
    var isHidden: Boolean,
)
{

}
