/*
 * Builds CircuitSettingViewModel instances for Dagger. On every get call it fetches a
 * CornerByCornerManager from the held provider and passes it to the constructor.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting;

import com.veltato.bike.data.manager.CornerByCornerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CircuitSettingViewModel_Factory implements Factory<CircuitSettingViewModel> {
  private final Provider<CornerByCornerManager> cornerManagerProvider;

  public CircuitSettingViewModel_Factory(Provider<CornerByCornerManager> cornerManagerProvider) {
    this.cornerManagerProvider = cornerManagerProvider;
  }

  @Override
  public CircuitSettingViewModel get() {
    // Each call asks the provider again. Whether view models share one manager therefore depends
    // on that provider's binding, but the view model itself is always new.
    return newInstance(cornerManagerProvider.get());
  }

  public static CircuitSettingViewModel_Factory create(
      Provider<CornerByCornerManager> cornerManagerProvider) {
    return new CircuitSettingViewModel_Factory(cornerManagerProvider);
  }

  /**
   * Static path that skips the provider, for callers that already hold a manager.
   */
  public static CircuitSettingViewModel newInstance(CornerByCornerManager cornerManager) {
    return new CircuitSettingViewModel(cornerManager);
  }
}
