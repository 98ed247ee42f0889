// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

public final class RenderSize {
    public enum Unit { PIXELS, DENSITY_INDEPENDENT_PIXELS }

    private RenderSize() {}
}
