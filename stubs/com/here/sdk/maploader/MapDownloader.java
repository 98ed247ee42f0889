// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.maploader;

import com.here.sdk.core.LanguageCode;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.threading.TaskHandle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Lists the regions this stand-in offers (Europe, its countries, Italy's regions) and keeps which ones
 * are installed. A download reports its progress, then installs the region with all its sub-regions.
 */
public final class MapDownloader {
    static final List<Region> REGIONS = Arrays.asList(
            new Region(1, "Europe", 0, Arrays.asList(
                    new Region(100, "Italy", 0, Arrays.asList(
                            new Region(10001, "Lombardia", 420, null),
                            new Region(10002, "Veneto", 310, null),
                            new Region(10003, "Toscana", 290, null),
                            new Region(10004, "Lazio", 260, null),
                            new Region(10005, "Campania", 240, null))),
                    new Region(101, "France", 0, Arrays.asList(
                            new Region(10101, "Ile-de-France", 380, null),
                            new Region(10102, "Provence-Alpes-Cote d'Azur", 330, null))),
                    new Region(102, "Malta", 35, null))));
    /**
     * Installed regions live only in this static in-memory set shared by every instance and lost
     * when the process ends, while the SDK keeps them in the engine's map storage.
     */
    private static final Set<RegionId> installed = new LinkedHashSet<>();

    private MapDownloader() {}

    /**
     * The engine is ignored, so every downloader shares one region list and installed set.
     */
    public static void fromEngineAsync(SDKNativeEngine engine, MapDownloaderConstructionCallback callback) {
        TaskHandle.post(() -> callback.onMapDownloaderConstructedCompleted(new MapDownloader()));
    }

    /**
     * The language code is ignored: names always come back in English, where the SDK localizes
     * them.
     */
    public TaskHandle getDownloadableRegions(LanguageCode languageCode, DownloadableRegionsCallback callback) {
        return TaskHandle.post(() -> callback.onCompleted(null, new ArrayList<>(REGIONS)));
    }

    public List<InstalledRegion> getInstalledRegions() throws MapLoaderException {
        List<InstalledRegion> list = new ArrayList<>();
        for (RegionId id : installed) list.add(new InstalledRegion(id, InstalledRegionStatus.INSTALLED));
        return list;
    }

    public MapDownloaderTask downloadRegions(List<RegionId> regionIds, DownloadRegionsStatusListener listener) {
        List<Region> regions = new ArrayList<>();
        for (RegionId id : regionIds) {
            Region r = find(REGIONS, id);
            if (r == null) {
                return new MapDownloaderTask(TaskHandle.post(() ->
                        listener.onDownloadRegionsComplete(MapLoaderError.INVALID_ARGUMENT, null)));
            }
            regions.add(r);
        }
        return new MapDownloaderTask(TaskHandle.post(() -> {
            for (Region r : regions) {
                for (int percent = 25; percent <= 100; percent += 25) listener.onProgress(r.regionId, percent);
                install(r, true);
            }
            listener.onDownloadRegionsComplete(null, new ArrayList<>(regionIds));
        }));
    }

    public TaskHandle deleteRegions(List<RegionId> regionIds, DeletedRegionsCallback callback) {
        return TaskHandle.post(() -> {
            List<RegionId> deleted = new ArrayList<>();
            for (RegionId id : regionIds) {
                Region r = find(REGIONS, id);
                if (r == null || !installed.contains(id)) {
                    callback.onCompleted(MapLoaderError.NOT_FOUND, null);
                    return;
                }
                install(r, false);
                deleted.add(id);
            }
            callback.onCompleted(null, deleted);
        });
    }

    private static void install(Region region, boolean add) {
        if (add) installed.add(region.regionId); else installed.remove(region.regionId);
        if (region.childRegions != null) for (Region child : region.childRegions) install(child, add);
    }

    private static Region find(List<Region> regions, RegionId id) {
        if (regions == null) return null;
        for (Region r : regions) {
            if (r.regionId.equals(id)) return r;
            Region inChild = find(r.childRegions, id);
            if (inChild != null) return inChild;
        }
        return null;
    }
}
