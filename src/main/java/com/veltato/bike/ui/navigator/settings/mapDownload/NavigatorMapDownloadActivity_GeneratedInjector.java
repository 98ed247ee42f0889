/*
 * Contract through which an injector fills the injected members of a NavigatorMapDownloadActivity.
 */
package com.veltato.bike.ui.navigator.settings.mapDownload;

public interface NavigatorMapDownloadActivity_GeneratedInjector {
  void injectNavigatorMapDownloadActivity(
      NavigatorMapDownloadActivity navigatorMapDownloadActivity);
}
