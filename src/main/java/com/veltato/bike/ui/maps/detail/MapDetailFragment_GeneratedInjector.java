/*
 * Declares the single hook a component uses to inject a MapDetailFragment.
 */
package com.veltato.bike.ui.maps.detail;

public interface MapDetailFragment_GeneratedInjector {
  void injectMapDetailFragment(MapDetailFragment mapDetailFragment);
}
