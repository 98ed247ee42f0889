package com.veltato.bike.core.di.module

import com.google.gson.FieldNamingPolicy
import com.google.gson.GsonBuilder
import com.veltato.bike.core.di.qualifier.Dealer
import com.veltato.bike.core.di.qualifier.HDS
import com.veltato.bike.core.di.qualifier.NavigatorLicense
import com.veltato.bike.core.di.qualifier.Sos
import com.veltato.bike.core.di.qualifier.UnlockAdvancedFeature
import com.veltato.bike.data.remote.api.DealerApi
import com.veltato.bike.data.remote.api.HDSApi
import com.veltato.bike.data.remote.api.NavigatorApi
import com.veltato.bike.data.remote.api.UnlockApi
import com.veltato.bike.data.remote.api.UserApi
import com.veltato.bike.data.remote.api.authenticator.SosAuthenticator
import com.veltato.bike.data.remote.api.interceptor.AppDefaultInterceptor
import com.veltato.bike.data.remote.api.interceptor.HDSInterceptor
import com.veltato.bike.data.remote.api.interceptor.NavigatorLicenseInterceptor
import com.veltato.bike.data.remote.api.interceptor.SosInterceptor
import com.veltato.bike.data.remote.api.interceptor.UnlockFeatureAuthenticator
import com.veltato.bike.data.remote.api.interceptor.UnlockFeatureInterceptor
import com.veltato.bike.data.remote.api.service.SosApi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import java.text.DateFormat
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

@Module
@InstallIn(SingletonComponent::class)
object NetworkModule {

    /**
     * Seconds, applied to the connect, read and write timeouts of every client built here.
     */
    private const val CONNECT_TIMEOUT = 30

    /**
     * Unscoped, so each injection builds a fresh factory. With UPPER_CAMEL_CASE, a property
     * userName maps to the JSON key UserName. Nulls are written out, maps with object keys become
     * arrays of key-value pairs, and dates use the LONG DateFormat style.
     */
    @Provides
    fun provideGsonFactory(): GsonConverterFactory {
        return GsonConverterFactory.create(
            GsonBuilder()
                .enableComplexMapKeySerialization()
                .serializeNulls()
                .setDateFormat(DateFormat.LONG)
                .setFieldNamingPolicy(FieldNamingPolicy.UPPER_CAMEL_CASE)
                .setPrettyPrinting()
                .create()
        )
    }

    /**
     * The unqualified client carries AppDefaultInterceptor and, being unscoped, is rebuilt for
     * each injection.
     */
    @Provides
    fun provideAuthInterceptorOkHttpClient(
        appDefaultInterceptor: AppDefaultInterceptor
    ): OkHttpClient = provideHttpClient(appDefaultInterceptor)

    @Provides
    @Singleton
    fun provideRetrofit(
        client: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("veltato.hosts", "https://") + "nav.example/")
        .client(client)
        .addConverterFactory(gsonConverterFactory)
        .build()

    @Provides
    @Singleton
    fun provideUserApi(retrofit: Retrofit): UserApi = retrofit.create(UserApi::class.java)

    /**
     * Uses the same host as the unqualified Retrofit; the two differ only in the client, which
     * here adds NavigatorLicenseInterceptor instead of AppDefaultInterceptor.
     */
    @Provides
    @NavigatorLicense
    @Singleton
    fun provideNavigatorRetrofit(
        @NavigatorLicense client: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit =  Retrofit.Builder()
        .baseUrl(System.getProperty("veltato.hosts", "https://") + "nav.example/")
        .client(client)
        .addConverterFactory(gsonConverterFactory)
        .build()


    @Provides
    @NavigatorLicense
    fun provideNavigatorLicenseOkHttpClient(
        interceptor: NavigatorLicenseInterceptor
    ): OkHttpClient = provideHttpClient(interceptor)

    @Provides
    @Singleton
    fun provideNavigatorApi(@NavigatorLicense retrofit: Retrofit): NavigatorApi = retrofit.create(NavigatorApi::class.java)


    @Provides
    @Singleton
    @HDS
    fun provideHDSRetrofit(
        @HDS client: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("veltato.hosts", "https://") + "integrationsuite.prod.apimanagement.eu20.hana.ondemand.com/")
        .client(client)
        .addConverterFactory(gsonConverterFactory)
        .build()

    @Provides
    @HDS
    fun provideHDSOkHttpClient(
        interceptor: HDSInterceptor
    ): OkHttpClient = provideHttpClient(interceptor)

    @Provides
    @Singleton
    fun provideHDSApi(@HDS retrofit: Retrofit): HDSApi = retrofit.create(HDSApi::class.java)

    @Provides
    @Singleton
    @Dealer
    fun provideDealerRetrofit(
        @Dealer client: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("veltato.hosts", "https://") + "dealers.example/api/dealerlocator/")
        .client(client)
        .addConverterFactory(gsonConverterFactory)
        .build()

    @Provides
    @Dealer
    fun provideDealerOkHttpClient(
        interceptor: AppDefaultInterceptor
    ): OkHttpClient = provideHttpClient(interceptor)

    @Provides
    @Singleton
    fun provideDealerApi(@Dealer retrofit: Retrofit): DealerApi = retrofit.create(DealerApi::class.java)

    @Provides
    @Sos
    @Singleton
    fun provideSosHttpClient(
        interceptor: SosInterceptor,
        authenticator: SosAuthenticator
    ): OkHttpClient = OkHttpClient.Builder()
            .connectTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .readTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .writeTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
            .addLoggingInterceptor()
            .addInterceptor(interceptor)
            .authenticator(authenticator)
            .build()

    /**
     * The base path includes port 8888 and the soscaduta/v1/ segment, so SosApi paths are resolved
     * relative to it.
     */
    @Provides
    @Singleton
    @Sos
    fun provideSosRetrofit(
        @Sos client: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("veltato.hosts", "https://") + "sos.example:8888/soscaduta/v1/")
        .client(client)
        .addConverterFactory(gsonConverterFactory)
        .build()

    @Provides
    @Singleton
    fun provideSosApi(
        @Sos retrofit: Retrofit
    ): SosApi = retrofit.create(SosApi::class.java)

    // ----------------------------------
    //  PRD - Features
    // ----------------------------------
    @UnlockAdvancedFeature
    @Provides
    fun provideUnlockAdvancedFeatureOkHttpClient(
        interceptor: UnlockFeatureInterceptor,
        authenticator: UnlockFeatureAuthenticator
    ): OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
        .readTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
        .writeTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
        .addLoggingInterceptor()
        .addInterceptor(interceptor)
        .authenticator(authenticator)
        .build()

    /**
     * Its client, built just above, mirrors the SOS one with UnlockFeatureInterceptor and
     * UnlockFeatureAuthenticator, but it is unscoped. This Retrofit creates its own Gson converter
     * without a field naming policy, so keys keep their property names: userName stays userName,
     * unlike the UserName the shared factory writes.
     */
    @UnlockAdvancedFeature
    @Singleton
    @Provides
    fun provideUnlockAdvancedFeatureRetrofit(
        @UnlockAdvancedFeature client: OkHttpClient,
        gsonConverterFactory: GsonConverterFactory
    ): Retrofit = Retrofit.Builder()
        .baseUrl(System.getProperty("veltato.hosts", "https://") + "features.example/")
        .client(client)
        .addConverterFactory(
            GsonConverterFactory.create(
                GsonBuilder()
                    .enableComplexMapKeySerialization()
                    .serializeNulls()
                    .setDateFormat(DateFormat.LONG)
                    .setPrettyPrinting()
                    .create()
            )
        )
        .build()

    @Singleton
    @Provides
    fun provideUnlockAdvancedFeatureApi(@UnlockAdvancedFeature retrofit: Retrofit): UnlockApi =
        retrofit.create(UnlockApi::class.java)

    /**
     * Shared recipe for the clients that need only one application interceptor. newBuilder starts
     * from a fresh OkHttpClient's defaults, then sets the 30-second timeouts.
     */
    private fun provideHttpClient(interceptor: Interceptor): OkHttpClient = OkHttpClient()
        .newBuilder()
        .connectTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
        .readTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
        .writeTimeout(CONNECT_TIMEOUT.toLong(), TimeUnit.SECONDS)
        .addLoggingInterceptor()
        .addInterceptor(interceptor)
        .build()

    // No logging interceptor is attached; the builder is returned unchanged.
    private fun OkHttpClient.Builder.addLoggingInterceptor(): OkHttpClient.Builder = this
}
