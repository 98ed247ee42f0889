/*
 * Lets the dependency graph inject the fields of a SosFragment instance.
 */
package com.veltato.bike.ui.sos.main;

public interface SosFragment_GeneratedInjector {
  void injectSosFragment(SosFragment sosFragment);
}
