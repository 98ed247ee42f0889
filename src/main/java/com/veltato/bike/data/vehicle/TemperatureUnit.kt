/*
 * Lists two temperature units with display symbols and converts Celsius to Fahrenheit and back.
 */
package com.veltato.bike.data.vehicle

enum class TemperatureUnit constructor(val symbol: String) {
    CELSIUS("°C"),
    FAHRENHEIT("°F");

    companion object {
        fun fromCelsiusToFahrenheit(celsiusValue: Double): Double {
            // temperature (°F) = [temperature (°C) × (9/5)] + 32
            return (celsiusValue * 9f / 5f) + 32
        }

        fun fromFahrenheitToCelsius(fahrenheitValue: Double): Double {
            // temperature (°C) = [temperature (°F) −32] ÷ (9/5)  ->  (fahrenheit − 32) * (5/9)
            return (fahrenheitValue - 32) * 0.5555556f
        }
    }
}
