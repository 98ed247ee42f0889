/*
 * Declares the method that injects dependencies into a CornerByCornerWidgetFragment.
 */
package com.veltato.bike.ui.vehicle.features.widget.cornerbycorner;

public interface CornerByCornerWidgetFragment_GeneratedInjector {
  void injectCornerByCornerWidgetFragment(CornerByCornerWidgetFragment cornerByCornerWidgetFragment);
}
