// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.search;

import com.here.sdk.core.LanguageCode;

public final class SearchOptions {
    public LanguageCode languageCode;
    public Integer maxItems;
}
