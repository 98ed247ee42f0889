/*
 * Sets the appPermissionManager field of a CameraFragment. The provider is kept from construction,
 * and injectMembers takes a value from it only when a fragment is injected, then passes that value
 * to the static setter, which callers may also invoke directly.
 */
package com.veltato.bike.ui.community.photo.camera;

import com.veltato.bike.data.permissions.AppPermissionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CameraFragment_MembersInjector implements MembersInjector<CameraFragment> {
  private final Provider<AppPermissionManager> appPermissionManagerProvider;

  public CameraFragment_MembersInjector(
      Provider<AppPermissionManager> appPermissionManagerProvider) {
    this.appPermissionManagerProvider = appPermissionManagerProvider;
  }

  public static MembersInjector<CameraFragment> create(
      Provider<AppPermissionManager> appPermissionManagerProvider) {
    return new CameraFragment_MembersInjector(appPermissionManagerProvider);
  }

  @Override
  public void injectMembers(CameraFragment instance) {
    injectAppPermissionManager(instance, appPermissionManagerProvider.get());
  }

  public static void injectAppPermissionManager(CameraFragment instance,
      AppPermissionManager appPermissionManager) {
    // Direct field access means the field must be visible from this package, not private.
    instance.appPermissionManager = appPermissionManager;
  }
}
