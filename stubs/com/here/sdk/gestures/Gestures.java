// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.gestures;

import java.util.EnumSet;
import java.util.Set;

/** The gesture listeners of a map view and the default actions (map moves) left enabled. */
public final class Gestures {
    private TapListener tapListener;
    private DoubleTapListener doubleTapListener;
    private TwoFingerTapListener twoFingerTapListener;
    private PanListener panListener;
    private TwoFingerPanListener twoFingerPanListener;
    private PinchRotateListener pinchRotateListener;
    private final Set<GestureType> disabledDefaultActions = EnumSet.noneOf(GestureType.class);

    public TapListener getTapListener() { return tapListener; }
    public void setTapListener(TapListener l) { tapListener = l; }
    public DoubleTapListener getDoubleTapListener() { return doubleTapListener; }
    public void setDoubleTapListener(DoubleTapListener l) { doubleTapListener = l; }
    public TwoFingerTapListener getTwoFingerTapListener() { return twoFingerTapListener; }
    public void setTwoFingerTapListener(TwoFingerTapListener l) { twoFingerTapListener = l; }
    public PanListener getPanListener() { return panListener; }
    public void setPanListener(PanListener l) { panListener = l; }
    public TwoFingerPanListener getTwoFingerPanListener() { return twoFingerPanListener; }
    public void setTwoFingerPanListener(TwoFingerPanListener l) { twoFingerPanListener = l; }
    public PinchRotateListener getPinchRotateListener() { return pinchRotateListener; }
    public void setPinchRotateListener(PinchRotateListener l) { pinchRotateListener = l; }

    /**
     * The type only goes into a set that nothing in this stub reads, so no map movement changes,
     * unlike the HERE SDK, where this turns off the gesture's default map action.
     */
    public void disableDefaultAction(GestureType type) { disabledDefaultActions.add(type); }

    public void enableDefaultAction(GestureType type) { disabledDefaultActions.remove(type); }
}
