/*
 * Declares the one method through which a NavigatorActivity receives its injected fields.
 */
package com.veltato.bike.ui.navigator.main;

public interface NavigatorActivity_GeneratedInjector {
  void injectNavigatorActivity(NavigatorActivity navigatorActivity);
}
