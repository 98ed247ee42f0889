/*
 * Declares the one method a component uses to inject a DeleteAccountFragment.
 */
package com.veltato.bike.ui.user;

public interface DeleteAccountFragment_GeneratedInjector {
  void injectDeleteAccountFragment(DeleteAccountFragment deleteAccountFragment);
}
