/*
 * Declares the method a component calls to inject FeaturePurchaseProcessFragment.
 */
package com.veltato.bike.ui.vehicle.features.purchase.process;

public interface FeaturePurchaseProcessFragment_GeneratedInjector {
  void injectFeaturePurchaseProcessFragment(FeaturePurchaseProcessFragment featurePurchaseProcessFragment);
}
