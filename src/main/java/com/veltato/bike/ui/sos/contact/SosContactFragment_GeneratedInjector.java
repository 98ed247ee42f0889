/*
 * Lets a dependency component inject fields into a SosContactFragment instance.
 */
package com.veltato.bike.ui.sos.contact;

public interface SosContactFragment_GeneratedInjector {
  void injectSosContactFragment(SosContactFragment sosContactFragment);
}
