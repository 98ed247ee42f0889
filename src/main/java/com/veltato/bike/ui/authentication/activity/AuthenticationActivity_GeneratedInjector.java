/*
 * Declares the single method through which an AuthenticationActivity receives its members.
 */
package com.veltato.bike.ui.authentication.activity;

public interface AuthenticationActivity_GeneratedInjector {
  void injectAuthenticationActivity(AuthenticationActivity authenticationActivity);
}
