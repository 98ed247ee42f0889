// Stand-in for the Gigya SDK account model: identity, signature (checked by the replacement back ends) and profile.
package com.gigya.android.sdk.account.models;

public class GigyaAccount {
    private String UID;
    private String UIDSignature;
    private Long signatureTimestamp;
    private Profile profile;

    public String getUid() { return UID; }
    public String getUidSignature() { return UIDSignature; }
    public Long getSignatureTimestamp() { return signatureTimestamp; }
    public Profile getProfile() { return profile; }
    public void setProfile(Profile profile) { this.profile = profile; }
}
