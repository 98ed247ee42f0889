// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.core.engine;

public final class SDKOptions {
    public String accessKeyId;
    public String accessKeySecret;

    public SDKOptions(String accessKeyId, String accessKeySecret) {
        this.accessKeyId = accessKeyId;
        this.accessKeySecret = accessKeySecret;
    }
}
