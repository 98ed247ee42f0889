/*
 * Builds SosWidgetViewModel instances for the dependency graph, each from a SosManager taken from
 * the stored provider. get resolves that dependency and passes it to newInstance. newInstance only
 * calls the constructor, so it can also be used when a SosManager is already at hand.
 */
package com.veltato.bike.ui.sos.widget;

import com.veltato.bike.data.sos.SosManager;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class SosWidgetViewModel_Factory implements Factory<SosWidgetViewModel> {
  private final Provider<SosManager> sosManagerProvider;

  public SosWidgetViewModel_Factory(Provider<SosManager> sosManagerProvider) {
    this.sosManagerProvider = sosManagerProvider;
  }

  @Override
  public SosWidgetViewModel get() {
    // Gives a new view model on every call, and the manager is fetched at that moment, not when
    // the factory is built.
    return newInstance(sosManagerProvider.get());
  }

  public static SosWidgetViewModel_Factory create(Provider<SosManager> sosManagerProvider) {
    return new SosWidgetViewModel_Factory(sosManagerProvider);
  }

  public static SosWidgetViewModel newInstance(SosManager sosManager) {
    return new SosWidgetViewModel(sosManager);
  }
}
