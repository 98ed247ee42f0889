/*
 * Retrieves and converts files strictly one after another, turning the manager's callback-based
 * conversion into a suspend point by awaiting a CompletableDeferred for each file. The first
 * failure ends the run and reports only that file; otherwise the converted names are reported
 * together. The manager's current retrieving job is cleared however the run ends.
 */
package com.veltato.bike.connection.pmp4

import java.util.ArrayList

import kotlinx.coroutines.CompletableDeferred

import timber.log.Timber

class RetrieveAndConvertMultipleFilesAction(
    private val fileNames: List<String>,
    private val onProgress: (Int, Int, String) -> Unit,
    private val manager: PMP4Manager,
    private val onComplete: (PMP4Error?, List<String>) -> Unit
) {
    suspend operator fun invoke() {
        try {
            val total = fileNames.size
            val successfullyConverted = ArrayList<String>()

            for ((index, fileName) in fileNames.withIndex()) {
                // Progress is 1-based, so with three files it reports 1/3, 2/3 and 3/3.
                val idx = index + 1

                // Creiamo una Deferred per sapere quando finisce questa conversione
                val deferred = CompletableDeferred<Pair<PMP4Error, String?>>()

                // Segnaliamo che stiamo lavorando al file N
                onProgress(idx, total, fileName)

                // Chiamiamo il manager specificando cosa fare con il risultato
                manager.retrieveAndConvertMF4File(fileName) { error, convertedFileName ->
                    deferred.complete(Pair(error, convertedFileName))
                }

                // Mettiamo in pausa QUESTA coroutine finché la conversione non completa
                val (error, convertedName) = deferred.await()

                if (error != PMP4Error.NO_ERROR) {
                    onComplete(error, listOf(fileName))
                    return
                } else {
                    // A null name with no error is skipped, so the result can list fewer files
                    // than were asked for.
                    convertedName?.let { successfullyConverted.add(it) }
                }
            }

            // Tutti i file sono stati trasferiti e convertiti!
            onComplete(null, successfullyConverted)

        } catch (e: Exception) {
            Timber.w("[PMP4] Unexpected error: ${e.message}")
            onComplete(PMP4Error.FILE_TRANSFER_ERROR, emptyList())
        } finally {
            manager.currentRetrievingJob = null
        }
    }
}
