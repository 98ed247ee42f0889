/*
 * Builds the dealer OkHttpClient. get() takes an AppDefaultInterceptor from its provider and hands
 * it to NetworkModule.INSTANCE.provideDealerOkHttpClient. The result is of the OkHttpClient type
 * that the dealer Retrofit factory takes as its client input.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.data.remote.api.interceptor.AppDefaultInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideDealerOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<AppDefaultInterceptor> interceptorProvider;

  public NetworkModule_ProvideDealerOkHttpClientFactory(
      Provider<AppDefaultInterceptor> interceptorProvider) {
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideDealerOkHttpClient(interceptorProvider.get());
  }

  public static NetworkModule_ProvideDealerOkHttpClientFactory create(
      Provider<AppDefaultInterceptor> interceptorProvider) {
    return new NetworkModule_ProvideDealerOkHttpClientFactory(interceptorProvider);
  }

  public static OkHttpClient provideDealerOkHttpClient(AppDefaultInterceptor interceptor) {
    // A null client from the module fails here with NullPointerException, before it can reach
    // Retrofit setup.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideDealerOkHttpClient(interceptor));
  }
}
