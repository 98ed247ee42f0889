// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.gestures;

public enum GestureType { TAP, DOUBLE_TAP, TWO_FINGER_TAP, LONG_PRESS, PAN, TWO_FINGER_PAN, PINCH_ROTATE }
