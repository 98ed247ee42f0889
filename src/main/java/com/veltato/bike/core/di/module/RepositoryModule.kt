/*
 * Supplies repository interfaces to the graph as singletons. UserRepository is constructed here
 * from its remote data source. The others take an injected implementation and return it as the
 * interface, the same effect a @Binds would have.
 */
package com.veltato.bike.core.di.module

import com.veltato.bike.data.remote.DeleteAccountRemoteDataSource
import com.veltato.bike.data.repository.HDSRepository
import com.veltato.bike.data.repository.HDSRepositoryImpl
import com.veltato.bike.data.repository.SosRepository
import com.veltato.bike.data.repository.SosRepositoryImpl
import com.veltato.bike.data.repository.UnlockFeatureRepository
import com.veltato.bike.data.repository.UnlockFeatureRepositoryImpl
import com.veltato.bike.data.repository.UserRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RepositoryModule {

    @Singleton
    @Provides
    fun provideUserRepository(remoteDataSource: DeleteAccountRemoteDataSource): UserRepository =
        UserRepository(remoteDataSource)

    /**
     * The implementation arrives already built by Dagger; this method only widens its type to
     * SosRepository.
     */
    @Provides
    @Singleton
    fun provideSosRepository(impl: SosRepositoryImpl): SosRepository = impl

    @Singleton
    @Provides
    fun provideUnlockFeatureRepository(impl: UnlockFeatureRepositoryImpl): UnlockFeatureRepository = impl

    /**
     * Internal, like the implementation it takes; the JVM name stays the one the factory calls.
     */
    @Provides
    @Singleton
    @JvmName("provideHDSRepository")
    internal fun provideHDSRepository(repository: HDSRepositoryImpl): HDSRepository = repository
}
