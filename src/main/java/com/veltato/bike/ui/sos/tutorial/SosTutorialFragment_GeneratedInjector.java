/*
 * Declares the one method a component uses to inject a SosTutorialFragment.
 */
package com.veltato.bike.ui.sos.tutorial;

public interface SosTutorialFragment_GeneratedInjector {
  void injectSosTutorialFragment(SosTutorialFragment sosTutorialFragment);
}
