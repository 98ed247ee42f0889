/*
 * Builds the HDS OkHttpClient. get() takes an HDSInterceptor, not the AppDefaultInterceptor used
 * by the other client factories, and passes it to NetworkModule.INSTANCE.provideHDSOkHttpClient.
 * Its output is the OkHttpClient type that the HDS Retrofit factory consumes.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.data.remote.api.interceptor.HDSInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideHDSOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<HDSInterceptor> interceptorProvider;

  public NetworkModule_ProvideHDSOkHttpClientFactory(Provider<HDSInterceptor> interceptorProvider) {
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideHDSOkHttpClient(interceptorProvider.get());
  }

  public static NetworkModule_ProvideHDSOkHttpClientFactory create(
      Provider<HDSInterceptor> interceptorProvider) {
    return new NetworkModule_ProvideHDSOkHttpClientFactory(interceptorProvider);
  }

  public static OkHttpClient provideHDSOkHttpClient(HDSInterceptor interceptor) {
    // If the module returns a null client, checkNotNullFromProvides throws NullPointerException
    // here.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideHDSOkHttpClient(interceptor));
  }
}
