// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

public final class EventText {
    public String text;

    EventText(String text) { this.text = text; }
}
