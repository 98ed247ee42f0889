// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

/** The camera follows the current position. */
public final class DynamicCameraBehavior implements CameraBehavior {}
