/*
 * Contract through which an injector fills the injected members of a
 * NavigatorMapDownloaderListFragment.
 */
package com.veltato.bike.ui.navigator.settings.mapDownload;

public interface NavigatorMapDownloaderListFragment_GeneratedInjector {
  void injectNavigatorMapDownloaderListFragment(
      NavigatorMapDownloaderListFragment navigatorMapDownloaderListFragment);
}
