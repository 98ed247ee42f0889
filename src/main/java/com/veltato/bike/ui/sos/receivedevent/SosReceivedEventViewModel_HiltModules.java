/*
 * Registers SosReceivedEventViewModel under its fully qualified class name. BindsModule puts the
 * view model into the string-keyed ViewModel map of ViewModelComponent, and KeyModule adds the
 * same name to a string set in ActivityRetainedComponent. Both strings must stay identical, or the
 * key set and the map entry no longer match.
 */
package com.veltato.bike.ui.sos.receivedevent;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SosReceivedEventViewModel_HiltModules {
  private SosReceivedEventViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.sos.receivedevent.SosReceivedEventViewModel")
    public abstract ViewModel binds(SosReceivedEventViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.veltato.bike.ui.sos.receivedevent.SosReceivedEventViewModel";
    }
  }
}
