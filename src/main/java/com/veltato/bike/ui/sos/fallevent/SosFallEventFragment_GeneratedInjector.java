/*
 * Lets a dependency component inject fields into a SosFallEventFragment instance.
 */
package com.veltato.bike.ui.sos.fallevent;

public interface SosFallEventFragment_GeneratedInjector {
  void injectSosFallEventFragment(SosFallEventFragment sosFallEventFragment);
}
