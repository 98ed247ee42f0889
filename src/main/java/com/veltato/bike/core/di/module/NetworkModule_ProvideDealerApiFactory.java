/*
 * Creates the DealerApi from a Retrofit instance. get() asks the stored provider for Retrofit and
 * passes it to NetworkModule.INSTANCE.provideDealerApi. Which Retrofit configuration is used,
 * dealer or otherwise, depends on the provider supplied.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.data.remote.api.DealerApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideDealerApiFactory implements Factory<DealerApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideDealerApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public DealerApi get() {
    return provideDealerApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideDealerApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideDealerApiFactory(retrofitProvider);
  }

  public static DealerApi provideDealerApi(Retrofit retrofit) {
    // checkNotNullFromProvides throws NullPointerException if the module yields null.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDealerApi(retrofit));
  }
}
