/*
 * Builds an OkHttpClient around an AppDefaultInterceptor. get() fetches the interceptor from its
 * provider and passes it to NetworkModule.INSTANCE.provideAuthInterceptorOkHttpClient. The dealer
 * client factory takes the same interceptor type. Which interceptor instance each client gets
 * depends only on the provider passed in.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.data.remote.api.interceptor.AppDefaultInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideAuthInterceptorOkHttpClientFactory implements Factory<OkHttpClient> {
  /**
   * Read on every get() call, so a provider that creates new objects gives each client its own
   * interceptor.
   */
  private final Provider<AppDefaultInterceptor> appDefaultInterceptorProvider;

  public NetworkModule_ProvideAuthInterceptorOkHttpClientFactory(
      Provider<AppDefaultInterceptor> appDefaultInterceptorProvider) {
    this.appDefaultInterceptorProvider = appDefaultInterceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideAuthInterceptorOkHttpClient(appDefaultInterceptorProvider.get());
  }

  public static NetworkModule_ProvideAuthInterceptorOkHttpClientFactory create(
      Provider<AppDefaultInterceptor> appDefaultInterceptorProvider) {
    return new NetworkModule_ProvideAuthInterceptorOkHttpClientFactory(appDefaultInterceptorProvider);
  }

  public static OkHttpClient provideAuthInterceptorOkHttpClient(
      AppDefaultInterceptor appDefaultInterceptor) {
    // A null client from the module raises NullPointerException here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideAuthInterceptorOkHttpClient(appDefaultInterceptor));
  }
}
