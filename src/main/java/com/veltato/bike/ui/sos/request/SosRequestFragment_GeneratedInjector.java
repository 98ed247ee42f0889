/*
 * Lets the dependency graph inject the fields of a SosRequestFragment instance.
 */
package com.veltato.bike.ui.sos.request;

public interface SosRequestFragment_GeneratedInjector {
  void injectSosRequestFragment(SosRequestFragment sosRequestFragment);
}
