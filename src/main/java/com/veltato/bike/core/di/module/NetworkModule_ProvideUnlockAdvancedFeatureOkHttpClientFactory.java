/*
 * Supplies the OkHttpClient for the unlock feature calls, built by
 * NetworkModule.INSTANCE.provideUnlockAdvancedFeatureOkHttpClient from an UnlockFeatureInterceptor
 * and an UnlockFeatureAuthenticator. Both are read from their providers afresh on every get(), and
 * the class stores no client, so each get() yields whatever the module method returns for those
 * inputs.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.data.remote.api.interceptor.UnlockFeatureAuthenticator;
import com.veltato.bike.data.remote.api.interceptor.UnlockFeatureInterceptor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class NetworkModule_ProvideUnlockAdvancedFeatureOkHttpClientFactory implements Factory<OkHttpClient> {
  private final Provider<UnlockFeatureInterceptor> interceptorProvider;

  private final Provider<UnlockFeatureAuthenticator> authenticatorProvider;

  public NetworkModule_ProvideUnlockAdvancedFeatureOkHttpClientFactory(Provider<UnlockFeatureInterceptor> interceptorProvider, Provider<UnlockFeatureAuthenticator> authenticatorProvider) {
    this.interceptorProvider = interceptorProvider;
    this.authenticatorProvider = authenticatorProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideUnlockAdvancedFeatureOkHttpClient(interceptorProvider.get(), authenticatorProvider.get());
  }

  /**
   * Static shortcut for the constructor; both keep only the two providers.
   */
  public static NetworkModule_ProvideUnlockAdvancedFeatureOkHttpClientFactory create(Provider<UnlockFeatureInterceptor> interceptorProvider, Provider<UnlockFeatureAuthenticator> authenticatorProvider) {
    return new NetworkModule_ProvideUnlockAdvancedFeatureOkHttpClientFactory(interceptorProvider, authenticatorProvider);
  }

  public static OkHttpClient provideUnlockAdvancedFeatureOkHttpClient(UnlockFeatureInterceptor interceptor, UnlockFeatureAuthenticator authenticator) {
    // A null client from the module causes an exception instead of a null return.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUnlockAdvancedFeatureOkHttpClient(interceptor, authenticator));
  }
}
