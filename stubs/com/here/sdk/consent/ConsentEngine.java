// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.consent;

import android.content.Context;
import android.content.SharedPreferences;
import com.here.sdk.core.engine.SDKNativeEngine;
import com.here.sdk.core.errors.InstantiationErrorException;

/**
 * The user's answer on sharing positioning data, kept in the app's preferences. Asking shows no
 * dialog here (this stand-in draws nothing), so a request with no answer counts as declined.
 */
public final class ConsentEngine {
    private static final String PREFS = "here_sdk_consent";
    private static final String KEY = "user_reply";
    private final SharedPreferences preferences;

    public ConsentEngine() throws InstantiationErrorException {
        preferences = SDKNativeEngine.require().getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public Consent.UserReply getUserConsentState() {
        return Consent.UserReply.valueOf(preferences.getString(KEY, Consent.UserReply.NOT_HANDLED.name()));
    }

    public void requestUserConsent() {
        if (getUserConsentState() == Consent.UserReply.NOT_HANDLED) {
            preferences.edit().putString(KEY, Consent.UserReply.DENIED.name()).apply();
        }
    }
}
