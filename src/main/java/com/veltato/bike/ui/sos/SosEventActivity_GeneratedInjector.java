/*
 * Lets a dependency component inject fields into a SosEventActivity instance.
 */
package com.veltato.bike.ui.sos;

public interface SosEventActivity_GeneratedInjector {
  void injectSosEventActivity(SosEventActivity sosEventActivity);
}
