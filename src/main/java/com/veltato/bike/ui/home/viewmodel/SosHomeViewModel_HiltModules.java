/*
 * Registers SosHomeViewModel with Hilt's view-model lookup. BindsModule puts the instance into a
 * string-keyed map of ViewModels in the view-model component. KeyModule adds the same class-name
 * string to a set in the activity-retained component.
 */
package com.veltato.bike.ui.home.viewmodel;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Module;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SosHomeViewModel_HiltModules {
  private SosHomeViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * The map key matches the string KeyModule provides, and both are the fully qualified class
     * name.
     */
    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.home.viewmodel.SosHomeViewModel")
    public abstract ViewModel binds(SosHomeViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.veltato.bike.ui.home.viewmodel.SosHomeViewModel";
    }
  }
}
