/*
 * Builds CornerByCornerViewModel, which takes no dependencies; Dagger gets the shared factory from
 * create(), and each get() returns a new view model from newInstance().
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner;

import dagger.internal.Factory;

public final class CornerByCornerViewModel_Factory implements Factory<CornerByCornerViewModel> {
  @Override
  public CornerByCornerViewModel get() {
    return newInstance();
  }

  public static CornerByCornerViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static CornerByCornerViewModel newInstance() {
    return new CornerByCornerViewModel();
  }

  /**
   * Java initializes this holder on the first create() call, so the single factory is built once
   * and only when first needed.
   */
  private static final class InstanceHolder {
    private static final CornerByCornerViewModel_Factory INSTANCE = new CornerByCornerViewModel_Factory();
  }
}
