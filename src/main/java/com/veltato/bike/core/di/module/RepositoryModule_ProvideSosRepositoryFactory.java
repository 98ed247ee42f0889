/*
 * Exposes SosRepositoryImpl as SosRepository by passing the implementation from its provider
 * through RepositoryModule.INSTANCE.provideSosRepository on each get(); this class holds only the
 * provider, and create() builds it the same way as the constructor.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.data.repository.SosRepository;
import com.veltato.bike.data.repository.SosRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideSosRepositoryFactory implements Factory<SosRepository> {
  private final Provider<SosRepositoryImpl> implProvider;

  public RepositoryModule_ProvideSosRepositoryFactory(Provider<SosRepositoryImpl> implProvider) {
    this.implProvider = implProvider;
  }

  @Override
  public SosRepository get() {
    return provideSosRepository(implProvider.get());
  }

  public static RepositoryModule_ProvideSosRepositoryFactory create(Provider<SosRepositoryImpl> implProvider) {
    return new RepositoryModule_ProvideSosRepositoryFactory(implProvider);
  }

  public static SosRepository provideSosRepository(SosRepositoryImpl impl) {
    // Throws if the module returns null, so injection sites never receive a null SosRepository.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideSosRepository(impl));
  }
}
