// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.gestures;

import com.here.sdk.core.Point2D;
import com.here.sdk.core.Angle;

@FunctionalInterface
public interface PinchRotateListener {
    void onPinchRotate(GestureState state, Point2D pinchOrigin, Point2D rotationOrigin, double twoFingerDistance, Angle rotation);
}
