/*
 * Fills the appPermissionManager field of a VehicleListFragment from a stored provider. The
 * constructor and create both only keep the provider. injectMembers asks it for a value at each
 * call and passes it to the static injectAppPermissionManager, which does the write and can be
 * called directly with a ready manager.
 */
package com.veltato.bike.ui.vehicle.configuration;

import com.veltato.bike.data.permissions.AppPermissionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class VehicleListFragment_MembersInjector implements MembersInjector<VehicleListFragment> {
  private final Provider<AppPermissionManager> appPermissionManagerProvider;

  public VehicleListFragment_MembersInjector(
      Provider<AppPermissionManager> appPermissionManagerProvider) {
    this.appPermissionManagerProvider = appPermissionManagerProvider;
  }

  public static MembersInjector<VehicleListFragment> create(
      Provider<AppPermissionManager> appPermissionManagerProvider) {
    return new VehicleListFragment_MembersInjector(appPermissionManagerProvider);
  }

  @Override
  public void injectMembers(VehicleListFragment instance) {
    // The provider is asked at every injection, so whether fragments share one manager depends on
    // the provider's scope.
    injectAppPermissionManager(instance, appPermissionManagerProvider.get());
  }

  public static void injectAppPermissionManager(VehicleListFragment instance,
      AppPermissionManager appPermissionManager) {
    // Direct field write, so the field cannot be private; nothing here checks for null.
    instance.appPermissionManager = appPermissionManager;
  }
}
