/*
 * Makes CircuitAllRideDataViewModel injectable through Hilt's view-model map: BindsModule adds the
 * instance under its class-name key, and KeyModule adds a true flag under that same key.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.all_ride_data;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CircuitAllRideDataViewModel_HiltModules {
  private CircuitAllRideDataViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CircuitAllRideDataViewModel.class)
    public abstract ViewModel binds(CircuitAllRideDataViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true; it only marks the key as bound.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CircuitAllRideDataViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
