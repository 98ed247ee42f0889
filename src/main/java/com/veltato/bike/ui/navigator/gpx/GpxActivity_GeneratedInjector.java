/*
 * Declares the one method Dagger uses to members-inject a GpxActivity.
 */
package com.veltato.bike.ui.navigator.gpx;

public interface GpxActivity_GeneratedInjector {
  void injectGpxActivity(GpxActivity gpxActivity);
}
