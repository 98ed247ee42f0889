/*
 * Registers NavigatorLicenseRedirectViewModel with Hilt through two modules that share the same
 * fully qualified class name. BindsModule, installed in the view-model component, puts the
 * instance into a string-keyed ViewModel map. KeyModule, installed in the activity-retained
 * component, adds that same name to a string set.
 */
package com.veltato.bike.ui.navigator.common;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NavigatorLicenseRedirectViewModel_HiltModules {
  private NavigatorLicenseRedirectViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * This map key is the same text that KeyModule.provide returns, which is what ties the map
     * entry to the key set.
     */
    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel")
    public abstract ViewModel binds(NavigatorLicenseRedirectViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel";
    }
  }
}
