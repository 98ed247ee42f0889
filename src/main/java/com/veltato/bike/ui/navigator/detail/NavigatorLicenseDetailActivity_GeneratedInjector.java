/*
 * Declares the one method Dagger uses to members-inject a NavigatorLicenseDetailActivity.
 */
package com.veltato.bike.ui.navigator.detail;

public interface NavigatorLicenseDetailActivity_GeneratedInjector {
  void injectNavigatorLicenseDetailActivity(NavigatorLicenseDetailActivity navigatorLicenseDetailActivity);
}
