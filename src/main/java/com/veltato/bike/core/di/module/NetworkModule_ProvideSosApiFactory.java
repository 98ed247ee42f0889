/*
 * Supplies SosApi by taking a Retrofit from its provider on each get() and passing it to
 * NetworkModule.INSTANCE.provideSosApi; which Retrofit arrives is decided by how the provider was
 * wired.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.data.remote.api.service.SosApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideSosApiFactory implements Factory<SosApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideSosApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public SosApi get() {
    return provideSosApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideSosApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideSosApiFactory(retrofitProvider);
  }

  public static SosApi provideSosApi(Retrofit retrofit) {
    // A null result from the module method is turned into an exception here rather than passed on.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSosApi(retrofit));
  }
}
