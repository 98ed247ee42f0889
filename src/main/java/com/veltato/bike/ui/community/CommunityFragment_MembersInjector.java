/*
 * Sets the appPermissionManager field of a CommunityFragment. The provider is held from
 * construction, and injectMembers asks it for a value only when a fragment is injected, then hands
 * that value to the static setter, which can also be called directly.
 */
package com.veltato.bike.ui.community;

import com.veltato.bike.data.permissions.AppPermissionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CommunityFragment_MembersInjector implements MembersInjector<CommunityFragment> {
  private final Provider<AppPermissionManager> appPermissionManagerProvider;

  public CommunityFragment_MembersInjector(
      Provider<AppPermissionManager> appPermissionManagerProvider) {
    this.appPermissionManagerProvider = appPermissionManagerProvider;
  }

  public static MembersInjector<CommunityFragment> create(
      Provider<AppPermissionManager> appPermissionManagerProvider) {
    return new CommunityFragment_MembersInjector(appPermissionManagerProvider);
  }

  @Override
  public void injectMembers(CommunityFragment instance) {
    injectAppPermissionManager(instance, appPermissionManagerProvider.get());
  }

  public static void injectAppPermissionManager(CommunityFragment instance,
      AppPermissionManager appPermissionManager) {
    // Writes the field directly, so it must be visible from this package rather than private.
    instance.appPermissionManager = appPermissionManager;
  }
}
