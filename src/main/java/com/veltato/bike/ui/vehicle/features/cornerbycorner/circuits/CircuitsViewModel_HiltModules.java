/*
 * Registers CircuitsViewModel with Hilt's view-model map: BindsModule contributes the instance and
 * KeyModule contributes a presence flag, both under the class-name key.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.circuits;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CircuitsViewModel_HiltModules {
  private CircuitsViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @LazyClassKey(CircuitsViewModel.class)
    public abstract ViewModel binds(CircuitsViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoMap
    @LazyClassKey(CircuitsViewModel.class)
    public static boolean provide() {
      // Always true; the entry exists only to show that CircuitsViewModel has a binding.
      return true;
    }
  }
}
