/*
 * Lets the dependency graph inject the fields of a SosSetAsPrimaryContactFragment instance.
 */
package com.veltato.bike.ui.sos.setasprimary;

public interface SosSetAsPrimaryContactFragment_GeneratedInjector {
  void injectSosSetAsPrimaryContactFragment(
      SosSetAsPrimaryContactFragment sosSetAsPrimaryContactFragment);
}
