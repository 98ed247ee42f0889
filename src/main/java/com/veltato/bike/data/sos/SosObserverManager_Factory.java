/*
 * Assembles SosObserverManager from a Context and three SOS collaborators. Only the Context is
 * resolved at once. The manager, the sound alert manager and the notification manager are wrapped
 * with DoubleCheck.lazy. Each of them is created on its first Lazy.get inside SosObserverManager,
 * and that Lazy then returns the same object. SosObserverManager can therefore be built, and
 * handed to VehicleService, before any of those three exist.
 */
package com.veltato.bike.data.sos;

import android.content.Context;

import dagger.Lazy;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;

import javax.inject.Provider;

public final class SosObserverManager_Factory implements Factory<SosObserverManager> {
  private final Provider<Context> contextProvider;

  private final Provider<SosManager> sosManagerProvider;

  private final Provider<SosSoundAlertManager> sosSoundAlertManagerProvider;

  private final Provider<SosNotificationManager> sosNotificationManagerProvider;

  public SosObserverManager_Factory(Provider<Context> contextProvider,
      Provider<SosManager> sosManagerProvider,
      Provider<SosSoundAlertManager> sosSoundAlertManagerProvider,
      Provider<SosNotificationManager> sosNotificationManagerProvider) {
    this.contextProvider = contextProvider;
    this.sosManagerProvider = sosManagerProvider;
    this.sosSoundAlertManagerProvider = sosSoundAlertManagerProvider;
    this.sosNotificationManagerProvider = sosNotificationManagerProvider;
  }

  @Override
  public SosObserverManager get() {
    // Each get makes new Lazy wrappers, so two SosObserverManager instances share cached
    // collaborators only if the underlying providers are scoped.
    return newInstance(contextProvider.get(), DoubleCheck.lazy(sosManagerProvider), DoubleCheck.lazy(sosSoundAlertManagerProvider), DoubleCheck.lazy(sosNotificationManagerProvider));
  }

  public static SosObserverManager_Factory create(Provider<Context> contextProvider,
      Provider<SosManager> sosManagerProvider,
      Provider<SosSoundAlertManager> sosSoundAlertManagerProvider,
      Provider<SosNotificationManager> sosNotificationManagerProvider) {
    return new SosObserverManager_Factory(contextProvider, sosManagerProvider, sosSoundAlertManagerProvider, sosNotificationManagerProvider);
  }

  /**
   * newInstance takes Lazy handles rather than plain values, so callers supply their own deferred
   * access to the collaborators.
   */
  public static SosObserverManager newInstance(Context context, Lazy<SosManager> sosManager,
      Lazy<SosSoundAlertManager> sosSoundAlertManager,
      Lazy<SosNotificationManager> sosNotificationManager) {
    return new SosObserverManager(context, sosManager, sosSoundAlertManager, sosNotificationManager);
  }
}
