/*
 * Keeps the circuit catalogue in sync between the remote API and the local database. Remote lists
 * are compared by id and version against stored rows. Outdated rows are deleted and the received
 * circuit is flagged for update. Fetching a circuit's detail persists it through saveCircuits,
 * which caches the flag and thumbnail images in app-private storage and stores their file names in
 * place of the URLs. Local reads run on the IO dispatcher and map entities back into
 * circuit–detail pairs.
 */
package com.veltato.bike.data.repository

import android.content.Context

import com.veltato.bike.core.extension.mapWith
import com.veltato.bike.data.mapper.CircuitDetailResponseToModelMapper
import com.veltato.bike.data.mapper.CircuitEntityToModelMapper
import com.veltato.bike.data.mapper.CircuitResponseToModelMapper
import com.veltato.bike.data.mapper.CircuitToEntityMapper
import com.veltato.bike.data.model.Circuit
import com.veltato.bike.data.model.CircuitDetail
import com.veltato.bike.data.remote.api.CornerByCornerApi
import com.veltato.bike.database.dao.CircuitDao
import com.veltato.bike.utils.extension.compareVersions

import dagger.hilt.android.qualifiers.ApplicationContext

import java.io.File
import java.net.HttpURLConnection
import java.net.URL

import javax.inject.Inject

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

import timber.log.Timber

class CircuitsRepositoryImpl @Inject constructor(
	private val api: CornerByCornerApi,
	private val circuitDao: CircuitDao,
	@ApplicationContext private val appContext: Context
) : CircuitsRepository {

	/**
	 * Streams the image at url into an app-private file named path. Any failure is only logged, so
	 * callers continue and may store a path whose file was never written.
	 */
	private suspend fun downloadImage(url: String, path: String) {
		try {
			val thumbnailUrl = URL(url)
			val connection = thumbnailUrl.openConnection() as HttpURLConnection
			try {
				connection.connect()
				val input = connection.inputStream
				input.use {
					appContext.openFileOutput(path, Context.MODE_PRIVATE).use {
						it.write(input.readBytes())
						it.flush()
						it.close()
					}
				}
			} finally {
				connection.disconnect()
			}
		} catch (e: Exception) {
			File(appContext.filesDir, path).delete()
			Timber.e(e)
		}
	}

	override suspend fun saveCircuits(data: Array<Pair<Circuit, CircuitDetail?>>) {
		return withContext(Dispatchers.IO) {
			val circuitToEntityMapper = CircuitToEntityMapper()
			data.forEach {
				val flagUrl = it.first.flag
				val thumbnailUrl = it.first.thumbnail

				// File names come from the country and the circuit name. For example, country "IT"
				// and name "Mugello" give "flags-IT.png" and "track-thumbnails-IT-Mugello.png", so
				// circuits of one country share a single flag file.
				val flagPath = "flags-${it.first.country}.png"
				val thumbnailPath =
					"track-thumbnails-${it.first.country}-${it.first.name}.png"

				// The file list is read again for each item, so a flag downloaded for an earlier
				// circuit of the same country is not fetched twice.
				val files = appContext.fileList()

				if (!files.contains(flagPath)) {
					downloadImage(flagUrl, flagPath)
				}

				if (!files.contains(thumbnailPath)) {
					downloadImage(thumbnailUrl, thumbnailPath)
				}

				// The stored copy carries local file names instead of remote URLs, and the
				// caller's Circuit object is left unchanged.
				val circuit = it.first.copy(thumbnail = thumbnailPath, flag = flagPath)

				circuitDao.insertOrUpdate(
					Pair(circuit, it.second).mapWith(circuitToEntityMapper)
				)
			}
		}
	}

	override suspend fun getAllLocalCircuits(): List<Pair<Circuit, CircuitDetail?>> {
		return withContext(Dispatchers.IO) {
			val mapper = CircuitEntityToModelMapper()
			return@withContext circuitDao.getAll().map {
				it.mapWith(mapper)
			}
		}
	}

	override suspend fun getLocalCircuitsByCountry(country: String): List<Pair<Circuit, CircuitDetail?>> {
		return withContext(Dispatchers.IO) {
			val mapper = CircuitEntityToModelMapper()
			return@withContext circuitDao.getByCountry(country).map {
				it.mapWith(mapper)
			}
		}
	}

	/**
	 * Returns null when no row has this id.
	 */
	override suspend fun getLocalCircuitById(id: String): Pair<Circuit, CircuitDetail?>? {
		return withContext(Dispatchers.IO) {
			circuitDao.getById(id)?.let {
				it.mapWith(CircuitEntityToModelMapper())
			}
		}
	}

	override suspend fun fetchCircuitsByCountry(country: String?): List<Circuit> {
		val response = api.fetchCircuits(country)
		val mapper = CircuitResponseToModelMapper()
		val circuits = response.circuits.map {
			it.mapWith(mapper)
		}.filter {
			// Skip versions starting with "0"
			!it.version.startsWith("0")
		}

		// When filtering leaves nothing, or nothing is stored locally, the list is returned
		// without any comparison.
		if (circuits.isEmpty()) {
			return circuits
		}

		val currentCircuits =
			country?.let { getLocalCircuitsByCountry(it) } ?: getAllLocalCircuits()

		if (currentCircuits.isEmpty()) {
			return circuits
		}

		// Received circuits with no matching local row keep their needUpdate value unchanged here.
		circuits.forEach { receivedCircuit ->
			currentCircuits
				.firstOrNull { localCircuit -> localCircuit.first.id == receivedCircuit.id }
				?.let { localCircuit ->
					if (compareVersions(localCircuit.first.version, receivedCircuit.version) < 0) {
						// On a negative compareVersions result the stored row is deleted and the
						// circuit is marked needUpdate; otherwise it is marked current.
						circuitDao.deleteById(localCircuit.first.id)
						receivedCircuit.needUpdate = true
					} else {
						receivedCircuit.needUpdate = false
					}
				}
		}

		return circuits
	}

	override suspend fun fetchCircuitDetail(circuit: Circuit): Pair<Circuit, CircuitDetail?> {
		val response = api.fetchCircuitDetail(circuit.id)
		val detail = response.circuitDetail.mapWith(CircuitDetailResponseToModelMapper())

		// This is cleared before saving, so both the persisted entry and the returned pair record
		// the circuit as current.
		circuit.needUpdate = false

		// saveCircuits runs before returning, so the detail and images are stored even if the
		// result is ignored. The returned circuit still holds the remote image URLs.
		return Pair(circuit, detail).apply {
			saveCircuits(arrayOf(this))
		}
	}
}
