/*
 * Fills the hdsManager field of a SplashActivity from a stored provider. injectMembers asks the
 * provider for a value at each call and hands it to the static injectHdsManager, which does the
 * write and can also be called directly.
 */
package com.veltato.bike.ui.splash;

import com.veltato.bike.data.hds.HDSManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SplashActivity_MembersInjector implements MembersInjector<SplashActivity> {
  private final Provider<HDSManager> hdsManagerProvider;

  public SplashActivity_MembersInjector(Provider<HDSManager> hdsManagerProvider) {
    this.hdsManagerProvider = hdsManagerProvider;
  }

  public static MembersInjector<SplashActivity> create(Provider<HDSManager> hdsManagerProvider) {
    return new SplashActivity_MembersInjector(hdsManagerProvider);
  }

  @Override
  public void injectMembers(SplashActivity instance) {
    injectHdsManager(instance, hdsManagerProvider.get());
  }

  public static void injectHdsManager(SplashActivity instance, HDSManager hdsManager) {
    // Direct field write, so the field must be visible within this package; nothing here checks
    // for null.
    instance.hdsManager = hdsManager;
  }
}
