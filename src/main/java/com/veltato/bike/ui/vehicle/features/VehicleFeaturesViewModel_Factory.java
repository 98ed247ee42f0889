/*
 * Creates VehicleFeaturesViewModel instances, which need no dependencies. Because of that the
 * factory keeps no state, and create hands out one shared instance.
 */
package com.veltato.bike.ui.vehicle.features;

import dagger.internal.Factory;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class VehicleFeaturesViewModel_Factory implements Factory<VehicleFeaturesViewModel> {
  @Override
  public VehicleFeaturesViewModel get() {
    // Each get builds a new view model; only the factory itself is shared.
    return newInstance();
  }

  public static VehicleFeaturesViewModel_Factory create() {
    return InstanceHolder.INSTANCE;
  }

  public static VehicleFeaturesViewModel newInstance() {
    return new VehicleFeaturesViewModel();
  }

  private static final class InstanceHolder {
    private static final VehicleFeaturesViewModel_Factory INSTANCE = new VehicleFeaturesViewModel_Factory();
  }
}
