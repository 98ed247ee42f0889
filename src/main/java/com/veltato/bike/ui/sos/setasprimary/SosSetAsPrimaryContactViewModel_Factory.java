/*
 * Builds SosSetAsPrimaryContactViewModel instances for Dagger from a stored SosManager provider.
 * The provider is asked anew on each get(), and the result goes to the static newInstance.
 */
package com.veltato.bike.ui.sos.setasprimary;

import com.veltato.bike.data.sos.SosManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SosSetAsPrimaryContactViewModel_Factory implements Factory<SosSetAsPrimaryContactViewModel> {
  private final Provider<SosManager> sosManagerProvider;

  public SosSetAsPrimaryContactViewModel_Factory(Provider<SosManager> sosManagerProvider) {
    this.sosManagerProvider = sosManagerProvider;
  }

  @Override
  public SosSetAsPrimaryContactViewModel get() {
    return newInstance(sosManagerProvider.get());
  }

  public static SosSetAsPrimaryContactViewModel_Factory create(
      Provider<SosManager> sosManagerProvider) {
    return new SosSetAsPrimaryContactViewModel_Factory(sosManagerProvider);
  }

  /**
   * Static, so a view model can be built directly from a SosManager already at hand, without a
   * factory.
   */
  public static SosSetAsPrimaryContactViewModel newInstance(SosManager sosManager) {
    return new SosSetAsPrimaryContactViewModel(sosManager);
  }
}
