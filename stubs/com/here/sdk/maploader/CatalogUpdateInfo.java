// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.maploader;

public final class CatalogUpdateInfo {
    public String installedCatalog;
    public String latestCatalog;
}
