/*
 * Creates CornerByCornerWidgetViewModel with no constructor arguments for Dagger.
 */
package com.veltato.bike.ui.vehicle.features.widget.cornerbycorner;

import dagger.internal.Factory;

public final class CornerByCornerWidgetViewModel_Factory implements Factory<CornerByCornerWidgetViewModel> {
  @Override
  public CornerByCornerWidgetViewModel get() {
    return newInstance();
  }

  public static CornerByCornerWidgetViewModel_Factory create() {
    // The factory holds no state, so one shared instance serves all callers. Each get still
    // returns a fresh view model.
    return InstanceHolder.INSTANCE;
  }

  public static CornerByCornerWidgetViewModel newInstance() {
    return new CornerByCornerWidgetViewModel();
  }

  private static final class InstanceHolder {
    private static final CornerByCornerWidgetViewModel_Factory INSTANCE = new CornerByCornerWidgetViewModel_Factory();
  }
}
