// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class LocalizedTexts {
    public List<LocalizedText> items = new ArrayList<>();

    /** The text of the first locale matched (language, then country), else the first text, else null. */
    public String getPreferredValueForLocales(List<Locale> locales) {
        for (Locale wanted : locales) {
            if (wanted == null) continue;
            for (LocalizedText t : items) {
                if (t.locale != null && t.locale.getLanguage().equals(wanted.getLanguage())) return t.text;
            }
        }
        return items.isEmpty() ? null : items.get(0).text;
    }
}
