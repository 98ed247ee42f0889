// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.time;

public final class Duration {
    private final long millis;

    private Duration(long millis) { this.millis = millis; }

    public static Duration ofSeconds(long seconds) { return new Duration(seconds * 1000); }

    public static Duration ofMillis(long millis) { return new Duration(millis); }

    public long getSeconds() { return millis / 1000; }

    public long toSeconds() { return millis / 1000; }

    public long toMinutes() { return millis / 60_000; }

    public long toHours() { return millis / 3_600_000; }
}
