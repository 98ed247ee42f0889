/*
 * Makes the app database and its DAOs injectable as singletons. Every DAO provider takes the
 * AppDatabase binding below, so all DAOs come from the same database object.
 */
package com.veltato.bike.core.di.module

import com.veltato.bike.database.AppDatabase
import com.veltato.bike.database.dao.ActivityDao
import com.veltato.bike.database.dao.NavigatorLicenseDao
import com.veltato.bike.database.dao.ReminderDao
import com.veltato.bike.database.dao.RouteDao
import com.veltato.bike.database.dao.SosConnectionDao
import com.veltato.bike.database.dao.VehicleDao
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object LocalDataModule {

    /**
     * Takes no Context and builds nothing: it hands Dagger the INSTANCE already held by
     * AppDatabase, so that instance must be usable whenever the first injection happens.
     */
    @Singleton
    @Provides
    fun provideDatabase(): AppDatabase {
        return AppDatabase.INSTANCE
    }

    @Provides
    @Singleton
    fun provideVehicleDao(appDatabase: AppDatabase): VehicleDao {
        return appDatabase.vehicle()
    }

    @Provides
    @Singleton
    fun provideReminderDao(appDatabase: AppDatabase): ReminderDao {
        return appDatabase.reminder()
    }

    @Provides
    @Singleton
    fun provideActivityDao(appDatabase: AppDatabase): ActivityDao {
        return appDatabase.activity()
    }

    @Provides
    @Singleton
    fun provideNavigatorLicenseDao(appDatabase: AppDatabase): NavigatorLicenseDao {
        return appDatabase.navigatorLicense()
    }

    @Provides
    @Singleton
    fun provideRouteDao(appDatabase: AppDatabase): RouteDao {
        return appDatabase.route()
    }

    @Provides
    @Singleton
    fun provideSosConnectionDao(appDatabase: AppDatabase): SosConnectionDao {
        return appDatabase.sosConnection()
    }
}
