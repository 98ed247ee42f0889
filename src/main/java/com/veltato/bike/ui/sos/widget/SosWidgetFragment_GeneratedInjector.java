/*
 * Declares the one method a component uses to inject a SosWidgetFragment.
 */
package com.veltato.bike.ui.sos.widget;

public interface SosWidgetFragment_GeneratedInjector {
  void injectSosWidgetFragment(SosWidgetFragment sosWidgetFragment);
}
