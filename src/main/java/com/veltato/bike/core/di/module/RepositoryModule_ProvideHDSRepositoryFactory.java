/*
 * Exposes HDSRepositoryImpl under its HDSRepository interface: get() takes an implementation from
 * its provider and passes it through RepositoryModule.INSTANCE.provideHDSRepository. Whether
 * callers share one implementation depends on the provider given to create() or to the
 * constructor.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.data.repository.HDSRepository;
import com.veltato.bike.data.repository.HDSRepositoryImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideHDSRepositoryFactory implements Factory<HDSRepository> {
  private final Provider<HDSRepositoryImpl> repositoryProvider;

  public RepositoryModule_ProvideHDSRepositoryFactory(Provider<HDSRepositoryImpl> repositoryProvider) {
    this.repositoryProvider = repositoryProvider;
  }

  @Override
  public HDSRepository get() {
    return provideHDSRepository(repositoryProvider.get());
  }

  public static RepositoryModule_ProvideHDSRepositoryFactory create(Provider<HDSRepositoryImpl> repositoryProvider) {
    return new RepositoryModule_ProvideHDSRepositoryFactory(repositoryProvider);
  }

  public static HDSRepository provideHDSRepository(HDSRepositoryImpl repository) {
    // A null from the module method is turned into an exception here.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideHDSRepository(repository));
  }
}
