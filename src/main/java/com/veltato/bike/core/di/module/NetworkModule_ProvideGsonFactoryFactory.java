/*
 * Supplies the GsonConverterFactory that both Retrofit factories take. It needs no inputs, so it
 * has no provider fields.
 */
package com.veltato.bike.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideGsonFactoryFactory implements Factory<GsonConverterFactory> {
  @Override
  public GsonConverterFactory get() {
    return provideGsonFactory();
  }

  public static NetworkModule_ProvideGsonFactoryFactory create() {
    // One shared factory object is created lazily through InstanceHolder. Each get() still calls
    // provideGsonFactory again, because the converter itself is not stored.
    return InstanceHolder.INSTANCE;
  }

  public static GsonConverterFactory provideGsonFactory() {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideGsonFactory());
  }

  private static final class InstanceHolder {
    private static final NetworkModule_ProvideGsonFactoryFactory INSTANCE = new NetworkModule_ProvideGsonFactoryFactory();
  }
}
