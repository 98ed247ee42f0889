/*
 * Empty final class with no members, state or behaviour.
 */
package com.veltato.bike;

public final class VeltatoApplication_ComponentTreeDeps {
}
