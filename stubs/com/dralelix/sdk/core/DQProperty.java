/*
 * Stand-in for the dralelix dquidpmp2 SDK (the PMP2 bike module library), which no registry serves.
 * Only the members this app calls. The bike module is a device: what it sends (property readings,
 * router replies and events) enters through PMP2.deliver*, the way the SDK hands on what its
 * Bluetooth link receives.
 */
package com.dralelix.sdk.core;

/** A signal of the imported DBC, read from the bike module. */
public class DQProperty {
    private final String name;

    public DQProperty(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DQProperty && ((DQProperty) o).name.equals(name);
    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
