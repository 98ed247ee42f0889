// Stand-in for the Gigya SDK account model: the account's login e-mails (read by the splash's session log).
package com.gigya.android.sdk.account.models;

import java.util.List;

public class Emails {
    private List<String> verified;
    private List<String> unverified;

    public List<String> getVerified() { return verified; }
    public List<String> getUnverified() { return unverified; }

    @Override
    public String toString() { return "verified=" + verified + ", unverified=" + unverified; }
}
