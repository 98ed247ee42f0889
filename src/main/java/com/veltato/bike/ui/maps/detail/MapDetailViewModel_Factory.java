/*
 * Builds MapDetailViewModel, which takes no dependencies. The stateless factory is shared through
 * a holder singleton, while get still returns a fresh view model on each call.
 */
package com.veltato.bike.ui.maps.detail;

import dagger.internal.Factory;

public final class MapDetailViewModel_Factory implements Factory<MapDetailViewModel> {
  @Override
  public MapDetailViewModel get() {
    return newInstance();
  }

  public static MapDetailViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static MapDetailViewModel newInstance() {
    return new MapDetailViewModel();
  }

  private static final class InstanceHolder {
    private static final MapDetailViewModel_Factory INSTANCE = new MapDetailViewModel_Factory();
  }
}
