/*
 * Builds NavigatorLicenseRedirectViewModel instances for Dagger. The factory keeps one provider
 * per constructor argument. Each get() call pulls a NavigatorLicenseManager and a
 * CoroutineDispatcher from those providers and passes both to newInstance. create() only wraps the
 * two providers, so nothing is resolved until get() runs.
 */
package com.veltato.bike.ui.navigator.common;

import com.veltato.bike.data.manager.NavigatorLicenseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NavigatorLicenseRedirectViewModel_Factory implements Factory<NavigatorLicenseRedirectViewModel> {
  private final Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public NavigatorLicenseRedirectViewModel_Factory(
      Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.navigatorLicenseManagerProvider = navigatorLicenseManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public NavigatorLicenseRedirectViewModel get() {
    // Both providers are read on every call and a new view model is constructed each time. The
    // argument order must match the view model constructor.
    return newInstance(navigatorLicenseManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static NavigatorLicenseRedirectViewModel_Factory create(
      Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new NavigatorLicenseRedirectViewModel_Factory(navigatorLicenseManagerProvider, ioDispatcherProvider);
  }

  public static NavigatorLicenseRedirectViewModel newInstance(NavigatorLicenseManager navigatorLicenseManager,
      CoroutineDispatcher ioDispatcher) {
    return new NavigatorLicenseRedirectViewModel(navigatorLicenseManager, ioDispatcher);
  }
}
