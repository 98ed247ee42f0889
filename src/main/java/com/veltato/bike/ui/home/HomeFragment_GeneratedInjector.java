/*
 * Declares the single hook a component uses to inject a HomeFragment.
 */
package com.veltato.bike.ui.home;

public interface HomeFragment_GeneratedInjector {
  void injectHomeFragment(HomeFragment homeFragment);
}
