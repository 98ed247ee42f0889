// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core.threading;

import android.os.Handler;
import android.os.Looper;

/** A request whose answer is posted to the main thread; cancel() drops it if not yet delivered. */
public class TaskHandle {
    private static Handler mainHandler;
    private final Runnable task;
    private boolean cancelled;
    private boolean finished;

    protected TaskHandle(Runnable task) { this.task = task; }

    /**
     * Runs the answer on the main thread after the caller's current work, as the SDK's callbacks do: it takes one
     * more hop through the main queue, so it also comes after what the caller queued in the same turn.
     */
    public static TaskHandle post(Runnable answer) {
        final TaskHandle[] handle = new TaskHandle[1];
        handle[0] = new TaskHandle(() -> {
            if (handle[0].cancelled) return;
            handle[0].finished = true;
            answer.run();
        });
        handler().post(() -> handler().post(handle[0].task));
        return handle[0];
    }

    public static Handler handler() {
        if (mainHandler == null) mainHandler = new Handler(Looper.getMainLooper());
        return mainHandler;
    }

    public boolean cancel() {
        if (finished || cancelled) return false;
        cancelled = true;
        handler().removeCallbacks(task);
        return true;
    }

    public boolean isCancelled() { return cancelled; }

    public boolean isFinished() { return finished; }
}
