// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.maploader;

public final class RegionId {
    public final long id;

    public RegionId(long id) { this.id = id; }

    @Override public boolean equals(Object o) { return o instanceof RegionId && ((RegionId) o).id == id; }

    @Override public int hashCode() { return Long.hashCode(id); }

    @Override public String toString() { return "RegionId(" + id + ")"; }
}
