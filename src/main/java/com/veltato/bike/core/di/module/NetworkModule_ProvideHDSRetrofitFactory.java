/*
 * Assembles the HDS Retrofit. get() resolves an OkHttpClient and a GsonConverterFactory from their
 * providers and passes both to NetworkModule.INSTANCE.provideHDSRetrofit. This mirrors the dealer
 * Retrofit factory, but calls a different module method. The result is the Retrofit type taken by
 * the HDSApi factory.
 */
package com.veltato.bike.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideHDSRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public NetworkModule_ProvideHDSRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.clientProvider = clientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The client argument is evaluated before the converter, left to right. Both are fetched fresh
    // on each get(), because this class keeps no Retrofit.
    return provideHDSRetrofit(clientProvider.get(), gsonConverterFactoryProvider.get());
  }

  public static NetworkModule_ProvideHDSRetrofitFactory create(Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new NetworkModule_ProvideHDSRetrofitFactory(clientProvider, gsonConverterFactoryProvider);
  }

  public static Retrofit provideHDSRetrofit(OkHttpClient client,
      GsonConverterFactory gsonConverterFactory) {
    // A null Retrofit from the module fails with NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHDSRetrofit(client, gsonConverterFactory));
  }
}
