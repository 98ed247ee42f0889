/*
 * Supplies the brand String binding. get() fetches a Context and delegates to
 * ConstantModule.INSTANCE.provideBrand. Nothing is cached here, so each get() runs the module
 * method again.
 */
package com.veltato.bike.core.di.module;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ConstantModule_ProvideBrandFactory implements Factory<String> {
  private final Provider<Context> contextProvider;

  public ConstantModule_ProvideBrandFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideBrand(contextProvider.get());
  }

  public static ConstantModule_ProvideBrandFactory create(Provider<Context> contextProvider) {
    return new ConstantModule_ProvideBrandFactory(contextProvider);
  }

  public static String provideBrand(Context context) {
    // A null brand from the module fails here with NullPointerException instead of reaching
    // injected code.
    return Preconditions.checkNotNullFromProvides(ConstantModule.INSTANCE.provideBrand(context));
  }
}
