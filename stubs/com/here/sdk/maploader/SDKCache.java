// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.maploader;

import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.threading.TaskHandle;

/** Nothing is cached by this stand-in, so clearing always succeeds. */
public final class SDKCache {
    private SDKCache() {}

    public static SDKCache fromEngine(SDKNativeEngine engine) { return new SDKCache(); }

    public void clearCache(SDKCacheCallback callback) {
        TaskHandle.post(() -> callback.onCompleted(null));
    }
}
