/*
 * Declares the circuit data operations: saving circuits paired with their details, fetching by
 * country or detail, and reading stored circuits, where a circuit's detail may be null.
 */
package com.veltato.bike.data.repository

import com.veltato.bike.data.model.Circuit
import com.veltato.bike.data.model.CircuitDetail

import kotlin.Pair

interface CircuitsRepository {

    suspend fun saveCircuits(data: Array<Pair<Circuit, CircuitDetail?>>)
    suspend fun fetchCircuitsByCountry(country: String?): List<Circuit>
    suspend fun fetchCircuitDetail(circuit: Circuit): Pair<Circuit, CircuitDetail?>
    suspend fun getLocalCircuitById(id: String): Pair<Circuit, CircuitDetail?>?
    suspend fun getAllLocalCircuits(): List<Pair<Circuit, CircuitDetail?>>
    suspend fun getLocalCircuitsByCountry(country: String): List<Pair<Circuit, CircuitDetail?>>

}
