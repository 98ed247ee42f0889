// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.search;

@FunctionalInterface
public interface SuggestCallback {
    void onSuggestCompleted(SearchError searchError, java.util.List<Suggestion> suggestions);
}
