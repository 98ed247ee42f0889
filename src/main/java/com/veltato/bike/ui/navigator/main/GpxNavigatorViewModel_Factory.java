/*
 * Builds GpxNavigatorViewModel instances from a RouteManager and a CoroutineDispatcher. The
 * factory keeps the two providers it was built with; get resolves both and passes them to
 * newInstance, which calls the view model constructor, so every get returns a new view model. The
 * static create and newInstance let callers build the factory or the view model directly.
 */
package com.veltato.bike.ui.navigator.main;

import com.veltato.bike.data.gpx.RouteManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class GpxNavigatorViewModel_Factory implements Factory<GpxNavigatorViewModel> {
  private final Provider<RouteManager> routeManagerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public GpxNavigatorViewModel_Factory(Provider<RouteManager> routeManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.routeManagerProvider = routeManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public GpxNavigatorViewModel get() {
    // Both providers are asked again on each call, so whether the same RouteManager or dispatcher
    // comes back depends on how those providers are scoped.
    return newInstance(routeManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static GpxNavigatorViewModel_Factory create(
      Provider<RouteManager> routeManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new GpxNavigatorViewModel_Factory(routeManagerProvider, ioDispatcherProvider);
  }

  public static GpxNavigatorViewModel newInstance(RouteManager routeManager,
      CoroutineDispatcher ioDispatcher) {
    return new GpxNavigatorViewModel(routeManager, ioDispatcher);
  }
}
