/*
 * Sets the offlineMapManager field of a NavigatorMapDownloaderFragment. The instance method
 * injectMembers draws a value from the held provider on each call and passes it to the static
 * injectOfflineMapManager. That static method does the plain field assignment, and it can also be
 * called directly with a ready value.
 */
package com.veltato.bike.ui.navigator.settings.mapDownload;

import dagger.MembersInjector;

import it.ralletix.aprilia.navigator.OfflineMapManager;

import javax.inject.Provider;

public final class NavigatorMapDownloaderFragment_MembersInjector implements MembersInjector<NavigatorMapDownloaderFragment> {
  /**
   * Source of the manager. It is read only when injectMembers runs, never in the constructor.
   */
  private final Provider<OfflineMapManager> offlineMapManagerProvider;

  public NavigatorMapDownloaderFragment_MembersInjector(
      Provider<OfflineMapManager> offlineMapManagerProvider) {
    this.offlineMapManagerProvider = offlineMapManagerProvider;
  }

  public static MembersInjector<NavigatorMapDownloaderFragment> create(
      Provider<OfflineMapManager> offlineMapManagerProvider) {
    return new NavigatorMapDownloaderFragment_MembersInjector(offlineMapManagerProvider);
  }

  @Override
  public void injectMembers(NavigatorMapDownloaderFragment instance) {
    // Calling get() here, per injected fragment, lets the provider decide whether fragments share
    // one manager or each get their own.
    injectOfflineMapManager(instance, offlineMapManagerProvider.get());
  }

  public static void injectOfflineMapManager(NavigatorMapDownloaderFragment instance,
      OfflineMapManager offlineMapManager) {
    instance.offlineMapManager = offlineMapManager;
  }
}
