// Stand-in for the Gigya (SAP Customer Data Cloud) SDK, which no registry serves: only the members the app calls.
package com.gigya.android.sdk;

import com.gigya.android.sdk.network.GigyaError;

public abstract class GigyaCallback<T> {
    public abstract void onSuccess(T obj);

    public abstract void onError(GigyaError error);
}
