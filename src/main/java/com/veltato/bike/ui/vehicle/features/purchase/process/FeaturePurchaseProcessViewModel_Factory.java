/*
 * Builds FeaturePurchaseProcessViewModel from three injected values: the V85TT mockup data
 * service, the unlock feature manager and a brand string. Each get() call asks all three providers
 * again and forwards the results to newInstance, which calls the constructor. The constructor
 * takes its arguments in the same order as create() and newInstance, so adding or reordering a
 * dependency means changing all three signatures together.
 */
package com.veltato.bike.ui.vehicle.features.purchase.process;

import com.veltato.bike.data.manager.UnlockFeatureManager;
import com.veltato.bike.data.service.V85TTMockupDataService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class FeaturePurchaseProcessViewModel_Factory implements Factory<FeaturePurchaseProcessViewModel> {
  private final Provider<V85TTMockupDataService> mockupDataProvider;

  private final Provider<UnlockFeatureManager> unlockFeatureManagerProvider;

  /**
   * A bare String provider, so the component must offer a String binding for the brand.
   */
  private final Provider<String> brandProvider;

  public FeaturePurchaseProcessViewModel_Factory(
      Provider<V85TTMockupDataService> mockupDataProvider,
      Provider<UnlockFeatureManager> unlockFeatureManagerProvider,
      Provider<String> brandProvider) {
    this.mockupDataProvider = mockupDataProvider;
    this.unlockFeatureManagerProvider = unlockFeatureManagerProvider;
    this.brandProvider = brandProvider;
  }

  @Override
  public FeaturePurchaseProcessViewModel get() {
    // Providers are read in constructor order, mockup data first and brand last, on every call.
    return newInstance(mockupDataProvider.get(), unlockFeatureManagerProvider.get(), brandProvider.get());
  }

  public static FeaturePurchaseProcessViewModel_Factory create(
      Provider<V85TTMockupDataService> mockupDataProvider,
      Provider<UnlockFeatureManager> unlockFeatureManagerProvider,
      Provider<String> brandProvider) {
    return new FeaturePurchaseProcessViewModel_Factory(mockupDataProvider, unlockFeatureManagerProvider, brandProvider);
  }

  /**
   * Lets tests or manual wiring pass ready values without building providers.
   */
  public static FeaturePurchaseProcessViewModel newInstance(V85TTMockupDataService mockupData,
      UnlockFeatureManager unlockFeatureManager, String brand) {
    return new FeaturePurchaseProcessViewModel(mockupData, unlockFeatureManager, brand);
  }
}
