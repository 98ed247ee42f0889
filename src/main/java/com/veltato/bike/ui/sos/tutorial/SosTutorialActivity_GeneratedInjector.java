/*
 * Declares the one method a component uses to inject a SosTutorialActivity.
 */
package com.veltato.bike.ui.sos.tutorial;

public interface SosTutorialActivity_GeneratedInjector {
  void injectSosTutorialActivity(SosTutorialActivity sosTutorialActivity);
}
