// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

import com.here.sdk.core.errors.InstantiationErrorException;

/** Routes without a connection; the stand-in computes them the same way as online. */
public final class OfflineRoutingEngine extends RoutingEngine {
    public OfflineRoutingEngine() throws InstantiationErrorException {
        super();
    }
}
