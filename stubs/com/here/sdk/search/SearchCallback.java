// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.search;

@FunctionalInterface
public interface SearchCallback {
    void onSearchCompleted(SearchError searchError, java.util.List<Place> places);
}
