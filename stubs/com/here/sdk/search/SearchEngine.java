// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.search;

import com.here.sdk.core.GeoCoordinates;
import com.here.sdk.core.GeoPolyline;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.errors.InstantiationErrorException;
import com.here.sdk.core.threading.TaskHandle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Searches the places this stand-in holds (PlaceCatalog). A text search matches every word of the
 * query against title, address or category, keeps what lies in the corridor when one is given, and
 * sorts by distance from the center. A search by coordinates answers with the address at that point:
 * the nearest held place if within REVERSE_RADIUS_METERS, else the point itself, described by the
 * nearest held place, then the other places by distance.
 */
public class SearchEngine {
    static final int REVERSE_RADIUS_METERS = 50;
    static final int MAX_CORRIDOR_LENGTH_METERS = 2_000_000;

    public SearchEngine() throws InstantiationErrorException {
        SDKNativeEngine.require();
    }

    public TaskHandle search(TextQuery query, SearchOptions options, SearchCallback callback) {
        if (query.area != null && query.area.corridor != null) {
            try {
                if (new GeoPolyline(query.area.corridor.polyline).length() > MAX_CORRIDOR_LENGTH_METERS) {
                    return TaskHandle.post(() -> callback.onSearchCompleted(SearchError.POLYLINE_TOO_LONG, null));
                }
            } catch (InstantiationErrorException e) {
                return TaskHandle.post(() -> callback.onSearchCompleted(SearchError.INVALID_PARAMETER, null));
            }
        }
        List<Place> places = match(query, options);
        return TaskHandle.post(() -> {
            if (places.isEmpty()) callback.onSearchCompleted(SearchError.NO_RESULTS_FOUND, null);
            else callback.onSearchCompleted(null, places);
        });
    }

    public TaskHandle search(GeoCoordinates coordinates, SearchOptions options, SearchCallback callback) {
        List<Place> byDistance = sortedFrom(coordinates, PlaceCatalog.PLACES);
        List<Place> result = new ArrayList<>();
        Place nearest = byDistance.get(0);
        if (nearest.getDistanceInMeters() > REVERSE_RADIUS_METERS) {
            String address = String.format(Locale.ROOT, "%.5f, %.5f (%s)", coordinates.latitude, coordinates.longitude,
                    nearest.getAddress().addressText);
            result.add(new Place(address, address, coordinates, "address").at(coordinates));
        }
        result.addAll(byDistance);
        List<Place> limited = limit(result, options);
        return TaskHandle.post(() -> callback.onSearchCompleted(null, limited));
    }

    public TaskHandle suggest(TextQuery query, SearchOptions options, SuggestCallback callback) {
        List<Suggestion> suggestions = new ArrayList<>();
        for (Place p : match(query, options)) suggestions.add(new Suggestion(p));
        return TaskHandle.post(() -> callback.onSuggestCompleted(null, suggestions));
    }

    private static List<Place> match(TextQuery query, SearchOptions options) {
        String[] words = query.query.toLowerCase(Locale.ROOT).trim().split("\\s+");
        List<Place> found = new ArrayList<>();
        for (Place p : PlaceCatalog.PLACES) {
            String text = (p.getTitle() + " " + p.getAddress().addressText + " " + p.category()).toLowerCase(Locale.ROOT);
            boolean all = true;
            for (String w : words) all &= text.contains(w);
            if (!all) continue;
            if (query.area != null && query.area.corridor != null && !inCorridor(p, query)) continue;
            found.add(p);
        }
        GeoCoordinates center = query.area == null ? null : query.area.centerCoordinates;
        return limit(center == null ? found : sortedFrom(center, found), options);
    }

    private static boolean inCorridor(Place p, TextQuery query) {
        try {
            return new GeoPolyline(query.area.corridor.polyline).distanceTo(p.getGeoCoordinates())
                    <= query.area.corridor.halfWidthInMeters;
        } catch (InstantiationErrorException e) {
            return false;
        }
    }

    private static List<Place> sortedFrom(GeoCoordinates center, List<Place> places) {
        List<Place> out = new ArrayList<>();
        for (Place p : places) out.add(p.at(center));
        out.sort(Comparator.comparing(Place::getDistanceInMeters));
        return out;
    }

    private static List<Place> limit(List<Place> places, SearchOptions options) {
        int max = options == null || options.maxItems == null ? 20 : options.maxItems;
        return new ArrayList<>(places.subList(0, Math.min(max, places.size())));
    }
}
