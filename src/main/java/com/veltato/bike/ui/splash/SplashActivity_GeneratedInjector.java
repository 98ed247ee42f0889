/*
 * Declares the one method a component uses to inject a SplashActivity.
 */
package com.veltato.bike.ui.splash;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
