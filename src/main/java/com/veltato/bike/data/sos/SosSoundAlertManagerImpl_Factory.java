/*
 * Produces SosSoundAlertManagerImpl objects from a Context and a SosManager, both resolved eagerly
 * on each get call. The static create holds the providers for later use. newInstance bypasses the
 * providers when the caller already holds both values.
 */
package com.veltato.bike.data.sos;

import android.content.Context;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SosSoundAlertManagerImpl_Factory implements Factory<SosSoundAlertManagerImpl> {
  private final Provider<Context> contextProvider;

  private final Provider<SosManager> sosManagerProvider;

  public SosSoundAlertManagerImpl_Factory(Provider<Context> contextProvider,
      Provider<SosManager> sosManagerProvider) {
    this.contextProvider = contextProvider;
    this.sosManagerProvider = sosManagerProvider;
  }

  @Override
  public SosSoundAlertManagerImpl get() {
    // Resolving SosManager here creates it before the sound alert manager. SosObserverManager
    // instead reaches this factory through a Lazy, so this happens only when that Lazy is first
    // read.
    return newInstance(contextProvider.get(), sosManagerProvider.get());
  }

  public static SosSoundAlertManagerImpl_Factory create(Provider<Context> contextProvider,
      Provider<SosManager> sosManagerProvider) {
    return new SosSoundAlertManagerImpl_Factory(contextProvider, sosManagerProvider);
  }

  public static SosSoundAlertManagerImpl newInstance(Context context, SosManager sosManager) {
    return new SosSoundAlertManagerImpl(context, sosManager);
  }
}
