/*
 * Declares the one method through which a NavigatorPurchaseActivity receives its injected fields.
 */
package com.veltato.bike.ui.navigator.purchase;

public interface NavigatorPurchaseActivity_GeneratedInjector {
  void injectNavigatorPurchaseActivity(NavigatorPurchaseActivity navigatorPurchaseActivity);
}
