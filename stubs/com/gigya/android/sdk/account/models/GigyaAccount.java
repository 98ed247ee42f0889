// Stand-in for the Gigya SDK account model: identity, signature (checked by the replacement back ends) and profile.
package com.gigya.android.sdk.account.models;

public class GigyaAccount {
    private String UID;
    private String UIDSignature;
    private Long signatureTimestamp;
    private Profile profile;
    private Emails emails;

    public String getUid() { return UID; }
    public String getUidSignature() { return UIDSignature; }
    public Long getSignatureTimestamp() { return signatureTimestamp; }
    public Profile getProfile() { return profile; }
    public Emails getEmails() { return emails; }
    public void setProfile(Profile profile) { this.profile = profile; }
}
