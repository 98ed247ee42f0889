/*
 * Declares the method a component calls to inject LockUnlockWidgetFragment.
 */
package com.veltato.bike.ui.vehicle.features.widget;

public interface LockUnlockWidgetFragment_GeneratedInjector {
  void injectLockUnlockWidgetFragment(LockUnlockWidgetFragment lockUnlockWidgetFragment);
}
