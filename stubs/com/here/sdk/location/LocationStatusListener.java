// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.location;

import java.util.List;

public interface LocationStatusListener {
    void onStatusChanged(LocationEngineStatus status);

    void onFeaturesNotAvailable(List<LocationFeature> features);
}
