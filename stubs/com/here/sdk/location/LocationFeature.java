// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.location;

public enum LocationFeature { HIGH_ACCURACY_POSITIONING, BEARING, SPEED }
