// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core;

/** The rotation of a pinch-rotate gesture; the app only passes it on. */
public final class Angle {
    private Angle() {}
}
