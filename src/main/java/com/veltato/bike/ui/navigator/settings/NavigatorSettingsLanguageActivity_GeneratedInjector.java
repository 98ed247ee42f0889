/*
 * Contract through which an injector fills the injected members of a
 * NavigatorSettingsLanguageActivity.
 */
package com.veltato.bike.ui.navigator.settings;

public interface NavigatorSettingsLanguageActivity_GeneratedInjector {
  void injectNavigatorSettingsLanguageActivity(
      NavigatorSettingsLanguageActivity navigatorSettingsLanguageActivity);
}
