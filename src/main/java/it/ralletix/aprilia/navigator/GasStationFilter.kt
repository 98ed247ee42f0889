/*
 * Matches a HERE Place to a SearchResult by exact equality of its latitude and its longitude.
 */
package it.ralletix.aprilia.navigator

import com.here.sdk.search.Place
import it.ralletix.aprilia.navigator.places.model.SearchResult

internal class GasStationFilter(private val searchResult: SearchResult) : (Place) -> Boolean {
    override fun invoke(place: Place): Boolean =
        place.geoCoordinates?.latitude == searchResult.latitude && place.geoCoordinates?.longitude == searchResult.longitude
}
