// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

import java.util.ArrayList;
import java.util.List;

public final class ManeuverViewLaneAssistance {
    public List<Lane> lanesForNextManeuver = new ArrayList<>();
    public List<Lane> lanesForNextNextManeuver = new ArrayList<>();
}
