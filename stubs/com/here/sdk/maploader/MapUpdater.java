// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.maploader;

import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.threading.TaskHandle;
import java.util.ArrayList;

/** The installed map data is always the latest this stand-in has: there is never an update to get. */
public final class MapUpdater {
    private MapUpdater() {}

    public static void fromEngineAsync(SDKNativeEngine engine, MapUpdaterConstructionCallback callback) {
        TaskHandle.post(() -> callback.onMapUpdaterConstructe(new MapUpdater()));
    }

    public TaskHandle retrieveCatalogsUpdateInfo(CatalogsUpdateInfoCallback callback) {
        return TaskHandle.post(() -> callback.apply(null, new ArrayList<>()));
    }

    public CatalogUpdateTask updateCatalog(CatalogUpdateInfo info, CatalogUpdateProgressListener listener) {
        return new CatalogUpdateTask(TaskHandle.post(() -> listener.onComplete(null)));
    }
}
