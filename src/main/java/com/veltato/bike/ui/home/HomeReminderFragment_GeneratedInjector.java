/*
 * Declares the single hook a component uses to inject a HomeReminderFragment.
 */
package com.veltato.bike.ui.home;

public interface HomeReminderFragment_GeneratedInjector {
  void injectHomeReminderFragment(HomeReminderFragment homeReminderFragment);
}
