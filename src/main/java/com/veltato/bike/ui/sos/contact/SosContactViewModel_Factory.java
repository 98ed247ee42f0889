/*
 * Builds SosContactViewModel instances for Dagger from an SosManager provider and an Android
 * Context provider, both stored at construction.
 */
package com.veltato.bike.ui.sos.contact;

import android.content.Context;

import com.veltato.bike.data.sos.SosManager;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SosContactViewModel_Factory implements Factory<SosContactViewModel> {
  private final Provider<SosManager> sosManagerProvider;

  private final Provider<Context> contextProvider;

  public SosContactViewModel_Factory(Provider<SosManager> sosManagerProvider,
      Provider<Context> contextProvider) {
    this.sosManagerProvider = sosManagerProvider;
    this.contextProvider = contextProvider;
  }

  @Override
  public SosContactViewModel get() {
    // Each call pulls both dependencies from their providers and returns a new view model.
    // Argument order follows the constructor: manager first, then context.
    return newInstance(sosManagerProvider.get(), contextProvider.get());
  }

  public static SosContactViewModel_Factory create(Provider<SosManager> sosManagerProvider,
      Provider<Context> contextProvider) {
    // Static creator that does the same as the public constructor.
    return new SosContactViewModel_Factory(sosManagerProvider, contextProvider);
  }

  public static SosContactViewModel newInstance(SosManager sosManager, Context context) {
    return new SosContactViewModel(sosManager, context);
  }
}
