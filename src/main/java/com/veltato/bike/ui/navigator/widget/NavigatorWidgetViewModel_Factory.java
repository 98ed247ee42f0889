/*
 * Builds NavigatorWidgetViewModel objects for the injection framework from a
 * NavigatorLicenseManager provider. create() only wraps the provider and builds nothing yet. Each
 * get() pulls a license manager from the provider and hands it to newInstance, which calls the
 * constructor, so every get() yields a new view model.
 */
package com.veltato.bike.ui.navigator.widget;

import com.veltato.bike.data.manager.NavigatorLicenseManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NavigatorWidgetViewModel_Factory implements Factory<NavigatorWidgetViewModel> {
  private final Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider;

  public NavigatorWidgetViewModel_Factory(
      Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider) {
    this.navigatorLicenseManagerProvider = navigatorLicenseManagerProvider;
  }

  @Override
  public NavigatorWidgetViewModel get() {
    return newInstance(navigatorLicenseManagerProvider.get());
  }

  public static NavigatorWidgetViewModel_Factory create(
      Provider<NavigatorLicenseManager> navigatorLicenseManagerProvider) {
    return new NavigatorWidgetViewModel_Factory(navigatorLicenseManagerProvider);
  }

  /**
   * Static path for callers that already hold a license manager; it bypasses the provider.
   */
  public static NavigatorWidgetViewModel newInstance(NavigatorLicenseManager navigatorLicenseManager) {
    return new NavigatorWidgetViewModel(navigatorLicenseManager);
  }
}
