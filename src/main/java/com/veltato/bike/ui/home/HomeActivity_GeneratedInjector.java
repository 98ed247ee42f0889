/*
 * Declares the single hook a component uses to inject a HomeActivity.
 */
package com.veltato.bike.ui.home;

public interface HomeActivity_GeneratedInjector {
  void injectHomeActivity(HomeActivity homeActivity);
}
