/*
 * Builds EditRouteViewModel instances for Dagger from a RouteManager provider and a
 * CoroutineDispatcher provider. create() stores the providers without resolving them. Each get()
 * call then reads both providers and hands the values to newInstance, which calls the view model
 * constructor directly.
 */
package com.veltato.bike.ui.navigator.gpx.editroute;

import com.veltato.bike.data.gpx.RouteManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class EditRouteViewModel_Factory implements Factory<EditRouteViewModel> {
  private final Provider<RouteManager> routeManagerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public EditRouteViewModel_Factory(Provider<RouteManager> routeManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.routeManagerProvider = routeManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public EditRouteViewModel get() {
    // A fresh view model is built on every call. The arguments are passed in constructor order,
    // RouteManager first.
    return newInstance(routeManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static EditRouteViewModel_Factory create(Provider<RouteManager> routeManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new EditRouteViewModel_Factory(routeManagerProvider, ioDispatcherProvider);
  }

  public static EditRouteViewModel newInstance(RouteManager routeManager,
      CoroutineDispatcher ioDispatcher) {
    return new EditRouteViewModel(routeManager, ioDispatcher);
  }
}
