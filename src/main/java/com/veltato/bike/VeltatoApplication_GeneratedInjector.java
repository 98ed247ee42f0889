package com.veltato.bike;

/**
 * Declares one method that takes a VeltatoApplication; no implementation is here.
 */
public interface VeltatoApplication_GeneratedInjector {
  void injectVeltatoApplication(VeltatoApplication veltatoApplication);
}
