/*
 * Contract through which an injector fills the injected members of a SettingsFragment.
 */
package com.veltato.bike.ui.settings;

public interface SettingsFragment_GeneratedInjector {
  void injectSettingsFragment(SettingsFragment settingsFragment);
}
