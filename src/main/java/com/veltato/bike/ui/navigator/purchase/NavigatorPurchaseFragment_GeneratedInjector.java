/*
 * Declares the one method through which a NavigatorPurchaseFragment receives its injected fields.
 */
package com.veltato.bike.ui.navigator.purchase;

public interface NavigatorPurchaseFragment_GeneratedInjector {
  void injectNavigatorPurchaseFragment(NavigatorPurchaseFragment navigatorPurchaseFragment);
}
