// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

public enum SafetyCameraType { SPEED, RED_LIGHT, RED_LIGHT_AND_SPEED, MOBILE_SPEED_CAMERA, SPEED_AND_BUS_LANE_CAMERA }
