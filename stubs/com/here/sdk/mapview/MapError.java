// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

public enum MapError { ILLEGAL_STATE, SCENE_NOT_FOUND, DUPLICATE_LAYER, UNKNOWN }
