/*
 * Contract through which an injector fills the injected members of a NavigatorSettingsActivity.
 */
package com.veltato.bike.ui.navigator.settings;

public interface NavigatorSettingsActivity_GeneratedInjector {
  void injectNavigatorSettingsActivity(NavigatorSettingsActivity navigatorSettingsActivity);
}
