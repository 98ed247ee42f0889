/*
 * Supplies an InAppConsumer to Dagger. get() reads a Context from its provider and passes it to
 * AppModule.INSTANCE.provideInAppConsumer. The static provideInAppConsumer lets a caller that
 * already holds a Context skip the provider.
 */
package com.veltato.bike.core.di.module;

import android.content.Context;

import com.veltato.bike.utils.InAppConsumer;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppModule_ProvideInAppConsumerFactory implements Factory<InAppConsumer> {
  private final Provider<Context> contextProvider;

  public AppModule_ProvideInAppConsumerFactory(Provider<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public InAppConsumer get() {
    return provideInAppConsumer(contextProvider.get());
  }

  public static AppModule_ProvideInAppConsumerFactory create(Provider<Context> contextProvider) {
    return new AppModule_ProvideInAppConsumerFactory(contextProvider);
  }

  public static InAppConsumer provideInAppConsumer(Context context) {
    // checkNotNullFromProvides throws NullPointerException if the module method returns null, so a
    // caller never receives null.
    return Preconditions.checkNotNullFromProvides(AppModule.INSTANCE.provideInAppConsumer(context));
  }
}
