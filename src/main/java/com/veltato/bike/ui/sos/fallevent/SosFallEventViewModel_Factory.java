/*
 * Builds SosFallEventViewModel instances for Dagger from two providers, one for an SosManager and
 * one for an SosNotificationManager. Both providers are stored at construction and read again on
 * every get().
 */
package com.veltato.bike.ui.sos.fallevent;

import com.veltato.bike.data.sos.SosManager;
import com.veltato.bike.data.sos.SosNotificationManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SosFallEventViewModel_Factory implements Factory<SosFallEventViewModel> {
  private final Provider<SosManager> sosManagerProvider;

  private final Provider<SosNotificationManager> sosNotificationManagerProvider;

  public SosFallEventViewModel_Factory(Provider<SosManager> sosManagerProvider,
      Provider<SosNotificationManager> sosNotificationManagerProvider) {
    this.sosManagerProvider = sosManagerProvider;
    this.sosNotificationManagerProvider = sosNotificationManagerProvider;
  }

  @Override
  public SosFallEventViewModel get() {
    // Pulls both dependencies and returns a new view model each time. Argument order must match
    // the constructor: manager first, then notification manager.
    return newInstance(sosManagerProvider.get(), sosNotificationManagerProvider.get());
  }

  public static SosFallEventViewModel_Factory create(Provider<SosManager> sosManagerProvider,
      Provider<SosNotificationManager> sosNotificationManagerProvider) {
    return new SosFallEventViewModel_Factory(sosManagerProvider, sosNotificationManagerProvider);
  }

  public static SosFallEventViewModel newInstance(SosManager sosManager,
      SosNotificationManager sosNotificationManager) {
    // Builds a view model directly from ready values without any providers.
    return new SosFallEventViewModel(sosManager, sosNotificationManager);
  }
}
