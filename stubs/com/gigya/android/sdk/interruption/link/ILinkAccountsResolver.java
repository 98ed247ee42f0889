// Stand-in for the Gigya SDK: links a social identity to the site account that owns the same e-mail.
package com.gigya.android.sdk.interruption.link;

public interface ILinkAccountsResolver {
    ConflictingAccounts getConflictingAccounts();

    void linkToSite(String loginId, String password);

    class ConflictingAccounts {
        private final String loginID;

        public ConflictingAccounts(String loginID) {
            this.loginID = loginID;
        }

        public String getLoginID() {
            return loginID;
        }
    }
}
