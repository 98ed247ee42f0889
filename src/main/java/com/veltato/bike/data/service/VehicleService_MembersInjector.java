/*
 * Fills the sosObserverManager field of a VehicleService that already exists, taking the value
 * from a Provider. injectMembers asks the provider for a fresh value on each call. The static
 * injectSosObserverManager lets a caller assign a value it already holds, without going through a
 * provider.
 */
package com.veltato.bike.data.service;

import com.veltato.bike.data.sos.SosObserverManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class VehicleService_MembersInjector implements MembersInjector<VehicleService> {
  private final Provider<SosObserverManager> sosObserverManagerProvider;

  public VehicleService_MembersInjector(Provider<SosObserverManager> sosObserverManagerProvider) {
    this.sosObserverManagerProvider = sosObserverManagerProvider;
  }

  public static MembersInjector<VehicleService> create(
      Provider<SosObserverManager> sosObserverManagerProvider) {
    return new VehicleService_MembersInjector(sosObserverManagerProvider);
  }

  @Override
  public void injectMembers(VehicleService instance) {
    injectSosObserverManager(instance, sosObserverManagerProvider.get());
  }

  public static void injectSosObserverManager(VehicleService instance,
      SosObserverManager sosObserverManager) {
    // This is a direct field write, so sosObserverManager must stay non-private and visible from
    // this package.
    instance.sosObserverManager = sosObserverManager;
  }
}
