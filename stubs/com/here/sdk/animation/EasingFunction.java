// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.animation;

public enum EasingFunction { LINEAR, IN_CUBIC, OUT_CUBIC, IN_OUT_CUBIC }
