/*
 * Registers FeatureCatalogViewModel with Hilt in two halves. BindsModule puts the view model into
 * a ViewModel map inside ViewModelComponent, keyed by its fully qualified class name. KeyModule
 * adds that same name to a string set inside ActivityRetainedComponent. The two strings must stay
 * identical, or the key set and the map no longer line up.
 */
package com.veltato.bike.ui.vehicle.features.catalog;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FeatureCatalogViewModel_HiltModules {
  /**
   * Private constructor: the outer class only groups the two nested modules.
   */
  private FeatureCatalogViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.vehicle.features.catalog.FeatureCatalogViewModel")
    public abstract ViewModel binds(FeatureCatalogViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.veltato.bike.ui.vehicle.features.catalog.FeatureCatalogViewModel";
    }
  }
}
