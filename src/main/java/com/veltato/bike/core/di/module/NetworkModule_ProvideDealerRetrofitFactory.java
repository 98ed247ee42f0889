/*
 * Assembles the dealer Retrofit from two inputs, an OkHttpClient and a GsonConverterFactory. get()
 * resolves both from their providers and passes them to
 * NetworkModule.INSTANCE.provideDealerRetrofit. The resulting Retrofit is the type the DealerApi
 * factory consumes. A call flows client and converter into Retrofit, then Retrofit into the API.
 */
package com.veltato.bike.core.di.module;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public final class NetworkModule_ProvideDealerRetrofitFactory implements Factory<Retrofit> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<GsonConverterFactory> gsonConverterFactoryProvider;

  public NetworkModule_ProvideDealerRetrofitFactory(Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    this.clientProvider = clientProvider;
    this.gsonConverterFactoryProvider = gsonConverterFactoryProvider;
  }

  @Override
  public Retrofit get() {
    // The client is resolved before the converter factory, since Java evaluates arguments from
    // left to right. That order matters only if one provider's work affects the other.
    return provideDealerRetrofit(clientProvider.get(), gsonConverterFactoryProvider.get());
  }

  public static NetworkModule_ProvideDealerRetrofitFactory create(
      Provider<OkHttpClient> clientProvider,
      Provider<GsonConverterFactory> gsonConverterFactoryProvider) {
    return new NetworkModule_ProvideDealerRetrofitFactory(clientProvider, gsonConverterFactoryProvider);
  }

  public static Retrofit provideDealerRetrofit(OkHttpClient client,
      GsonConverterFactory gsonConverterFactory) {
    // A null Retrofit from the module raises NullPointerException.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDealerRetrofit(client, gsonConverterFactory));
  }
}
