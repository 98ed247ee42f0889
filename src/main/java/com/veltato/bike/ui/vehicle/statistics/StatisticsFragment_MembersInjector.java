/*
 * Fills the appPermissionManager field of a StatisticsFragment from a Provider. On each call,
 * injectMembers asks the provider for a value and hands it to the static setter, which writes the
 * field directly. For that reason the field cannot be private.
 */
package com.veltato.bike.ui.vehicle.statistics;

import com.veltato.bike.data.permissions.AppPermissionManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class StatisticsFragment_MembersInjector implements MembersInjector<StatisticsFragment> {
  private final Provider<AppPermissionManager> appPermissionManagerProvider;

  public StatisticsFragment_MembersInjector(
      Provider<AppPermissionManager> appPermissionManagerProvider) {
    this.appPermissionManagerProvider = appPermissionManagerProvider;
  }

  public static MembersInjector<StatisticsFragment> create(
      Provider<AppPermissionManager> appPermissionManagerProvider) {
    return new StatisticsFragment_MembersInjector(appPermissionManagerProvider);
  }

  @Override
  public void injectMembers(StatisticsFragment instance) {
    injectAppPermissionManager(instance, appPermissionManagerProvider.get());
  }

  /**
   * This static setter can also be called with any AppPermissionManager, with no provider
   * involved.
   */
  public static void injectAppPermissionManager(StatisticsFragment instance,
      AppPermissionManager appPermissionManager) {
    instance.appPermissionManager = appPermissionManager;
  }
}
