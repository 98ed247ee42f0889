/*
 * Declares the hook that the Dagger component implements to inject CornerByCornerActivity's
 * fields.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner;

public interface CornerByCornerActivity_GeneratedInjector {
  void injectCornerByCornerActivity(CornerByCornerActivity cornerByCornerActivity);
}
