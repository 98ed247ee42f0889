/*
 * Lets a dependency component inject fields into a SosContactActivity instance.
 */
package com.veltato.bike.ui.sos;

public interface SosContactActivity_GeneratedInjector {
  void injectSosContactActivity(SosContactActivity sosContactActivity);
}
