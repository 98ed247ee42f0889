/*
 * Registers SosContactViewModel with Hilt in two places. BindsModule puts the view model into the
 * ViewModelComponent's ViewModel map under its fully qualified class name. KeyModule adds that
 * same name to a string set in the ActivityRetainedComponent.
 */
package com.veltato.bike.ui.sos.contact;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class SosContactViewModel_HiltModules {
  private SosContactViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.sos.contact.SosContactViewModel")
    public abstract ViewModel binds(SosContactViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {

      // Must equal the @StringKey above exactly, or the key set and the map keys will not line up.
      return "com.veltato.bike.ui.sos.contact.SosContactViewModel";
    }
  }
}
