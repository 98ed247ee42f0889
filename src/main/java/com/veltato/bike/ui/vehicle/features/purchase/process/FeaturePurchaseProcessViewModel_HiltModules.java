/*
 * Registers FeaturePurchaseProcessViewModel with Hilt. BindsModule binds the view model into the
 * ViewModel map of ViewModelComponent, keyed by its fully qualified class name. KeyModule adds the
 * identical name to a string set in ActivityRetainedComponent. Both literals must stay equal to
 * the class's real name, or the view model cannot be looked up.
 */
package com.veltato.bike.ui.vehicle.features.purchase.process;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FeaturePurchaseProcessViewModel_HiltModules {
  private FeaturePurchaseProcessViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    /**
     * Only the view model is bound here; its three dependencies come through its factory.
     */
    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.vehicle.features.purchase.process.FeaturePurchaseProcessViewModel")
    public abstract ViewModel binds(FeaturePurchaseProcessViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.veltato.bike.ui.vehicle.features.purchase.process.FeaturePurchaseProcessViewModel";
    }
  }
}
