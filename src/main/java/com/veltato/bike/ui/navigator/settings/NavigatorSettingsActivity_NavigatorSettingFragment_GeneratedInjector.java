/*
 * Contract through which an injector fills the injected members of the NavigatorSettingFragment
 * nested in NavigatorSettingsActivity.
 */
package com.veltato.bike.ui.navigator.settings;

public interface NavigatorSettingsActivity_NavigatorSettingFragment_GeneratedInjector {
  void injectNavigatorSettingsActivity_NavigatorSettingFragment(
      NavigatorSettingsActivity.NavigatorSettingFragment navigatorSettingFragment);
}
