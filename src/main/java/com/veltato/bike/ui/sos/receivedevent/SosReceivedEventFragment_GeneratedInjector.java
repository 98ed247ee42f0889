/*
 * Lets the dependency graph inject the fields of a SosReceivedEventFragment instance.
 */
package com.veltato.bike.ui.sos.receivedevent;

public interface SosReceivedEventFragment_GeneratedInjector {
  void injectSosReceivedEventFragment(SosReceivedEventFragment sosReceivedEventFragment);
}
