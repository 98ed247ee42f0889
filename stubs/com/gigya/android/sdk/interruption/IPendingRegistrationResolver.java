// Stand-in for the Gigya SDK: completes a registration that still lacks required fields.
package com.gigya.android.sdk.interruption;

import java.util.Map;

public interface IPendingRegistrationResolver {
    void setAccount(Map<String, ?> params);
}
