// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.maploader;

public enum MapLoaderError { NETWORK_CONNECTION_ERROR, OFFLINE, OPERATION_CANCELLED, REQUEST_LIMIT_REACHED, TIME_OUT, INVALID_ARGUMENT, NOT_FOUND, INTERNAL_ERROR }
