/*
 * Registers ImportRouteViewModel with Hilt using two modules keyed by its fully qualified class
 * name. BindsModule, in the view-model component, puts the instance into a string-keyed ViewModel
 * map. KeyModule, in the activity-retained component, adds the same name to a string set.
 */
package com.veltato.bike.ui.navigator.gpx.importroute;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class ImportRouteViewModel_HiltModules {
  private ImportRouteViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This key must match KeyModule.provide's return value character for character.
     */
    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.navigator.gpx.importroute.ImportRouteViewModel")
    public abstract ViewModel binds(ImportRouteViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.veltato.bike.ui.navigator.gpx.importroute.ImportRouteViewModel";
    }
  }
}
