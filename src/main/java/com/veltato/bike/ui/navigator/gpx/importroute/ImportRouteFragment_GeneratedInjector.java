/*
 * Declares the one method Dagger uses to members-inject an ImportRouteFragment.
 */
package com.veltato.bike.ui.navigator.gpx.importroute;

public interface ImportRouteFragment_GeneratedInjector {
  void injectImportRouteFragment(ImportRouteFragment importRouteFragment);
}
