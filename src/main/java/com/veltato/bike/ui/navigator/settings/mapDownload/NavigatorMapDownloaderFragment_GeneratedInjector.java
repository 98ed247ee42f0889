/*
 * Contract through which an injector fills the injected members of a
 * NavigatorMapDownloaderFragment.
 */
package com.veltato.bike.ui.navigator.settings.mapDownload;

public interface NavigatorMapDownloaderFragment_GeneratedInjector {
  void injectNavigatorMapDownloaderFragment(
      NavigatorMapDownloaderFragment navigatorMapDownloaderFragment);
}
