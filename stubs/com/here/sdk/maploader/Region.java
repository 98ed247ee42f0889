// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.maploader;

import java.util.List;

public final class Region {
    public RegionId regionId;
    public String name;
    public List<Region> childRegions;
    public long sizeOnDiskInBytes;
    public long sizeOnNetworkInBytes;

    Region(long id, String name, long megabytes, List<Region> childRegions) {
        this.regionId = new RegionId(id);
        this.name = name;
        this.childRegions = childRegions;
        if (childRegions == null) {
            sizeOnNetworkInBytes = megabytes * 1024 * 1024;
            sizeOnDiskInBytes = sizeOnNetworkInBytes * 2;
        } else {
            for (Region child : childRegions) {
                sizeOnNetworkInBytes += child.sizeOnNetworkInBytes;
                sizeOnDiskInBytes += child.sizeOnDiskInBytes;
            }
        }
    }
}
