/*
 * Registers CircuitSettingViewModel in Dagger's ViewModel multibinding maps. KeyModule puts a flag
 * under the class key, and BindsModule maps the same key to the injected instance, typed as
 * ViewModel.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CircuitSettingViewModel_HiltModules {
  private CircuitSettingViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The value is always true, so this entry only records that the class has a key.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CircuitSettingViewModel.class)
    public static boolean provide() {
      return true;
    }
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The key must match KeyModule's so both maps describe the same view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CircuitSettingViewModel.class)
    public abstract ViewModel binds(CircuitSettingViewModel vm);
  }
}
