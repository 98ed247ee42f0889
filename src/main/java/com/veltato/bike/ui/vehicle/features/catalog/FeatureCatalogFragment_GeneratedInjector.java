/*
 * Declares the method a component calls to inject FeatureCatalogFragment.
 */
package com.veltato.bike.ui.vehicle.features.catalog;

public interface FeatureCatalogFragment_GeneratedInjector {
  void injectFeatureCatalogFragment(FeatureCatalogFragment featureCatalogFragment);
}
