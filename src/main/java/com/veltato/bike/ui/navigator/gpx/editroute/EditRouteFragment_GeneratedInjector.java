/*
 * Declares the one method Dagger uses to members-inject an EditRouteFragment.
 */
package com.veltato.bike.ui.navigator.gpx.editroute;

public interface EditRouteFragment_GeneratedInjector {
  void injectEditRouteFragment(EditRouteFragment editRouteFragment);
}
