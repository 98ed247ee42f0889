// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core.engine;

import android.content.Context;
import com.here.sdk.core.errors.InstantiationErrorCode;
import com.here.sdk.core.errors.InstantiationErrorException;

/**
 * The engine every other part hangs on. It holds the application context, which the location engine
 * reads positions through; it is null until makeSharedInstance runs.
 */
public final class SDKNativeEngine {
    private static SDKNativeEngine sharedInstance;
    private final Context context;
    private final SDKOptions options;

    private SDKNativeEngine(Context context, SDKOptions options) {
        this.context = context.getApplicationContext();
        this.options = options;
    }

    public static void makeSharedInstance(Context context, SDKOptions options) throws InstantiationErrorException {
        if (context == null || options == null) {
            throw new InstantiationErrorException(InstantiationErrorCode.ILLEGAL_ARGUMENTS);
        }
        sharedInstance = new SDKNativeEngine(context, options);
    }

    public static SDKNativeEngine getSharedInstance() { return sharedInstance; }

    public Context getContext() { return context; }

    /** The shared engine, or the error every SDK constructor raises before makeSharedInstance. */
    public static SDKNativeEngine require() throws InstantiationErrorException {
        if (sharedInstance == null) {
            throw new InstantiationErrorException(InstantiationErrorCode.SHARED_SDK_ENGINE_NOT_INSTANTIATED);
        }
        return sharedInstance;
    }
}
