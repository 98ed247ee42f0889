// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.location;

public enum LocationAccuracy { BEST_AVAILABLE, NAVIGATION, SUB_METER_NAVIGATION, TENS_OF_METERS, HUNDREDS_OF_METERS, KILOMETERS }
