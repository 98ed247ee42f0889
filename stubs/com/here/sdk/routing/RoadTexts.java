// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.routing;

import com.here.sdk.core.LocalizedTexts;

public final class RoadTexts {
    public LocalizedTexts names = new LocalizedTexts();
    public LocalizedTexts numbersWithDirection = new LocalizedTexts();
}
