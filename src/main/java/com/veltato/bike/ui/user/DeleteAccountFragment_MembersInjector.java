/*
 * Fills the sosManager field of a DeleteAccountFragment from a stored provider. create and the
 * constructor only keep the provider. injectMembers asks it for a manager at each call and hands
 * it to the static injectSosManager, which can also be called directly.
 */
package com.veltato.bike.ui.user;

import com.veltato.bike.data.sos.SosManager;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava",
    "cast"
})
public final class DeleteAccountFragment_MembersInjector implements MembersInjector<DeleteAccountFragment> {
  private final Provider<SosManager> sosManagerProvider;

  public DeleteAccountFragment_MembersInjector(Provider<SosManager> sosManagerProvider) {
    this.sosManagerProvider = sosManagerProvider;
  }

  public static MembersInjector<DeleteAccountFragment> create(
      Provider<SosManager> sosManagerProvider) {
    return new DeleteAccountFragment_MembersInjector(sosManagerProvider);
  }

  @Override
  public void injectMembers(DeleteAccountFragment instance) {
    injectSosManager(instance, sosManagerProvider.get());
  }

  public static void injectSosManager(DeleteAccountFragment instance, SosManager sosManager) {
    // Direct field write, so the field cannot be private; nothing here checks for null.
    instance.sosManager = sosManager;
  }
}
