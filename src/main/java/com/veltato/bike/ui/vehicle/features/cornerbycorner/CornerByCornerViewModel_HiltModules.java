/*
 * Registers CornerByCornerViewModel in Hilt's map of view models through two Dagger modules:
 * BindsModule adds the instance and KeyModule marks that a binding exists for the class.
 */
package com.veltato.bike.ui.vehicle.features.cornerbycorner;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.LazyClassKey;

public final class CornerByCornerViewModel_HiltModules {
  private CornerByCornerViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Puts the injected view model into the ViewModel map under a key made from the class name.
     */
    @Binds
    @IntoMap
    @LazyClassKey(CornerByCornerViewModel.class)
    public abstract ViewModel binds(CornerByCornerViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * The constant true only records that this key is bound; nothing reads any other meaning from
     * it.
     */
    @Provides
    @IntoMap
    @LazyClassKey(CornerByCornerViewModel.class)
    public static boolean provide() {
      return true;
    }
  }
}
