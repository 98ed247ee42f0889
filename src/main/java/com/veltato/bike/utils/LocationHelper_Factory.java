/*
 * Builds LocationHelper objects for dependency injection. Each get call takes a Context and a
 * SosObserverManager from their providers and passes them to newInstance, which calls the
 * constructor. create wraps two providers in a new factory.
 */
package com.veltato.bike.utils;

import android.content.Context;

import com.veltato.bike.data.sos.SosObserverManager;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Clasa necesaria pt injectarea managerului
 */
public final class LocationHelper_Factory implements Factory<LocationHelper> {
  private final Provider<Context> contextProvider;

  private final Provider<SosObserverManager> sosObserverManagerProvider;

  public LocationHelper_Factory(Provider<Context> contextProvider,
      Provider<SosObserverManager> sosObserverManagerProvider) {
    this.contextProvider = contextProvider;
    this.sosObserverManagerProvider = sosObserverManagerProvider;
  }

  @Override
  public LocationHelper get() {
    return newInstance(contextProvider.get(), sosObserverManagerProvider.get());
  }

  public static LocationHelper_Factory create(Provider<Context> contextProvider,
      Provider<SosObserverManager> sosObserverManagerProvider) {
    return new LocationHelper_Factory(contextProvider, sosObserverManagerProvider);
  }

  /**
   * Callers can use this to build a LocationHelper with dependencies they already hold, without
   * going through providers.
   */
  public static LocationHelper newInstance(Context context, SosObserverManager sosObserverManager) {
    return new LocationHelper(context, sosObserverManager);
  }
}
