// Stand-in for the HERE SDK for Android (served by no registry): only the members this app calls.
package com.here.sdk.navigation;

@FunctionalInterface
public interface MilestoneStatusListener {
    void onMilestoneStatusUpdated(Milestone milestone, MilestoneStatus status);
}
