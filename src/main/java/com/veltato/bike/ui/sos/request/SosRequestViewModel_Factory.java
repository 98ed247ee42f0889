/*
 * Builds SosRequestViewModel instances for Dagger from a stored SosManager provider. Each get()
 * asks that provider again and passes the result to the static newInstance.
 */
package com.veltato.bike.ui.sos.request;

import com.veltato.bike.data.sos.SosManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SosRequestViewModel_Factory implements Factory<SosRequestViewModel> {
  private final Provider<SosManager> sosManagerProvider;

  public SosRequestViewModel_Factory(Provider<SosManager> sosManagerProvider) {
    this.sosManagerProvider = sosManagerProvider;
  }

  @Override
  public SosRequestViewModel get() {
    return newInstance(sosManagerProvider.get());
  }

  public static SosRequestViewModel_Factory create(Provider<SosManager> sosManagerProvider) {
    return new SosRequestViewModel_Factory(sosManagerProvider);
  }

  /**
   * Usable without a factory when a SosManager is already at hand.
   */
  public static SosRequestViewModel newInstance(SosManager sosManager) {
    return new SosRequestViewModel(sosManager);
  }
}
