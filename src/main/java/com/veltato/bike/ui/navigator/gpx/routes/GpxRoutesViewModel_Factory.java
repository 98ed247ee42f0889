/*
 * Builds GpxRoutesViewModel instances for Dagger from a single RouteManager provider. create()
 * wraps the provider, and each get() call resolves it and forwards the value to newInstance.
 */
package com.veltato.bike.ui.navigator.gpx.routes;

import com.veltato.bike.data.gpx.RouteManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GpxRoutesViewModel_Factory implements Factory<GpxRoutesViewModel> {
  private final Provider<RouteManager> routeManagerProvider;

  public GpxRoutesViewModel_Factory(Provider<RouteManager> routeManagerProvider) {
    this.routeManagerProvider = routeManagerProvider;
  }

  @Override
  public GpxRoutesViewModel get() {
    // The provider is consulted on every call, so each call yields a new view model.
    return newInstance(routeManagerProvider.get());
  }

  public static GpxRoutesViewModel_Factory create(Provider<RouteManager> routeManagerProvider) {
    return new GpxRoutesViewModel_Factory(routeManagerProvider);
  }

  public static GpxRoutesViewModel newInstance(RouteManager routeManager) {
    return new GpxRoutesViewModel(routeManager);
  }
}
