/*
 * Builds NavigatorPurchaseViewModel instances from the same two dependency types as the license
 * view model: a NavigatorLicenseManager and a CoroutineDispatcher. The factory keeps its two
 * providers; get resolves both and passes them to newInstance, which calls the view model
 * constructor, so every get returns a new view model. create and newInstance are static ways to
 * build the factory or the view model directly.
 */
package com.veltato.bike.ui.navigator.purchase;

import com.veltato.bike.data.manager.NavigatorLicenseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NavigatorPurchaseViewModel_Factory implements Factory<NavigatorPurchaseViewModel> {
  private final Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public NavigatorPurchaseViewModel_Factory(
      Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.navigatorLicenseManagerProvider = navigatorLicenseManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public NavigatorPurchaseViewModel get() {
    // The license manager is resolved before the dispatcher, matching the constructor order. Both
    // providers are asked again on each call.
    return newInstance(navigatorLicenseManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static NavigatorPurchaseViewModel_Factory create(
      Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new NavigatorPurchaseViewModel_Factory(navigatorLicenseManagerProvider, ioDispatcherProvider);
  }

  public static NavigatorPurchaseViewModel newInstance(
      NavigatorLicenseManager navigatorLicenseManager, CoroutineDispatcher ioDispatcher) {
    return new NavigatorPurchaseViewModel(navigatorLicenseManager, ioDispatcher);
  }
}
