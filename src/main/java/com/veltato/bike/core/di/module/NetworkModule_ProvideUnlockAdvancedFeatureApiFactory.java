/*
 * Supplies UnlockApi by passing the Retrofit from its provider to
 * NetworkModule.INSTANCE.provideUnlockAdvancedFeatureApi on each get(). Several Retrofit instances
 * share one type, so the right one reaches this factory only through how its provider is wired.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.data.remote.api.UnlockApi;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class NetworkModule_ProvideUnlockAdvancedFeatureApiFactory implements Factory<UnlockApi> {
  private final Provider<Retrofit> retrofitProvider;

  public NetworkModule_ProvideUnlockAdvancedFeatureApiFactory(Provider<Retrofit> retrofitProvider) {
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public UnlockApi get() {
    return provideUnlockAdvancedFeatureApi(retrofitProvider.get());
  }

  public static NetworkModule_ProvideUnlockAdvancedFeatureApiFactory create(Provider<Retrofit> retrofitProvider) {
    return new NetworkModule_ProvideUnlockAdvancedFeatureApiFactory(retrofitProvider);
  }

  public static UnlockApi provideUnlockAdvancedFeatureApi(Retrofit retrofit) {
    // A null from the module method is rejected here with an exception.
    return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.provideUnlockAdvancedFeatureApi(retrofit));
  }
}
