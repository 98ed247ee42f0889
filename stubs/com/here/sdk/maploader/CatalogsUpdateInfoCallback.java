// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.maploader;

@FunctionalInterface
public interface CatalogsUpdateInfoCallback {
    void apply(MapLoaderError error, java.util.List<CatalogUpdateInfo> catalogList);
}
