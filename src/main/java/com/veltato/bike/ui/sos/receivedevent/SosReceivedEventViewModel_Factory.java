/*
 * Builds SosReceivedEventViewModel instances for Dagger. The constructor stores two providers, and
 * each get() pulls a SosManager and a NavigatorLicenseManager from them and hands both to the
 * static newInstance.
 */
package com.veltato.bike.ui.sos.receivedevent;

import com.veltato.bike.data.manager.NavigatorLicenseManager;
import com.veltato.bike.data.sos.SosManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SosReceivedEventViewModel_Factory implements Factory<SosReceivedEventViewModel> {
  private final Provider<SosManager> sosManagerProvider;

  private final Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider;

  public SosReceivedEventViewModel_Factory(Provider<SosManager> sosManagerProvider,
      Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider) {
    this.sosManagerProvider = sosManagerProvider;
    this.navigatorLicenseManagerProvider = navigatorLicenseManagerProvider;
  }

  @Override
  public SosReceivedEventViewModel get() {
    // The providers are asked on every call, not once in the constructor, so each view model gets
    // whatever instances the providers supply at that moment.
    return newInstance(sosManagerProvider.get(), navigatorLicenseManagerProvider.get());
  }

  public static SosReceivedEventViewModel_Factory create(
      Provider<SosManager> sosManagerProvider,
      Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider) {
    return new SosReceivedEventViewModel_Factory(sosManagerProvider, navigatorLicenseManagerProvider);
  }

  /**
   * Static, so code that already holds both dependencies can build the view model without a
   * factory; the argument order follows the constructor.
   */
  public static SosReceivedEventViewModel newInstance(SosManager sosManager,
      NavigatorLicenseManager navigatorLicenseManager) {
    return new SosReceivedEventViewModel(sosManager, navigatorLicenseManager);
  }
}
