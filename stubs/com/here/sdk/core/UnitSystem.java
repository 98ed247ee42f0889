// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core;

public enum UnitSystem { METRIC, IMPERIAL_UK, IMPERIAL_US }
