// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core;

import java.util.Locale;

public final class LocalizedText {
    public String text;
    public Locale locale;

    public LocalizedText(String text, Locale locale) {
        this.text = text;
        this.locale = locale;
    }
}
