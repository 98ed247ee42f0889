/*
 * Adapts SearchPlaceManager's callback API to Kotlin flows. The delegate pushes each result list
 * into a private shared flow. Each search call returns a callbackFlow that holds a mutex,
 * subscribes to that shared flow, starts the search, sends the first list, then closes. A result
 * is paired with its request only by timing, with no id.
 */
package it.ralletix.aprilia.navigator.places

import android.content.Context

import com.here.sdk.core.GeoCoordinates

import it.ralletix.aprilia.navigator.places.model.SearchResult

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.sync.Mutex

/**
 * Turns SearchPlaceManager callbacks into one-shot flows; every result goes through one shared
 * flow, so requests take turns: each waits until the one before has its result or is cancelled.
 */
class SearchPlaceAsyncManager(context: Context) {
    private val searchPlaceManagerCallback = object : SearchPlaceManager.Delegate {
        override fun onSearchResultAvailable(list: List<SearchResult>) {
            _searchResultSharedFlow.tryEmit(list)
        }

    }

    /**
     * With replay 0, a list emitted while no request is collecting is discarded. The extra buffer
     * with DROP_OLDEST lets tryEmit succeed without suspending; a slow collector loses the oldest
     * lists.
     */
    private val _searchResultSharedFlow = MutableSharedFlow<List<SearchResult>>(
        replay = 0,
        extraBufferCapacity = 3,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * Declared after the shared flow, so the flow is already initialised when the manager receives
     * the callback.
     */
    private val searchPlaceManager =
        SearchPlaceManager(context, searchPlaceManagerCallback)

    private val requestTurn = Mutex()

    /**
     * Suggestive search centered on given coordinates.
     */
    fun suggestDestination(text: String, coordinates: GeoCoordinates): Flow<List<SearchResult>> =
         callbackFlow {
            // Suspends until the previous request's awaitClose block unlocks.
            requestTurn.lock()
            val collectionJob = _searchResultSharedFlow
                .onEach {
                    // Only the first list is forwarded; closing the channel completes the flow and
                    // runs awaitClose.
                    this.send(it)
                    this.close()
                }
                .catch {
                    // A failure in the collection closes the returned flow with that error.
                    close(it)
                }
                .let { results -> launch(start = CoroutineStart.UNDISPATCHED) { results.collect() } }

            searchPlaceManager.suggestDestination(text, coordinates)

            // Runs on close or consumer cancellation; stops the shared-flow collection and lets
            // the next request go.
            awaitClose {
                collectionJob.cancel()
                requestTurn.unlock()
            }
        }

    /**
     * Search centered on given coordinates.
     */
    fun searchDestination(coordinates: GeoCoordinates): Flow<List<SearchResult>> =
        callbackFlow {
            requestTurn.lock()
            val collectionJob = _searchResultSharedFlow
                .onEach {
                    this.send(it)
                    this.close()
                }
                .catch {
                    close(it)
                }
                .let { results -> launch(start = CoroutineStart.UNDISPATCHED) { results.collect() } }

            // Same pattern as suggestDestination: subscribe first, then start the search.
            searchPlaceManager.searchDestination(coordinates)

            awaitClose {
                collectionJob.cancel()
                // Unlocked only after the collection is cancelled, so the next request does not
                // see this request's results.
                requestTurn.unlock()
            }
        }
}
