package com.veltato.bike.core.di.module;

import com.veltato.bike.data.remote.api.interceptor.NavigatorLicenseInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideNavigatorLicenseOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<NavigatorLicenseInterceptor> interceptorProvider;

  public NetworkModule_ProvideNavigatorLicenseOkHttpClientFactory(Provider<NavigatorLicenseInterceptor> interceptorProvider) {
    this.interceptorProvider = interceptorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideNavigatorLicenseOkHttpClient(interceptorProvider.get());
  }

  public static NetworkModule_ProvideNavigatorLicenseOkHttpClientFactory create(Provider<NavigatorLicenseInterceptor> interceptorProvider) {
    return new NetworkModule_ProvideNavigatorLicenseOkHttpClientFactory(interceptorProvider);
  }

  public static OkHttpClient provideNavigatorLicenseOkHttpClient(NavigatorLicenseInterceptor interceptor) {
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideNavigatorLicenseOkHttpClient(interceptor));
  }
}
