/*
 * Lets the dependency graph inject the fields of a SosSentEventFragment instance.
 */
package com.veltato.bike.ui.sos.sentevent;

public interface SosSentEventFragment_GeneratedInjector {
  void injectSosSentEventFragment(SosSentEventFragment sosSentEventFragment);
}
