/*
 * Builds the UserRepository from a DeleteAccountRemoteDataSource rather than from an
 * implementation class: each get() takes the data source from its provider and passes it to
 * RepositoryModule.INSTANCE.provideUserRepository, so the module method decides which repository
 * wraps it. No repository is cached here.
 */
package com.veltato.bike.core.di.module;

import com.veltato.bike.data.remote.DeleteAccountRemoteDataSource;
import com.veltato.bike.data.repository.UserRepository;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class RepositoryModule_ProvideUserRepositoryFactory implements Factory<UserRepository> {
  private final Provider<DeleteAccountRemoteDataSource> remoteDataSourceProvider;

  public RepositoryModule_ProvideUserRepositoryFactory(Provider<DeleteAccountRemoteDataSource> remoteDataSourceProvider) {
    this.remoteDataSourceProvider = remoteDataSourceProvider;
  }

  @Override
  public UserRepository get() {
    return provideUserRepository(remoteDataSourceProvider.get());
  }

  public static RepositoryModule_ProvideUserRepositoryFactory create(Provider<DeleteAccountRemoteDataSource> remoteDataSourceProvider) {
    return new RepositoryModule_ProvideUserRepositoryFactory(remoteDataSourceProvider);
  }

  public static UserRepository provideUserRepository(DeleteAccountRemoteDataSource remoteDataSource) {
    // checkNotNullFromProvides raises an exception if the module hands back null.
    return Preconditions.checkNotNullFromProvides(RepositoryModule.INSTANCE.provideUserRepository(remoteDataSource));
  }
}
