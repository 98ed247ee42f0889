/*
 * Builds FeaturePurchaseDetailViewModel, whose constructor takes no arguments, so get() just calls
 * newInstance and the factory holds no providers.
 */
package com.veltato.bike.ui.vehicle.features.purchase.detail;

import dagger.internal.Factory;

public final class FeaturePurchaseDetailViewModel_Factory implements Factory<FeaturePurchaseDetailViewModel> {
  @Override
  public FeaturePurchaseDetailViewModel get() {
    return newInstance();
  }

  /**
   * With no fields, the single instance kept in InstanceHolder serves every caller.
   */
  public static FeaturePurchaseDetailViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static FeaturePurchaseDetailViewModel newInstance() {
    return new FeaturePurchaseDetailViewModel();
  }

  private static final class InstanceHolder {
    private static final FeaturePurchaseDetailViewModel_Factory INSTANCE = new FeaturePurchaseDetailViewModel_Factory();
  }
}
