// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.search;

public final class Address {
    public String addressText;

    Address(String addressText) { this.addressText = addressText; }
}
