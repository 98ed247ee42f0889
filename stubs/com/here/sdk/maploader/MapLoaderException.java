// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.maploader;

public final class MapLoaderException extends Exception {
    public final MapLoaderError error;

    public MapLoaderException(MapLoaderError error) {
        super(error.name());
        this.error = error;
    }
}
