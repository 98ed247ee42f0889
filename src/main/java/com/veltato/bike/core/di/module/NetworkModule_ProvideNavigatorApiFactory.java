package com.veltato.bike.core.di.module;

import com.veltato.bike.data.remote.api.NavigatorApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideNavigatorApiFactory implements Factory<NavigatorApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideNavigatorApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public NavigatorApi get() {
    return provideNavigatorApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideNavigatorApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideNavigatorApiFactory(retrofitProvider);
  }

  public static NavigatorApi provideNavigatorApi(Retrofit retrofit) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNavigatorApi(retrofit));
  }
}
