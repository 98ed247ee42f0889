// Stand-in for the Gigya SDK session: valid while signed in and not expired.
package com.gigya.android.sdk;

public class SessionInfo {
    private final String sessionToken;
    private final long expirationTime;

    public SessionInfo(String sessionToken, long expirationTime) {
        this.sessionToken = sessionToken;
        this.expirationTime = expirationTime;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public boolean isValid() {
        return sessionToken != null && (expirationTime == 0 || expirationTime > System.currentTimeMillis());
    }
}
