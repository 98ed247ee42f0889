// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.maploader;

import com.here.sdk.core.threading.TaskHandle;

public class MapDownloaderTask {
    private final TaskHandle handle;

    MapDownloaderTask(TaskHandle handle) { this.handle = handle; }

    public void cancel() { handle.cancel(); }
}
