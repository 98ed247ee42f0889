// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.maploader;

import java.util.List;

public interface DownloadRegionsStatusListener {
    void onDownloadRegionsComplete(MapLoaderError error, List<RegionId> regions);

    void onProgress(RegionId region, int percentage);

    void onPause(MapLoaderError error);
}
