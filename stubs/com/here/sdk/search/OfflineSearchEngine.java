// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.search;

import com.here.sdk.core.errors.InstantiationErrorException;

/** Searches without a connection; the stand-in holds the same places either way. */
public final class OfflineSearchEngine extends SearchEngine {
    public OfflineSearchEngine() throws InstantiationErrorException {
        super();
    }
}
