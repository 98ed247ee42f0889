// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.maploader;

public interface CatalogUpdateProgressListener {
    void onProgress(RegionId region, int percentage);

    void onPause(MapLoaderError error);

    void onComplete(MapLoaderError error);
}
