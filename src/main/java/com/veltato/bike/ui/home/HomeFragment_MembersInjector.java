/*
 * Fills a HomeFragment's permission-manager and SOS-manager fields from Dagger providers. The
 * providers are captured once at construction. Each injectMembers call then pulls a value from
 * both and writes them through the static setters, which assign the fields directly.
 */
package com.veltato.bike.ui.home;

import com.veltato.bike.data.permissions.AppPermissionManager;
import com.veltato.bike.data.sos.SosManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeFragment_MembersInjector implements MembersInjector<HomeFragment> {
  private final Provider<AppPermissionManager> appPermissionManagerProvider;

  private final Provider<SosManager> sosManagerProvider;

  public HomeFragment_MembersInjector(
      Provider<AppPermissionManager> appPermissionManagerProvider,
      Provider<SosManager> sosManagerProvider) {
    this.appPermissionManagerProvider = appPermissionManagerProvider;
    this.sosManagerProvider = sosManagerProvider;
  }

  public static MembersInjector<HomeFragment> create(
      Provider<AppPermissionManager> appPermissionManagerProvider,
      Provider<SosManager> sosManagerProvider) {
    return new HomeFragment_MembersInjector(appPermissionManagerProvider, sosManagerProvider);
  }

  @Override
  public void injectMembers(HomeFragment instance) {
    // A provider is queried on every call, so if this one object injects two fragments, each gets
    // whatever its provider returns per request, shared or new according to the binding's scope.
    injectAppPermissionManager(instance, appPermissionManagerProvider.get());
    injectSosManager(instance, sosManagerProvider.get());
  }

  public static void injectAppPermissionManager(HomeFragment instance,
      AppPermissionManager appPermissionManager) {
    instance.appPermissionManager = appPermissionManager;
  }

  public static void injectSosManager(HomeFragment instance, SosManager sosManager) {
    instance.sosManager = sosManager;
  }
}
