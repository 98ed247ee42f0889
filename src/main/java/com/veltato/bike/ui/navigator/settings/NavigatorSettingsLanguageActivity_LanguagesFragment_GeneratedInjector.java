/*
 * Contract through which an injector fills the injected members of the LanguagesFragment nested in
 * NavigatorSettingsLanguageActivity.
 */
package com.veltato.bike.ui.navigator.settings;

public interface NavigatorSettingsLanguageActivity_LanguagesFragment_GeneratedInjector {
  void injectNavigatorSettingsLanguageActivity_LanguagesFragment(
      NavigatorSettingsLanguageActivity.LanguagesFragment languagesFragment);
}
