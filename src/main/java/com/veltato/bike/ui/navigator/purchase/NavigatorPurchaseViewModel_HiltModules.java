/*
 * Declares two dependency modules for NavigatorPurchaseViewModel. BindsModule, in the view model
 * component, puts the view model into a ViewModel map under its fully qualified class name.
 * KeyModule, in the activity-retained component, adds that same name to a set of strings.
 */
package com.veltato.bike.ui.navigator.purchase;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class NavigatorPurchaseViewModel_HiltModules {
  /**
   * Private so the holder is never instantiated; it only groups the nested modules.
   */
  private NavigatorPurchaseViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public static abstract class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseViewModel")
    public abstract ViewModel binds(NavigatorPurchaseViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      // Same literal as the StringKey on binds, so this set entry names that map entry.
      return "com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseViewModel";
    }
  }
}
