/*
 * Fills the three injected fields of a HomeActivity from Dagger providers. The constructor or
 * create stores one provider per dependency. injectMembers then asks each provider for a value and
 * hands it to the matching static setter, which assigns the field directly. Because the setters
 * are static, other code can inject one field without building this object.
 */
package com.veltato.bike.ui.home;

import com.veltato.bike.data.hds.HDSManager;
import com.veltato.bike.data.permissions.AppPermissionManager;
import com.veltato.bike.data.sos.SosManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<AppPermissionManager> appPermissionManagerProvider;

  private final Provider<SosManager> sosManagerProvider;

  private final Provider<HDSManager> hdsManagerProvider;

  public HomeActivity_MembersInjector(
      Provider<AppPermissionManager> appPermissionManagerProvider,
      Provider<SosManager> sosManagerProvider,
      Provider<HDSManager> hdsManagerProvider) {
    this.appPermissionManagerProvider = appPermissionManagerProvider;
    this.sosManagerProvider = sosManagerProvider;
    this.hdsManagerProvider = hdsManagerProvider;
  }

  public static MembersInjector<HomeActivity> create(
      Provider<AppPermissionManager> appPermissionManagerProvider,
      Provider<SosManager> sosManagerProvider, Provider<HDSManager> hdsManagerProvider) {
    return new HomeActivity_MembersInjector(appPermissionManagerProvider, sosManagerProvider, hdsManagerProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    // Each get() call resolves a value at injection time, so the provider's binding scope decides
    // whether the activity shares an instance or receives a fresh one. Fields are set in
    // declaration order.
    injectAppPermissionManager(instance, appPermissionManagerProvider.get());
    injectSosManager(instance, sosManagerProvider.get());
    injectHdsManager(instance, hdsManagerProvider.get());
  }

  public static void injectAppPermissionManager(HomeActivity instance,
      AppPermissionManager appPermissionManager) {
    instance.appPermissionManager = appPermissionManager;
  }

  public static void injectSosManager(HomeActivity instance, SosManager sosManager) {
    instance.sosManager = sosManager;
  }

  public static void injectHdsManager(HomeActivity instance, HDSManager hdsManager) {
    instance.hdsManager = hdsManager;
  }
}
