/*
 * Contract through which an injector fills the injected members of a NavigatorWidgetFragment.
 */
package com.veltato.bike.ui.navigator.widget;

public interface NavigatorWidgetFragment_GeneratedInjector {
  void injectNavigatorWidgetFragment(NavigatorWidgetFragment navigatorWidgetFragment);
}
