// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.animation;

public final class Easing {
    public EasingFunction function;

    public Easing(EasingFunction function) { this.function = function; }
}
