/*
 * Registers FeaturePurchaseDetailViewModel with Hilt. BindsModule places the view model into the
 * ViewModel map of ViewModelComponent under its fully qualified class name. KeyModule contributes
 * that same name to a string set in ActivityRetainedComponent. If the class is renamed or moved,
 * both literals must change together so the key and the map entry still match.
 */
package com.veltato.bike.ui.vehicle.features.purchase.detail;

import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.Provides;
import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.IntoSet;
import dagger.multibindings.StringKey;

public final class FeaturePurchaseDetailViewModel_HiltModules {
  private FeaturePurchaseDetailViewModel_HiltModules() {
  }

  @dagger.Module
  @InstallIn(ViewModelComponent.class)
  public abstract static class BindsModule {
    private BindsModule() {
    }

    @Binds
    @IntoMap
    @StringKey("com.veltato.bike.ui.vehicle.features.purchase.detail.FeaturePurchaseDetailViewModel")
    public abstract ViewModel binds(FeaturePurchaseDetailViewModel vm);
  }

  @dagger.Module
  @InstallIn(ActivityRetainedComponent.class)
  public static final class KeyModule {
    private KeyModule() {
    }

    @Provides
    @IntoSet
    public static String provide() {
      return "com.veltato.bike.ui.vehicle.features.purchase.detail.FeaturePurchaseDetailViewModel";
    }
  }
}
