/*
 * Fills the routeManager and appPermissionManager fields of an already created NavigatorActivity.
 * injectMembers reads one value from each provider and hands it to the matching static setter,
 * which writes straight into the activity's field. The static setters can also be called alone to
 * set a single field.
 */
package com.veltato.bike.ui.navigator.main;

import com.veltato.bike.data.gpx.RouteManager;
import com.veltato.bike.data.permissions.AppPermissionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NavigatorActivity_MembersInjector implements MembersInjector<NavigatorActivity> {
  private final Provider<RouteManager> routeManagerProvider;

  private final Provider<AppPermissionManager> appPermissionManagerProvider;

  public NavigatorActivity_MembersInjector(Provider<RouteManager> routeManagerProvider,
      Provider<AppPermissionManager> appPermissionManagerProvider) {
    this.routeManagerProvider = routeManagerProvider;
    this.appPermissionManagerProvider = appPermissionManagerProvider;
  }

  public static MembersInjector<NavigatorActivity> create(
      Provider<RouteManager> routeManagerProvider,
      Provider<AppPermissionManager> appPermissionManagerProvider) {
    return new NavigatorActivity_MembersInjector(routeManagerProvider, appPermissionManagerProvider);
  }

  @Override
  public void injectMembers(NavigatorActivity instance) {
    // RouteManager is set before AppPermissionManager, and each injectMembers call asks the
    // providers again rather than reusing earlier values.
    injectRouteManager(instance, routeManagerProvider.get());
    injectAppPermissionManager(instance, appPermissionManagerProvider.get());
  }

  public static void injectRouteManager(NavigatorActivity instance, RouteManager routeManager) {
    // A direct field write, so the activity's field must be visible from this package, not
    // private.
    instance.routeManager = routeManager;
  }

  public static void injectAppPermissionManager(NavigatorActivity instance,
      AppPermissionManager appPermissionManager) {
    instance.appPermissionManager = appPermissionManager;
  }
}
