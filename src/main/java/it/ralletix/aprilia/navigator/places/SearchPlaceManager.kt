/*
 * Wraps the HERE SDK online and offline search engines to run place suggestions, coordinate
 * searches and a gas-station search along a route corridor, and stores route lists as JSON in
 * SharedPreferences. The instance implements both SDK callbacks itself, so each request passes
 * `this` and results come back into onSuggestCompleted or onSearchCompleted, which convert them
 * and hand them to the delegate. Shared state steers those callbacks: isGasStationSearch marks a
 * search result as belonging to the corridor search, and the cached query or coordinates let a
 * timed-out or unreachable online request be repeated on the offline engine. The companion
 * functions use no instance state and all read and write one private preferences file through a
 * single Gson instance.
 */
package it.ralletix.aprilia.navigator.places

import android.content.Context
import com.elnobex.utils.network.isNoConnection
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import com.here.sdk.core.GeoCoordinates
import com.here.sdk.core.GeoCorridor
import com.here.sdk.core.LanguageCode
import com.here.sdk.core.errors.InstantiationErrorException
import com.here.sdk.core.threading.TaskHandle
import com.here.sdk.routing.Route
import com.here.sdk.search.OfflineSearchEngine
import com.here.sdk.search.Place
import com.here.sdk.search.SearchCallback
import com.here.sdk.search.SearchEngine
import com.here.sdk.search.SearchError
import com.here.sdk.search.SearchOptions
import com.here.sdk.search.SuggestCallback
import com.here.sdk.search.Suggestion
import com.here.sdk.search.TextQuery
import it.ralletix.aprilia.navigator.constant.MapConstant
import it.ralletix.aprilia.navigator.places.model.SavedRoute
import it.ralletix.aprilia.navigator.places.model.SearchResult
import it.ralletix.aprilia.navigator.places.model.placeToSearchResult
import it.ralletix.aprilia.navigator.places.model.suggestionToSearchResult
import timber.log.Timber

/**
 * The delegate hears only about successful suggestions, successful coordinate searches and
 * too-short suggest text; errors are logged and not forwarded, and corridor results go to the
 * public gas-station fields instead.
 */
class SearchPlaceManager(private val context: Context, var delegate: Delegate?) : SuggestCallback,
    SearchCallback {
    /**
     * Shared by suggestDestination and searchDestination and set up in init with MAX_SEARCH_ITEM
     * items and the map language; the corridor search builds its own options.
     */
    private val searchOptions: SearchOptions = SearchOptions()
    private var mSearchResult: MutableList<SearchResult>? = ArrayList()
    private val onlineSearchEngine: SearchEngine
    private val offlineSearchEngine: OfflineSearchEngine
    /**
     * The last suggest query, kept so that the callback can repeat it on the offline engine after
     * a network error.
     */
    private var cachedSuggestQuery: TextQuery? = null
    /**
     * The last coordinates passed to searchDestination, kept for the same offline retry in
     * onSearchCompleted.
     */
    private var cachedSearchCoordinates: GeoCoordinates? = null
    /**
     * Reset to false when each corridor search starts and set to true on any error except
     * POLYLINE_TOO_LONG, so a caller can check it together with gasStationList.
     */
    var gasStationSearchError: Boolean = false
    /**
     * Replaced only when a corridor search succeeds with a non-null list; otherwise it keeps the
     * result of the previous run.
     */
    var gasStationList: MutableList<Place>? = null
    private var isGasStationSearch: Boolean = false
    /**
     * Parameters of the latest corridor search, so that the callback can retry it with a wider
     * corridor.
     */
    private var lastSearchAlongRouteData: SearchAlongRouteData? = null
    /**
     * Handle of the pending suggest or coordinate search, so a newer request can cancel it first.
     */
    private var mSearchTask: TaskHandle? = null

    data class SearchAlongRouteData(
        val route: Route,
        val centerCoordinates: GeoCoordinates,
        val languageCode: LanguageCode,
        val halfWidthInMeters: Int
    )

    interface Delegate {
        fun onSearchResultAvailable(result: List<SearchResult>)
    }

    /**
     * Receives results for both the online and the offline suggest engine, since both are given
     * this instance as the callback.
     */
    override fun onSuggestCompleted(error: SearchError?, suggestions: List<Suggestion>?) {
        if (error != null) {
            // A timeout or unreachable server repeats the cached query offline and stores that new
            // task in mSearchTask, so a later request can still cancel it.
            if (error == SearchError.TIMED_OUT || error == SearchError.SERVER_UNREACHABLE) {
                cachedSuggestQuery?.let {
                    mSearchTask = offlineSearchEngine.suggest(it, searchOptions, this@SearchPlaceManager)
                }
            }
            // Cancellation happens whenever a newer request cancels the pending one, so it is not
            // logged.
            if (error != SearchError.OPERATION_CANCELLED) {
                Timber.d("Suggest error " + error.name)
            }
            return
        }
        // The handle is cleared only on success. After a failure it still points to the finished
        // task, or to the offline fallback task.
        mSearchTask = null
        val result = suggestions!!.suggestionToSearchResult()
        delegate?.onSearchResultAvailable(result)
    }

    /**
     * Both the coordinate search and the corridor search report here; isGasStationSearch tells the
     * two apart.
     */
    override fun onSearchCompleted(error: SearchError?, places: MutableList<Place>?) {
        if (isGasStationSearch) {
            // Triggered from searchAlongARoute
            isGasStationSearch = false
            if (error == null) {
                Timber.d("Search along route found ${places?.size} gas stations:")
                places?.let {
                    // Sorting puts the nearest station first by distanceInMeters; a list of one or
                    // zero entries is left as it is.
                    if (it.isNotEmpty() && it.size > 1) {
                        it.sortBy { place -> place.distanceInMeters }
                    }
                    gasStationList = it
                }
            } else {
                // The retry doubles the last half width, so a corridor that keeps failing goes
                // 500, 1000, 2000 m and so on, because each retry stores its own width in
                // lastSearchAlongRouteData.
                if (error == SearchError.POLYLINE_TOO_LONG) {
                    Timber.d("Route too long or halfWidthInMeters too small.")
                    lastSearchAlongRouteData?.let {
                        Timber.d("Trying again with new halfWith: ${it.halfWidthInMeters * 2}")
                        // Try again, but with a doubled halfWidthInMeters.
                        searchAlongARoute(it.route, it.centerCoordinates, it.languageCode, it.halfWidthInMeters * 2)
                    }
                } else {
                    Timber.d("No gas stations found along the route. Error: $error")
                    gasStationSearchError = true
                }
            }
        } else {
            if (error != null) {
                // A network error repeats the search offline with the cached coordinates; the
                // handle of that retry is not stored in mSearchTask.
                if (error == SearchError.TIMED_OUT || error == SearchError.SERVER_UNREACHABLE) {
                    cachedSearchCoordinates?.let {
                        offlineSearchEngine.search(it, searchOptions, this@SearchPlaceManager)
                    }
                }
                if (error != SearchError.OPERATION_CANCELLED) {
                    Timber.d("Search error " + error.name)
                }
                return
            }
            mSearchTask = null
            // Places are converted into the app's SearchResult model before the delegate gets
            // them.
            val result = places!!.placeToSearchResult()
            delegate?.onSearchResultAvailable(result)
        }
    }

    fun searchAlongARoute(
        route: Route,
        centerCoordinates: GeoCoordinates,
        languageCode: LanguageCode,
        halfWidthInMeters: Int
    ) {
        // The error flag is reset before each run, including retries started from the callback.
        gasStationSearchError = false

        // The corridor follows the route's vertices at halfWidthInMeters on each side, so the
        // default 500 gives a strip about 1 km wide.
        val corridor = GeoCorridor(route.geometry.vertices, halfWidthInMeters)
        val area = TextQuery.Area(corridor, centerCoordinates)
        val query = TextQuery("gas station", area)

        // Local options limit this search to 10 results and hide the shared searchOptions field
        // inside this function.
        val searchOptions = SearchOptions()
        searchOptions.languageCode = languageCode
        searchOptions.maxItems = 10

        // Stored before the request starts, so the callback always finds the parameters of the run
        // that failed.
        lastSearchAlongRouteData = SearchAlongRouteData(route, centerCoordinates, languageCode, halfWidthInMeters)
        isGasStationSearch = true
        // The task handle is not kept, so suggestDestination and searchDestination do not cancel a
        // corridor search.
        if (isNoConnection(context)) {
            offlineSearchEngine.search(query, searchOptions, this@SearchPlaceManager)
        } else {
            onlineSearchEngine.search(query, searchOptions, this@SearchPlaceManager)
        }
    }

    /**
     * Starts the corridor search with a 500 m half width; the callback widens it when the SDK
     * reports POLYLINE_TOO_LONG.
     */
    fun searchAlongARoute(route: Route, centerCoordinates: GeoCoordinates, languageCode: LanguageCode) {
        searchAlongARoute(route, centerCoordinates, languageCode, 500)
    }

    /**
     * Cancels any pending request first. Text shorter than MIN_QUERY_TEXT_LENGTH clears the
     * results: "Ro" makes the delegate receive an empty list, while "Rom" sends a suggest query
     * centred on the given coordinates.
     */
    fun suggestDestination(text: String, coordinates: GeoCoordinates) {
        mSearchTask?.cancel()
        if (text.length >= MIN_QUERY_TEXT_LENGTH) {
            val query = TextQuery(text, TextQuery.Area(coordinates))
            cachedSuggestQuery = query
            mSearchTask = if (isNoConnection(context)) {
                offlineSearchEngine.suggest(query, searchOptions, this)
            } else {
                onlineSearchEngine.suggest(query, searchOptions, this)
            }
        } else {
            mSearchTask = null
            delegate?.onSearchResultAvailable(emptyList())
        }
    }

    /**
     * Searches places at the given coordinates and caches them first so that a network error can
     * repeat the search offline.
     */
    fun searchDestination(coordinates: GeoCoordinates) {
        mSearchTask?.cancel()
        cachedSearchCoordinates = coordinates
        if (isNoConnection(context)) {
            mSearchTask = offlineSearchEngine.search(coordinates, searchOptions, this)
        } else {
            mSearchTask = onlineSearchEngine.search(coordinates, searchOptions, this)
        }
    }

    /**
     * Runs after the property initializers, so searchOptions already exists. Both engine vals must
     * be assigned here, and an SDK instantiation failure is rethrown as a RuntimeException, so
     * construction fails.
     */
    init {
        val placeOptions: SearchOptions = searchOptions
        placeOptions.maxItems = MAX_SEARCH_ITEM
        placeOptions.languageCode = MapConstant.mapLanguageCode
        try {
            onlineSearchEngine = SearchEngine()
        } catch (e: InstantiationErrorException) {
            throw RuntimeException("Initialization failed: " + e.message)
        }
        try {
            offlineSearchEngine = OfflineSearchEngine()
        } catch (e: InstantiationErrorException) {
            throw RuntimeException("Initialization failed: " + e.message)
        }
    }

    companion object {

        /**
         * Every companion function works on this one preferences file, and the key names below
         * must stay stable or stored lists can no longer be read.
         */
        private const val SHARED_PREFERENCE_KEY = "navigatorSearchSettings"

        private const val MIGRATE_SEARCH_KEY = "migratedSearchKey"
        private const val SAVED_SEARCH_KEY = "savedSearch"
        private const val SAVED_ROUTE_KEY = "savedRoute"
        private const val SAVED_LAST_ROUTES_KEY = "savedLastRoutesKe"
        private const val INCOMPLETE_LAST_TRIP = "incompleteLastTripKey"
        /**
         * Only saveNavigation applies this cap; saveRoute adds entries without a limit.
         */
        private const val MAX_SAVED_SEARCH_COUNT = 10
        private const val MAX_SEARCH_ITEM = 30
        private const val MIN_QUERY_TEXT_LENGTH = 3

        private val mMapper: Gson = GsonBuilder().create()

        /**
         * The last navigation is stored as a list that holds one entry, so the first element is
         * returned, or null when the key is missing.
         */
        fun getLastNavigationList(context: Context): SavedRoute? {
            val shared = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
            val json: String? = shared.getString(SAVED_LAST_ROUTES_KEY, null)
            return json?.let {
                // If we have an element return it, otherwise return null
                val type = object : TypeToken<ArrayList<SavedRoute>>() {}.type
                mMapper.fromJson<ArrayList<SavedRoute>>(it, type).firstOrNull()
            }
        }

        /**
         * Always overwrites the stored value with a list of one entry. Like the other writers, it
         * uses apply(), which commits to disk in the background.
         */
        fun saveLastNavigation(context: Context, route: List<SearchResult>) {
            val list = arrayListOf<SavedRoute>()
            list.add(index = 0, element = SavedRoute(route))
            val jsonString = mMapper.toJson(list)
            context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
                .edit()
                .putString(SAVED_LAST_ROUTES_KEY, jsonString)
                .apply()
        }

        fun deleteLastNavigation(context: Context) {
            context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
                .edit()
                .remove(SAVED_LAST_ROUTES_KEY)
                .apply()
        }

        /**
         * Unlike the last navigation, the incomplete trip is stored as a single SavedRoute object
         * and not as a list.
         */
        fun getIncompleteTrip(context: Context): SavedRoute? {
            val shared = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
            val json = shared.getString(INCOMPLETE_LAST_TRIP, null)
            return json?.let {
                val type = object : TypeToken<SavedRoute>() {}.type
                mMapper.fromJson(it, type)
            }
        }

        fun saveIncompleteTrip(context: Context, route: List<SearchResult>) {
            val savedRoute = SavedRoute(route)
            val jsonString = mMapper.toJson(savedRoute)
            context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
                .edit()
                .putString(INCOMPLETE_LAST_TRIP, jsonString)
                .apply()
        }

        fun deleteIncompleteTrip(context: Context) {
            context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
                .edit()
                .remove(INCOMPLETE_LAST_TRIP)
                .apply()
        }

        /**
         * Returns an empty list when nothing has been saved yet.
         */
        fun getSavedRouteList(context: Context): ArrayList<SavedRoute> {
            val shared = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
            val json = shared.getString(SAVED_ROUTE_KEY, null)
            return json?.let {
                val type = object : TypeToken<ArrayList<SavedRoute>>() {}.type
                mMapper.fromJson(it, type)
            } ?: arrayListOf()
        }

        /**
         * Moves an equal entry to the front or inserts a new one there, using SavedRoute equality:
         * with stored [A, B, C], saving C writes [C, A, B]. If the entry is already first, nothing
         * is written.
         */
        fun saveRoute(context: Context, route: ArrayList<SearchResult>) {
            val old = getSavedRouteList(context)
            val newEntry = SavedRoute(route)
            val index = old.indexOfFirst { it == newEntry }
            if (index == 0) {
                return
            }
            if (index != -1) {
                old.removeAt(index)
                old.add(0, newEntry)
            } else {
                old.add(0, newEntry)
            }
            val jsonString = mMapper.toJson(old)
            context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
                .edit()
                .putString(SAVED_ROUTE_KEY, jsonString)
                .apply()
        }

        /**
         * Reads the recent-navigation list stored under MIGRATE_SEARCH_KEY; it is empty when the
         * key is missing.
         */
        fun getNavigationList(context: Context): ArrayList<SavedRoute> {
            val shared = context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
            val json = shared.getString(MIGRATE_SEARCH_KEY, null)
            return json?.let {
                val type = object : TypeToken<ArrayList<SavedRoute>>() {}.type
                mMapper.fromJson(it, type)
            } ?: arrayListOf()
        }

        fun saveNavigation(context: Context, route: SavedRoute?) {
            if (route == null) return
            val old = getNavigationList(context)
            route.let { newEntry ->
                var index = -1
                var counter = 0
                for (item in old) {
                    if (item == newEntry) {
                        index = counter
                    }
                    counter++
                }
                if (index != -1) {
                    old.removeAt(index)
                }

            }
            old.add(0, route)
            // At most one entry is added per call, so dropping one tail item keeps the list at
            // MAX_SAVED_SEARCH_COUNT: with 10 stored routes and a new one, the oldest is removed.
            if (old.size > MAX_SAVED_SEARCH_COUNT) {
                old.removeAt(old.size - 1)
            }
            val jsonString = mMapper.toJson(old)
            context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
                .edit()
                .putString(MIGRATE_SEARCH_KEY, jsonString)
                .apply()
        }

        /**
         * Removes the first equal entry and writes the list back even when no entry matched.
         */
        fun deleteRoute(context: Context, route: SavedRoute) {
            val old = getSavedRouteList(context)
            old.remove(route)
            val jsonString = mMapper.toJson(old)
            context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE)
                .edit()
                .putString(SAVED_ROUTE_KEY, jsonString)
                .apply()
        }

        /**
         * Clears every key in the file, including saved routes, the incomplete trip and the
         * recent-navigation list.
         */
        fun clearAll(context: Context) {
            context.getSharedPreferences(SHARED_PREFERENCE_KEY, Context.MODE_PRIVATE).edit().clear().apply()
        }
    }


}
