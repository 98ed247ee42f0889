// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.search;

public enum SearchError { OPERATION_CANCELLED, POLYLINE_TOO_LONG, SERVER_UNREACHABLE, TIMED_OUT, QUERY_TOO_LONG, NO_RESULTS_FOUND, INVALID_PARAMETER }
