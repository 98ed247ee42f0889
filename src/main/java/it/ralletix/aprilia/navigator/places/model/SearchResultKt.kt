/*
 * Converts map SDK suggestions and places into SearchResult values: suggestions without a place
 * are dropped, and missing coordinates become 0.0.
 */
@file:JvmName("SearchResultKt")

package it.ralletix.aprilia.navigator.places.model

import com.here.sdk.search.Place
import com.here.sdk.search.Suggestion

fun List<Suggestion>.suggestionToSearchResult() = mapNotNull { suggestion ->
    suggestion.place?.suggestionToSearchResult()
}

fun List<Place>.placeToSearchResult() = map { result -> result.suggestionToSearchResult() }

/**
 * Each <br/> in the address text becomes a space, so the address reads as one line.
 */
fun Place.suggestionToSearchResult() = SearchResult(
    this.geoCoordinates?.latitude ?: 0.0,
    this.geoCoordinates?.longitude ?: 0.0,
    this.address.addressText.replace("<br/>", " ")
)
