// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

import java.util.ArrayList;
import java.util.List;

public final class RouteProgress {
    public List<SectionProgress> sectionProgress = new ArrayList<>();
    public List<ManeuverProgress> maneuverProgress = new ArrayList<>();
    public int sectionIndex;
    public int spanIndex;
}
