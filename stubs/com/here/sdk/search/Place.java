// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.search;

import com.here.sdk.core.GeoCoordinates;

public final class Place {
    private final String title;
    private final Address address;
    private final GeoCoordinates geoCoordinates;
    private final String category;
    private Integer distanceInMeters;

    Place(String title, String addressText, GeoCoordinates geoCoordinates, String category) {
        this.title = title;
        this.address = new Address(addressText);
        this.geoCoordinates = geoCoordinates;
        this.category = category;
    }

    Place at(GeoCoordinates from) {
        Place copy = new Place(title, address.addressText, geoCoordinates, category);
        copy.distanceInMeters = from == null ? null : (int) Math.round(from.distanceTo(geoCoordinates));
        return copy;
    }

    String category() { return category; }

    public String getTitle() { return title; }

    public Address getAddress() { return address; }

    public GeoCoordinates getGeoCoordinates() { return geoCoordinates; }

    /** Distance from the search center, when the search had one. */
    public Integer getDistanceInMeters() { return distanceInMeters; }
}
