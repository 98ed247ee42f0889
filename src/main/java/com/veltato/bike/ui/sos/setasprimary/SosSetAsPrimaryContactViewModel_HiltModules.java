/*
 * Registers SosSetAsPrimaryContactViewModel under its fully qualified class name. BindsModule adds
 * the view model to the string-keyed ViewModel map of ViewModelComponent, and KeyModule
 * contributes the same name to a string set in ActivityRetainedComponent. Both literals must match
 * exactly, or the view model's key set entry and map entry fall out of step.
 */
package com.veltato.bike.ui.sos.setasprimary;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SosSetAsPrimaryContactViewModel_HiltModules {
  private SosSetAsPrimaryContactViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.sos.setasprimary.SosSetAsPrimaryContactViewModel")
    public abstract ViewModel binds(SosSetAsPrimaryContactViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.veltato.bike.ui.sos.setasprimary.SosSetAsPrimaryContactViewModel";
    }
  }
}
