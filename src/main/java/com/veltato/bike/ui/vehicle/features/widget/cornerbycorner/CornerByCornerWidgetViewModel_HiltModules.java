/*
 * Registers CornerByCornerWidgetViewModel in Dagger's ViewModel multibinding maps. KeyModule adds
 * a flag under the class key, and BindsModule maps that key to the injected instance as a
 * ViewModel.
 */
package com.veltato.bike.ui.vehicle.features.widget.cornerbycorner;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CornerByCornerWidgetViewModel_HiltModules {
  private CornerByCornerWidgetViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always true, so the entry only signals that this class is keyed.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CornerByCornerWidgetViewModel.class)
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
     * Shares KeyModule's class key so both map entries refer to the same view model.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CornerByCornerWidgetViewModel.class)
    public abstract ViewModel binds(CornerByCornerWidgetViewModel vm);
  }
}
