/*
 * Registers BackupDataViewModel with Hilt's view-model lookup through two modules. BindsModule,
 * installed in the ViewModelComponent, puts the view model into a map of ViewModel bindings.
 * KeyModule, installed in the ActivityRetainedComponent, adds a string to a set. Both use the same
 * fully qualified class name, which pairs the set entry with the map entry.
 */
package com.veltato.bike.ui.settings.backup.backup;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class BackupDataViewModel_HiltModules {
  /**
   * The private constructor blocks instances; the class only groups the two modules.
   */
  private BackupDataViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.settings.backup.backup.BackupDataViewModel")
    public abstract ViewModel binds(BackupDataViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Contributes one element to a set of strings rather than replacing it, so other view models
     * can add their own names.
     */
    @Provides
    @IntoSet
    public static String provide() {
      return "com.veltato.bike.ui.settings.backup.backup.BackupDataViewModel";
    }
  }
}
