/*
 * Supplies two application-wide singletons: a lenient Gson that writes dates as local date-time
 * text, and an InAppConsumer built on the application Context.
 */
package com.veltato.bike.core.di.module

import android.content.Context
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.veltato.bike.utils.InAppConsumer
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object AppModule {

    /**
     * The pattern carries no zone offset, so values are formatted and parsed in the JVM's default
     * time zone.
     */
    private const val DATE_TIME_FORMAT = "yyyy-MM-dd'T'HH:mm:ss"

    @Provides
    @Singleton
    fun provideGson(): Gson {
        return GsonBuilder()
            .setDateFormat(DATE_TIME_FORMAT)
            .setLenient()
            .create()
    }

    @Provides
    @Singleton
    fun provideInAppConsumer(
        @ApplicationContext context: Context
    ): InAppConsumer = InAppConsumer(context)
}
