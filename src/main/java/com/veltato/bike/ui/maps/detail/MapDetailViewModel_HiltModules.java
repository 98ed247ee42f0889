/*
 * Registers MapDetailViewModel with Hilt. BindsModule puts the instance into a string-keyed
 * ViewModel map in the view-model component, and KeyModule adds the same class-name string to a
 * set in the activity-retained component.
 */
package com.veltato.bike.ui.maps.detail;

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

public final class MapDetailViewModel_HiltModules {
  private MapDetailViewModel_HiltModules() {
  }

  @Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Both keys use the fully qualified class name, which keeps the map entry and the set entry
     * paired.
     */
    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.maps.detail.MapDetailViewModel")
    public abstract ViewModel binds(MapDetailViewModel vm);
  }

  @Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.veltato.bike.ui.maps.detail.MapDetailViewModel";
    }
  }
}
