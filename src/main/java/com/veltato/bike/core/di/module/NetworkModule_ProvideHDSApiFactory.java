/*
 * Creates the HDSApi from a Retrofit instance. get() resolves Retrofit from its provider and
 * passes it to NetworkModule.INSTANCE.provideHDSApi. The static method serves callers that already
 * hold a Retrofit.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.data.remote.api.HDSApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideHDSApiFactory implements Factory<HDSApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideHDSApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public HDSApi get() {
    return provideHDSApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideHDSApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideHDSApiFactory(retrofitProvider);
  }

  public static HDSApi provideHDSApi(Retrofit retrofit) {
    // Null from the module is rejected with NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHDSApi(retrofit));
  }
}
