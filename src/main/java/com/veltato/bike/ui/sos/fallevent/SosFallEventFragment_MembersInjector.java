/*
 * Sets the SosObserverManager field on a SosFallEventFragment. injectMembers pulls a value from
 * the provider on each call and passes it to the static setter. The setter assigns the fragment's
 * field directly, so that field must stay visible from this package.
 */
package com.veltato.bike.ui.sos.fallevent;

import com.veltato.bike.data.sos.SosObserverManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SosFallEventFragment_MembersInjector implements MembersInjector<SosFallEventFragment> {
  private final Provider<SosObserverManager> sosObserverManagerProvider;

  public SosFallEventFragment_MembersInjector(
      Provider<SosObserverManager> sosObserverManagerProvider) {
    this.sosObserverManagerProvider = sosObserverManagerProvider;
  }

  public static MembersInjector<SosFallEventFragment> create(
      Provider<SosObserverManager> sosObserverManagerProvider) {
    return new SosFallEventFragment_MembersInjector(sosObserverManagerProvider);
  }

  @Override
  public void injectMembers(SosFallEventFragment instance) {
    injectSosObserverManager(instance, sosObserverManagerProvider.get());
  }

  public static void injectSosObserverManager(SosFallEventFragment instance,
      SosObserverManager sosObserverManager) {
    // Overwrites any value already held in the field.
    instance.sosObserverManager = sosObserverManager;
  }
}
