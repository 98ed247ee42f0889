/*
 * Declares the method a component calls to inject FeaturePurchaseDetailFragment.
 */
package com.veltato.bike.ui.vehicle.features.purchase.detail;

public interface FeaturePurchaseDetailFragment_GeneratedInjector {
  void injectFeaturePurchaseDetailFragment(FeaturePurchaseDetailFragment featurePurchaseDetailFragment);
}
