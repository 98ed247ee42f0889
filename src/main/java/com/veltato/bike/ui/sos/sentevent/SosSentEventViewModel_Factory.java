/*
 * Builds SosSentEventViewModel instances for Dagger. The constructor keeps providers for
 * SosManager and NavigatorLicenseManager, and each get() draws one value from each and passes them
 * to the static newInstance.
 */
package com.veltato.bike.ui.sos.sentevent;

import com.veltato.bike.data.manager.NavigatorLicenseManager;
import com.veltato.bike.data.sos.SosManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SosSentEventViewModel_Factory implements Factory<SosSentEventViewModel> {
  private final Provider<SosManager> sosManagerProvider;

  private final Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider;

  public SosSentEventViewModel_Factory(Provider<SosManager> sosManagerProvider,
      Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider) {
    this.sosManagerProvider = sosManagerProvider;
    this.navigatorLicenseManagerProvider = navigatorLicenseManagerProvider;
  }

  @Override
  public SosSentEventViewModel get() {
    // Both providers are queried per call, so the scoping of each dependency is left to its
    // provider and not fixed by this factory.
    return newInstance(sosManagerProvider.get(), navigatorLicenseManagerProvider.get());
  }

  public static SosSentEventViewModel_Factory create(Provider<SosManager> sosManagerProvider,
      Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider) {
    return new SosSentEventViewModel_Factory(sosManagerProvider, navigatorLicenseManagerProvider);
  }

  /**
   * Lets callers that already hold both dependencies build the view model directly, in constructor
   * order.
   */
  public static SosSentEventViewModel newInstance(SosManager sosManager,
      NavigatorLicenseManager navigatorLicenseManager) {
    return new SosSentEventViewModel(sosManager, navigatorLicenseManager);
  }
}
