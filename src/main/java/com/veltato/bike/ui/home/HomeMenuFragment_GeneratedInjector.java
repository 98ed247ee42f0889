/*
 * Declares the single hook a component uses to inject a HomeMenuFragment.
 */
package com.veltato.bike.ui.home;

public interface HomeMenuFragment_GeneratedInjector {
  void injectHomeMenuFragment(HomeMenuFragment homeMenuFragment);
}
