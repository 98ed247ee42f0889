/*
 * Builds ImportRouteViewModel instances for Dagger from a single RouteManager provider. create()
 * wraps the provider, and each get() call resolves it and passes the result to newInstance.
 */
package com.veltato.bike.ui.navigator.gpx.importroute;

import com.veltato.bike.data.gpx.RouteManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ImportRouteViewModel_Factory implements Factory<ImportRouteViewModel> {
  private final Provider<RouteManager> routeManagerProvider;

  public ImportRouteViewModel_Factory(Provider<RouteManager> routeManagerProvider) {
    this.routeManagerProvider = routeManagerProvider;
  }

  @Override
  public ImportRouteViewModel get() {
    // The provider is read on each call, so every call returns a newly constructed view model.
    return newInstance(routeManagerProvider.get());
  }

  public static ImportRouteViewModel_Factory create(Provider<RouteManager> routeManagerProvider) {
    return new ImportRouteViewModel_Factory(routeManagerProvider);
  }

  public static ImportRouteViewModel newInstance(RouteManager routeManager) {
    return new ImportRouteViewModel(routeManager);
  }
}
