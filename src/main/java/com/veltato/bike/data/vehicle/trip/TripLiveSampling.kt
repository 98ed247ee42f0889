/*
 * Holds one mutable vehicle sample in which every field starts at zero, so a field that was never
 * set cannot be told apart from a genuine zero reading.
 */
package com.veltato.bike.data.vehicle.trip

/*
    contiene i dati campionati del veicolo
 */
@Suppress("SpellCheckingInspection")
class TripLiveSampling {
    /**
     * The only Long field; every other reading below is a Double.
     */
    var timestamp: Long = 0
    var speed: Double = 0.0
    var rpm: Double = 0.0
    var consumption: Double = 0.0
    var engineTemp: Double = 0.0
    var power: Double = 0.0
    var roll: Double = 0.0
    var limitation: Double = 0.0
    var fuelLevel: Double = 0.0
    var soc: Double = 0.0
    var energy: Double = 0.0
    var batteryTemperature: Double = 0.0
    var odometer: Double = 0.0
    var externalTemp: Double = 0.0
    var batteryVoltage: Double = 0.0
    var batteryCurrent: Double = 0.0
    /**
     * Lamp, gear and alarm readings are stored as Double like the measured values, so any on/off
     * or gear check has to compare numbers.
     */
    var milLamp: Double = 0.0
    var gear: Double = 0.0
    var oilAlarm: Double = 0.0
    var ecuWarningLamp: Double = 0.0
    var serviceWarning: Double = 0.0
    var distance: Double = 0.0
    var acceleration: Double = 0.0
    var avgConsumption: Double = 0.0
    var tractionLevel: Double = 0.0
    var brakeLevel: Double = 0.0
    var absLevel: Double = 0.0
    var wheelSlip: Double = 0.0
    var longitudinalAcceleration: Double = 0.0
    var lateralAcceleration: Double = 0.0
    var traction: Double = 0.0
    var chargeNumber: Double = 0.0
    var gas: Double = 0.0
    var energyRecovered: Double = 0.0
    var oilTemp: Double = 0.0
    var mode:  Double = 0.0
    var tipOverSensor: Double = 0.0
    var brakePressureFront: Double = 0.0
}
