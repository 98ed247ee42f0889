// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

import com.here.sdk.core.threading.TaskHandle;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The items put on the map; they are kept, not drawn. */
public final class MapScene {
    private final List<MapMarker> markers = new ArrayList<>();
    private final List<MapPolyline> polylines = new ArrayList<>();
    private final Map<String, String> features = new HashMap<>();

    public interface LoadSceneCallback {
        void onLoadScene(MapError mapError);
    }

    public static final class MapPickFilter {
        public enum ContentType { MAP_ITEMS, MAP_CONTENT }

        public final List<ContentType> filter;

        public MapPickFilter(List<ContentType> filter) { this.filter = filter; }
    }

    public void loadScene(MapScheme scheme, LoadSceneCallback callback) {
        // The scheme is ignored and nothing loads, so the map style never changes, unlike the SDK;
        // a null callback is skipped.
        if (callback != null) TaskHandle.post(() -> callback.onLoadScene(null));
    }

    public void enableFeatures(Map<String, String> featureModes) { features.putAll(featureModes); }

    public void addMapMarker(MapMarker marker) { markers.add(marker); }

    public void addMapMarkers(List<MapMarker> list) { markers.addAll(list); }

    public void removeMapMarker(MapMarker marker) { markers.remove(marker); }

    public void removeMapMarkers(List<MapMarker> list) { markers.removeAll(list); }

    public void addMapPolyline(MapPolyline polyline) { polylines.add(polyline); }

    public void addMapPolylines(List<MapPolyline> list) { polylines.addAll(list); }

    public void removeMapPolyline(MapPolyline polyline) { polylines.remove(polyline); }

    public void removeMapPolylines(List<MapPolyline> list) { polylines.removeAll(list); }
}
