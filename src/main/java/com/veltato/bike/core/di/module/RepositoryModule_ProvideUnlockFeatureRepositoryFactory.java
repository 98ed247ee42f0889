/*
 * Exposes UnlockFeatureRepositoryImpl as UnlockFeatureRepository: every get() pulls an
 * implementation from implProvider and routes it through
 * RepositoryModule.INSTANCE.provideUnlockFeatureRepository. Whether callers share the
 * implementation is decided by the provider, since this factory caches nothing.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.data.repository.UnlockFeatureRepository;
import com.veltato.bike.data.repository.UnlockFeatureRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideUnlockFeatureRepositoryFactory implements Factory<UnlockFeatureRepository> {
  private final Provider<UnlockFeatureRepositoryImpl> implProvider;

  public RepositoryModule_ProvideUnlockFeatureRepositoryFactory(Provider<UnlockFeatureRepositoryImpl> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public UnlockFeatureRepository get() {
    return provideUnlockFeatureRepository(implProvider.get());
  }

  public static RepositoryModule_ProvideUnlockFeatureRepositoryFactory create(Provider<UnlockFeatureRepositoryImpl> implProvider) {
    return new RepositoryModule_ProvideUnlockFeatureRepositoryFactory(implProvider);
  }

  public static UnlockFeatureRepository provideUnlockFeatureRepository(UnlockFeatureRepositoryImpl impl) {
    // A null return from the module method stops here with an exception instead of reaching the
    // caller.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideUnlockFeatureRepository(impl));
  }
}
