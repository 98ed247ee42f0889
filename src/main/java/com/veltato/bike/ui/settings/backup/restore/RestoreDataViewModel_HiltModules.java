/*
 * Registers RestoreDataViewModel with Hilt in two places. BindsModule puts the view model into the
 * ViewModelComponent's ViewModel map under its fully qualified class name. KeyModule adds that
 * same name to a string set in the ActivityRetainedComponent.
 */
package com.veltato.bike.ui.settings.backup.restore;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class RestoreDataViewModel_HiltModules {
  private RestoreDataViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.settings.backup.restore.RestoreDataViewModel")
    public abstract ViewModel binds(RestoreDataViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      // Must match the @StringKey above character for character, or the key set and the map keys
      // will not line up.
      return "com.veltato.bike.ui.settings.backup.restore.RestoreDataViewModel";
    }
  }
}
