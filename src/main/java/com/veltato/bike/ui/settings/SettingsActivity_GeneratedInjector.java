/*
 * Contract through which an injector fills the injected members of a SettingsActivity.
 */
package com.veltato.bike.ui.settings;

public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
