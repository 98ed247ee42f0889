// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.location;

public enum LocationEngineStatus { ENGINE_STARTED, ALREADY_STARTED, ENGINE_STOPPED, MISSING_PERMISSIONS, NOT_READY, NOT_ALLOWED }
