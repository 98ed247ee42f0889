// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.gestures;

import com.here.sdk.core.Point2D;

@FunctionalInterface
public interface TwoFingerTapListener {
    void onTwoFingerTap(Point2D origin);
}
