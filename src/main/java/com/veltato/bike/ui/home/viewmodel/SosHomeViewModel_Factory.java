/*
 * Builds SosHomeViewModel instances for Dagger. get resolves a SosManager from the stored provider
 * and passes it to newInstance, which calls the constructor.
 */
package com.veltato.bike.ui.home.viewmodel;

import com.veltato.bike.data.sos.SosManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SosHomeViewModel_Factory implements Factory<SosHomeViewModel> {
  private final Provider<SosManager> sosManagerProvider;

  public SosHomeViewModel_Factory(Provider<SosManager> sosManagerProvider) {
    this.sosManagerProvider = sosManagerProvider;
  }

  @Override
  public SosHomeViewModel get() {
    return newInstance(sosManagerProvider.get());
  }

  public static SosHomeViewModel_Factory create(Provider<SosManager> sosManagerProvider) {
    return new SosHomeViewModel_Factory(sosManagerProvider);
  }

  /**
   * Because this is static, callers that already hold a SosManager can construct the view model
   * without a provider.
   */
  public static SosHomeViewModel newInstance(SosManager sosManager) {
    return new SosHomeViewModel(sosManager);
  }
}
