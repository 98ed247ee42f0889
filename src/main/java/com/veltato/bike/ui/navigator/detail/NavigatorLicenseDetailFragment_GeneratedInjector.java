/*
 * Declares the one method Dagger uses to members-inject a NavigatorLicenseDetailFragment.
 */
package com.veltato.bike.ui.navigator.detail;

public interface NavigatorLicenseDetailFragment_GeneratedInjector {
  void injectNavigatorLicenseDetailFragment(NavigatorLicenseDetailFragment navigatorLicenseDetailFragment);
}
