// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

public enum RoutingError { AUTHENTICATION_FAILED, INVALID_PARAMETER, NO_ROUTE_FOUND, SERVER_UNREACHABLE, TIMED_OUT, COULD_NOT_MATCH_ORIGIN, COULD_NOT_MATCH_DESTINATION, INTERNAL_ERROR }
