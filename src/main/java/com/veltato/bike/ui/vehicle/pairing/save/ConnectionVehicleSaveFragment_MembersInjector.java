/*
 * Fills the appPermissionManager field of an already constructed ConnectionVehicleSaveFragment.
 * injectMembers takes a value from the stored provider and passes it to the static
 * injectAppPermissionManager, which assigns the field. The fragment must exist before injection,
 * so the field is unset until injectMembers runs.
 */
package com.veltato.bike.ui.vehicle.pairing.save;

import com.veltato.bike.data.permissions.AppPermissionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ConnectionVehicleSaveFragment_MembersInjector implements MembersInjector<ConnectionVehicleSaveFragment> {
  private final Provider<AppPermissionManager> appPermissionManagerProvider;

  public ConnectionVehicleSaveFragment_MembersInjector(
      Provider<AppPermissionManager> appPermissionManagerProvider) {
    this.appPermissionManagerProvider = appPermissionManagerProvider;
  }

  public static MembersInjector<ConnectionVehicleSaveFragment> create(
      Provider<AppPermissionManager> appPermissionManagerProvider) {
    return new ConnectionVehicleSaveFragment_MembersInjector(appPermissionManagerProvider);
  }

  @Override
  public void injectMembers(ConnectionVehicleSaveFragment instance) {
    // A new provider call happens for each fragment injected.
    injectAppPermissionManager(instance, appPermissionManagerProvider.get());
  }

  public static void injectAppPermissionManager(ConnectionVehicleSaveFragment instance,
      AppPermissionManager appPermissionManager) {
    // Assigns the field directly, so it cannot be private in ConnectionVehicleSaveFragment; a null
    // argument is stored as is.
    instance.appPermissionManager = appPermissionManager;
  }
}
