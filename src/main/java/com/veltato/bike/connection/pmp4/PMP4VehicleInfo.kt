/*
 * Holds the model ID, vehicle, PPU and GPS configuration words as unsigned integers.
 */
package com.veltato.bike.connection.pmp4

data class PMP4VehicleInfo(
    val idModelV: UInt,
    val veicfg1: UInt,
    val veicfg2: UInt,
    val ppucfg1: UInt,
    val ppucfg2: UInt,
    val gps: UInt
)
