/*
 * Supplies the OkHttpClient that NetworkModule.INSTANCE.provideSosHttpClient builds from a
 * SosInterceptor and a SosAuthenticator. get() asks both providers again on every call and this
 * class keeps no client between calls, so each get() returns whatever the module method builds for
 * the inputs it receives.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.data.remote.api.authenticator.SosAuthenticator;
import com.veltato.bike.data.remote.api.interceptor.SosInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideSosHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<SosInterceptor> interceptorProvider;

  private final Provider<SosAuthenticator> authenticatorProvider;

  public NetworkModule_ProvideSosHttpClientFactory(Provider<SosInterceptor> interceptorProvider, Provider<SosAuthenticator> authenticatorProvider) {
    this.interceptorProvider = interceptorProvider;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideSosHttpClient(interceptorProvider.get(), authenticatorProvider.get());
  }

  public static NetworkModule_ProvideSosHttpClientFactory create(Provider<SosInterceptor> interceptorProvider, Provider<SosAuthenticator> authenticatorProvider) {
    return new NetworkModule_ProvideSosHttpClientFactory(interceptorProvider, authenticatorProvider);
  }

  public static OkHttpClient provideSosHttpClient(SosInterceptor interceptor, SosAuthenticator authenticator) {
    // Throws instead of returning null when the module method yields no client.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideSosHttpClient(interceptor, authenticator));
  }
}
