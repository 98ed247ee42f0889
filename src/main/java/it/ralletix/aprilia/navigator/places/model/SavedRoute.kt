/*
 * Wraps an ordered list of search results that Gson serializes under the key route.
 */
package it.ralletix.aprilia.navigator.places.model

import com.google.gson.annotations.SerializedName

data class SavedRoute(
    @SerializedName("route")
    val routeList: List<SearchResult>
)
