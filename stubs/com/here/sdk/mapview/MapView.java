// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.mapview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import com.here.sdk.core.LanguageCode;
import com.here.sdk.core.Rectangle2D;
import com.here.sdk.core.threading.TaskHandle;
import com.here.sdk.gestures.Gestures;

/** A plain view standing for the map: it keeps camera, scene and gestures and draws nothing. */
public class MapView extends FrameLayout {
    private static LanguageCode primaryLanguage;
    private static LanguageCode secondaryLanguage;
    private final MapCamera camera = new MapCamera();
    private final MapScene mapScene = new MapScene();
    private final Gestures gestures = new Gestures();

    public interface OnReadyListener {
        void onMapViewReady();
    }

    public interface TakeScreenshotCallback {
        void onScreenshotTaken(Bitmap bitmap);
    }

    public interface PickMapContentCallback {
        void onPickMap(MapPickResult result);
    }

    public MapView(Context context) { super(context); }

    public MapView(Context context, AttributeSet attrs) { super(context, attrs); }

    public MapCamera getCamera() { return camera; }

    public MapScene getMapScene() { return mapScene; }

    public Gestures getGestures() { return gestures; }

    public void onCreate(Bundle savedInstanceState) {}

    public void onResume() {}

    public void onPause() {}

    public void onDestroy() {}

    /** The render engine is ready once the view exists; the listener hears it on the main thread. */
    public void setOnReadyListener(OnReadyListener listener) {
        if (listener != null) TaskHandle.post(listener::onMapViewReady);
    }

    /** Nothing is drawn, so nothing on screen can be picked: the result lists no items. */
    public void pick(MapScene.MapPickFilter filter, Rectangle2D area, PickMapContentCallback callback) {
        TaskHandle.post(() -> callback.onPickMap(new MapPickResult(new PickMapItemsResult())));
    }

    public void takeScreenshot(TakeScreenshotCallback callback) {
        int w = Math.max(getWidth(), 1), h = Math.max(getHeight(), 1);
        TaskHandle.post(() -> callback.onScreenshotTaken(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888)));
    }

    public static void setPrimaryLanguage(LanguageCode languageCode) { primaryLanguage = languageCode; }

    public static void setSecondaryLanguage(LanguageCode languageCode) { secondaryLanguage = languageCode; }
}
