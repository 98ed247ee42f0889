/*
 * Adds CircuitDetailViewModel to Hilt's view-model map through two Dagger modules, one binding the
 * instance and one marking its class-name key as present.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CircuitDetailViewModel_HiltModules {
  private CircuitDetailViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Contributes the injected instance as a ViewModel under this class's key.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CircuitDetailViewModel.class)
    public abstract ViewModel binds(CircuitDetailViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CircuitDetailViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
