/*
 * Builds FeatureCatalogViewModel instances for dependency injection: get() pulls an
 * UnlockFeatureManager from the stored provider and passes it to newInstance, which runs the
 * constructor.
 */
package com.veltato.bike.ui.vehicle.features.catalog;

import com.veltato.bike.data.manager.UnlockFeatureManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeatureCatalogViewModel_Factory implements Factory<FeatureCatalogViewModel> {
  private final Provider<UnlockFeatureManager> unlockFeatureManagerProvider;

  public FeatureCatalogViewModel_Factory(
      Provider<UnlockFeatureManager> unlockFeatureManagerProvider) {
    this.unlockFeatureManagerProvider = unlockFeatureManagerProvider;
  }

  @Override
  public FeatureCatalogViewModel get() {
    // The provider is asked again on every call, so whether view models share one manager depends
    // on that provider's scope.
    return newInstance(unlockFeatureManagerProvider.get());
  }

  public static FeatureCatalogViewModel_Factory create(
      Provider<UnlockFeatureManager> unlockFeatureManagerProvider) {
    return new FeatureCatalogViewModel_Factory(unlockFeatureManagerProvider);
  }

  /**
   * Static, so code that already holds a manager can build the view model without a provider.
   */
  public static FeatureCatalogViewModel newInstance(UnlockFeatureManager unlockFeatureManager) {
    return new FeatureCatalogViewModel(unlockFeatureManager);
  }
}
