/*
 * Supplies CircuitsViewModel to Dagger: the component passes a CornerByCornerManager provider to
 * create(), and each get() fetches a manager from it and builds a fresh view model through
 * newInstance().
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.circuits;

import com.veltato.bike.data.manager.CornerByCornerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CircuitsViewModel_Factory implements Factory<CircuitsViewModel> {
  /**
   * Stored as a provider so each get() resolves the manager when it is called.
   */
  private final Provider<CornerByCornerManager> cornerByCornerManagerProvider;

  public CircuitsViewModel_Factory(
      Provider<CornerByCornerManager> cornerByCornerManagerProvider) {
    this.cornerByCornerManagerProvider = cornerByCornerManagerProvider;
  }

  @Override
  public CircuitsViewModel get() {
    return newInstance(cornerByCornerManagerProvider.get());
  }

  public static CircuitsViewModel_Factory create(
      Provider<CornerByCornerManager> cornerByCornerManagerProvider) {
    return new CircuitsViewModel_Factory(cornerByCornerManagerProvider);
  }

  /**
   * Calls the constructor directly and can be used without a factory instance.
   */
  public static CircuitsViewModel newInstance(CornerByCornerManager cornerByCornerManager) {
    return new CircuitsViewModel(cornerByCornerManager);
  }
}
