/*
 * Registers CircuitSectionSettingViewModel in Dagger's ViewModel multibinding maps. KeyModule adds
 * a flag under the class key, and BindsModule maps that key to the injected instance as a
 * ViewModel.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner.setting.section;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CircuitSectionSettingViewModel_HiltModules {
  private CircuitSectionSettingViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true, so the entry only marks that this class is keyed.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CircuitSectionSettingViewModel.class)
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
     * Uses the same class key as KeyModule so the two map entries pair up.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CircuitSectionSettingViewModel.class)
    public abstract ViewModel binds(CircuitSectionSettingViewModel vm);
  }
}
