/*
 * Builds CircuitSectionSettingViewModel instances for Dagger. Each get call takes a
 * CornerByCornerManager from the held provider and hands it to the constructor.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting.section;

import com.veltato.bike.data.manager.CornerByCornerManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CircuitSectionSettingViewModel_Factory implements Factory<CircuitSectionSettingViewModel> {
  private final Provider<CornerByCornerManager> cornerManagerProvider;

  public CircuitSectionSettingViewModel_Factory(
      Provider<CornerByCornerManager> cornerManagerProvider) {
    this.cornerManagerProvider = cornerManagerProvider;
  }

  @Override
  public CircuitSectionSettingViewModel get() {
    // The provider is queried on every call. Managers are shared only if that provider returns the
    // same object, while a fresh view model is always returned.
    return newInstance(cornerManagerProvider.get());
  }

  public static CircuitSectionSettingViewModel_Factory create(
      Provider<CornerByCornerManager> cornerManagerProvider) {
    return new CircuitSectionSettingViewModel_Factory(cornerManagerProvider);
  }

  /**
   * Static path that bypasses the provider, for callers already holding a manager.
   */
  public static CircuitSectionSettingViewModel newInstance(CornerByCornerManager cornerManager) {
    return new CircuitSectionSettingViewModel(cornerManager);
  }
}
