/*
 * Binds the three standard coroutine dispatchers under separate qualifiers, because all share the
 * CoroutineDispatcher type and Dagger could not otherwise tell them apart. The providers are
 * unscoped, but each returns the same shared Dispatchers object, so callers still get one instance
 * per kind.
 */
package com.veltato.bike.core.di.module

import com.veltato.bike.core.di.qualifier.DefaultDispatcher
import com.veltato.bike.core.di.qualifier.IODispatcher
import com.veltato.bike.core.di.qualifier.MainDispatcher
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers

@Module
@InstallIn(SingletonComponent::class)
object DispatcherModule {

    @Provides
    @DefaultDispatcher
    fun providesDefaultDispatcher(): CoroutineDispatcher = Dispatchers.Default

    @Provides
    @IODispatcher
    fun providesIODispatcher(): CoroutineDispatcher = Dispatchers.IO

    @Provides
    @MainDispatcher
    fun providesMainDispatcher(): CoroutineDispatcher = Dispatchers.Main
}
