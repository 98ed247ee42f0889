/*
 * Exposes the brand name from string resources as a singleton String, tagged @Brand so it does not
 * collide with any other String binding in the graph.
 */
package com.veltato.bike.core.di.module

import android.content.Context
import com.veltato.bike.R
import com.veltato.bike.core.di.qualifier.Brand
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ConstantModule {

    @Provides
    @Singleton
    @Brand
    fun provideBrand(@ApplicationContext context: Context): String {
        return context.getString(R.string.brand)
    }
}
