/*
 * Builds CircuitAllRideDataViewModel around a CornerByCornerManager: Dagger passes a provider to
 * create(), and each get() pulls a manager from that provider and hands it to newInstance(), which
 * calls the constructor.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.all_ride_data;

import com.veltato.bike.data.manager.CornerByCornerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CircuitAllRideDataViewModel_Factory implements Factory<CircuitAllRideDataViewModel> {
  /**
   * Kept as a provider rather than a resolved manager, so the lookup happens at each get() and not
   * when the factory is built.
   */
  private final Provider<CornerByCornerManager> cornerManagerProvider;

  public CircuitAllRideDataViewModel_Factory(
      Provider<CornerByCornerManager> cornerManagerProvider) {
    this.cornerManagerProvider = cornerManagerProvider;
  }

  @Override
  public CircuitAllRideDataViewModel get() {
    return newInstance(cornerManagerProvider.get());
  }

  public static CircuitAllRideDataViewModel_Factory create(
      Provider<CornerByCornerManager> cornerManagerProvider) {
    return new CircuitAllRideDataViewModel_Factory(cornerManagerProvider);
  }

  public static CircuitAllRideDataViewModel newInstance(CornerByCornerManager cornerManager) {
    return new CircuitAllRideDataViewModel(cornerManager);
  }
}
