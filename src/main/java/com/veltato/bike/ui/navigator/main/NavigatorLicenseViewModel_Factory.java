/*
 * Builds NavigatorLicenseViewModel instances from a NavigatorLicenseManager and a
 * CoroutineDispatcher. The factory keeps the two providers it was constructed with; get resolves
 * both and passes them to newInstance, which calls the view model constructor, so every get
 * returns a new view model. create and newInstance are static entry points for building the
 * factory or the view model directly.
 */
package com.veltato.bike.ui.navigator.main;

import com.veltato.bike.data.manager.NavigatorLicenseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class NavigatorLicenseViewModel_Factory implements Factory<NavigatorLicenseViewModel> {
  private final Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public NavigatorLicenseViewModel_Factory(
      Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.navigatorLicenseManagerProvider = navigatorLicenseManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public NavigatorLicenseViewModel get() {
    // Arguments are resolved in constructor order, license manager first and then the dispatcher.
    // Each call asks both providers again.
    return newInstance(navigatorLicenseManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static NavigatorLicenseViewModel_Factory create(
      Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new NavigatorLicenseViewModel_Factory(navigatorLicenseManagerProvider, ioDispatcherProvider);
  }

  public static NavigatorLicenseViewModel newInstance(
      NavigatorLicenseManager navigatorLicenseManager, CoroutineDispatcher ioDispatcher) {
    return new NavigatorLicenseViewModel(navigatorLicenseManager, ioDispatcher);
  }
}
