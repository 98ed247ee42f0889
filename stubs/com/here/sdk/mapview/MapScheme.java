// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

public enum MapScheme { NORMAL_DAY, NORMAL_NIGHT, SATELLITE, HYBRID_DAY, HYBRID_NIGHT }
