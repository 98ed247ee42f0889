/*
 * Fills the sosManager and hdsManager fields of a SignInFragment from two providers. The
 * constructor or create stores the providers, and injectMembers takes one value from each, SOS
 * first, and passes it to the matching static setter, which callers can also use directly with an
 * explicit value.
 */
package com.veltato.bike.ui.authentication.fragment;

import com.veltato.bike.data.hds.HDSManager;
import com.veltato.bike.data.sos.SosManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SignInFragment_MembersInjector implements MembersInjector<SignInFragment> {
  private final Provider<SosManager> sosManagerProvider;

  private final Provider<HDSManager> hdsManagerProvider;

  public SignInFragment_MembersInjector(Provider<SosManager> sosManagerProvider,
      Provider<HDSManager> hdsManagerProvider) {
    this.sosManagerProvider = sosManagerProvider;
    this.hdsManagerProvider = hdsManagerProvider;
  }

  public static MembersInjector<SignInFragment> create(Provider<SosManager> sosManagerProvider,
      Provider<HDSManager> hdsManagerProvider) {
    return new SignInFragment_MembersInjector(sosManagerProvider, hdsManagerProvider);
  }

  @Override
  public void injectMembers(SignInFragment instance) {
    // Values are fetched from the providers only now, when a fragment is injected, not when this
    // injector is built.
    injectSosManager(instance, sosManagerProvider.get());
    injectHdsManager(instance, hdsManagerProvider.get());
  }

  public static void injectSosManager(SignInFragment instance, SosManager sosManager) {
    instance.sosManager = sosManager;
  }

  public static void injectHdsManager(SignInFragment instance, HDSManager hdsManager) {
    // Writes the field directly, so it cannot be private in SignInFragment.
    instance.hdsManager = hdsManager;
  }
}
