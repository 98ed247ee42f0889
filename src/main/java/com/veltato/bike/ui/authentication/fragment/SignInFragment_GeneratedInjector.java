/*
 * Declares the single method through which a SignInFragment receives its members.
 */
package com.veltato.bike.ui.authentication.fragment;

public interface SignInFragment_GeneratedInjector {
  void injectSignInFragment(SignInFragment signInFragment);
}
