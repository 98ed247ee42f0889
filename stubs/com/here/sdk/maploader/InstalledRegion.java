// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.maploader;

public final class InstalledRegion {
    public RegionId regionId;
    public InstalledRegionStatus status;

    InstalledRegion(RegionId regionId, InstalledRegionStatus status) {
        this.regionId = regionId;
        this.status = status;
    }
}
