/*
 * Declares the single method through which an AuthenticationFragment receives its members.
 */
package com.veltato.bike.ui.authentication.fragment;

public interface AuthenticationFragment_GeneratedInjector {
  void injectAuthenticationFragment(AuthenticationFragment authenticationFragment);
}
