/*
 * Fills the appPermissionManager field of a SosTutorialActivity from a stored provider. The
 * constructor and create both only keep the provider. injectMembers asks it for a value at each
 * call and hands that to the static injectAppPermissionManager, which does the write and can be
 * called directly when a manager is already at hand.
 */
package com.veltato.bike.ui.sos.tutorial;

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
public final class SosTutorialActivity_MembersInjector implements MembersInjector<SosTutorialActivity> {
  private final Provider<AppPermissionManager> appPermissionManagerProvider;

  public SosTutorialActivity_MembersInjector(
      Provider<AppPermissionManager> appPermissionManagerProvider) {
    this.appPermissionManagerProvider = appPermissionManagerProvider;
  }

  public static MembersInjector<SosTutorialActivity> create(
      Provider<AppPermissionManager> appPermissionManagerProvider) {
    return new SosTutorialActivity_MembersInjector(appPermissionManagerProvider);
  }

  @Override
  public void injectMembers(SosTutorialActivity instance) {
    // The provider is asked at every injection, so whether two activities get the same manager
    // depends on the provider's scope.
    injectAppPermissionManager(instance, appPermissionManagerProvider.get());
  }

  public static void injectAppPermissionManager(SosTutorialActivity instance,
      AppPermissionManager appPermissionManager) {
    // Direct field write, so the field cannot be private; nothing here checks for null.
    instance.appPermissionManager = appPermissionManager;
  }
}
