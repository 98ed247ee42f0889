/*
 * Declares the one method Dagger uses to members-inject a GpxRoutesFragment.
 */
package com.veltato.bike.ui.navigator.gpx.routes;

public interface GpxRoutesFragment_GeneratedInjector {
  void injectGpxRoutesFragment(GpxRoutesFragment gpxRoutesFragment);
}
