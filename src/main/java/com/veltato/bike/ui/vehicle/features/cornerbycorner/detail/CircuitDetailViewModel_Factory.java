/*
 * Creates CircuitDetailViewModel for Dagger: create() stores a CornerByCornerManager provider, and
 * each get() takes a manager from it and passes it to newInstance(), so every call yields a new
 * view model.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.detail;

import com.veltato.bike.data.manager.CornerByCornerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CircuitDetailViewModel_Factory implements Factory<CircuitDetailViewModel> {
  /**
   * The manager is not fetched here; it is fetched from this provider on every get(), so the
   * factory can exist before the manager is available.
   */
  private final Provider<CornerByCornerManager> cornerManagerProvider;

  public CircuitDetailViewModel_Factory(Provider<CornerByCornerManager> cornerManagerProvider) {
    this.cornerManagerProvider = cornerManagerProvider;
  }

  @Override
  public CircuitDetailViewModel get() {
    return newInstance(cornerManagerProvider.get());
  }

  public static CircuitDetailViewModel_Factory create(
      Provider<CornerByCornerManager> cornerManagerProvider) {
    return new CircuitDetailViewModel_Factory(cornerManagerProvider);
  }

  public static CircuitDetailViewModel newInstance(CornerByCornerManager cornerManager) {
    return new CircuitDetailViewModel(cornerManager);
  }
}
