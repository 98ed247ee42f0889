// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.search;

public final class Suggestion {
    private final Place place;

    Suggestion(Place place) { this.place = place; }

    public Place getPlace() { return place; }
}
