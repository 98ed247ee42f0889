// Stand-in for Play services' location (play-services-location; this host has no Play services): the accuracy a
// request asks for. The stand-in's clients take the GPS and network providers whatever it is.
package com.google.android.gms.location;

public final class Priority {
    public static final int PRIORITY_HIGH_ACCURACY = 100;

    private Priority() {}
}
