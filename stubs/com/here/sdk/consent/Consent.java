// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.consent;

public final class Consent {
    public enum UserReply { GRANTED, DENIED, NOT_HANDLED }

    private Consent() {}
}
