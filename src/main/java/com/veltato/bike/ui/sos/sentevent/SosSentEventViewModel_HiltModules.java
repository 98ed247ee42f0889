/*
 * Registers SosSentEventViewModel under its fully qualified class name. BindsModule enters the
 * view model into ViewModelComponent's string-keyed ViewModel map, and KeyModule puts the same
 * name into a string set in ActivityRetainedComponent. Renaming one literal without the other
 * breaks the match between set and map.
 */
package com.veltato.bike.ui.sos.sentevent;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SosSentEventViewModel_HiltModules {
  private SosSentEventViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.sos.sentevent.SosSentEventViewModel")
    public abstract ViewModel binds(SosSentEventViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.veltato.bike.ui.sos.sentevent.SosSentEventViewModel";
    }
  }
}
