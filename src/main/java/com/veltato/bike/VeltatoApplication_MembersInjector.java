/*
 * Fills the two injectable fields of an existing VeltatoApplication. injectMembers takes one
 * SosObserverManager and one HiltWorkerFactory from the providers stored at construction. It hands
 * each to a static setter that writes the field directly. The static setters can also be called on
 * their own with ready-made values, without the providers.
 */
package com.veltato.bike;

import androidx.hilt.work.HiltWorkerFactory;

import com.veltato.bike.data.sos.SosObserverManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VeltatoApplication_MembersInjector implements MembersInjector<VeltatoApplication> {
  private final Provider<SosObserverManager> sosObserverManagerProvider;

  private final Provider<HiltWorkerFactory> hiltWorkerFactoryProvider;

  public VeltatoApplication_MembersInjector(Provider<SosObserverManager> sosObserverManagerProvider,
      Provider<HiltWorkerFactory> hiltWorkerFactoryProvider) {
    this.sosObserverManagerProvider = sosObserverManagerProvider;
    this.hiltWorkerFactoryProvider = hiltWorkerFactoryProvider;
  }

  public static MembersInjector<VeltatoApplication> create(
      Provider<SosObserverManager> sosObserverManagerProvider,
      Provider<HiltWorkerFactory> hiltWorkerFactoryProvider) {
    return new VeltatoApplication_MembersInjector(sosObserverManagerProvider, hiltWorkerFactoryProvider);
  }

  @Override
  public void injectMembers(VeltatoApplication instance) {
    // The SOS manager is assigned before the worker factory. Each get() runs at injection time, so
    // the objects come from whatever the providers return at that moment.
    injectSosObserverManager(instance, sosObserverManagerProvider.get());
    injectHiltWorkerFactory(instance, hiltWorkerFactoryProvider.get());
  }

  public static void injectSosObserverManager(VeltatoApplication instance,
      SosObserverManager sosObserverManager) {
    instance.sosObserverManager = sosObserverManager;
  }

  public static void injectHiltWorkerFactory(VeltatoApplication instance,
      HiltWorkerFactory hiltWorkerFactory) {
    instance.hiltWorkerFactory = hiltWorkerFactory;
  }
}
