/*
 * Registers SosWidgetViewModel with Hilt in two parts. BindsModule, installed in the
 * ViewModelComponent, puts the view model into a map of ViewModel keyed by its fully qualified
 * class name. KeyModule, installed in the ActivityRetainedComponent, adds that same name to a set
 * of strings.
 */
package com.veltato.bike.ui.sos.widget;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SosWidgetViewModel_HiltModules {
  /**
   * Never instantiated; the class only groups the two modules.
   */
  private SosWidgetViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.sos.widget.SosWidgetViewModel")
    public abstract ViewModel binds(SosWidgetViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Must match the StringKey on binds character for character, or the set entry and the map
      // entry will not line up.
      return "com.veltato.bike.ui.sos.widget.SosWidgetViewModel";
    }
  }
}
