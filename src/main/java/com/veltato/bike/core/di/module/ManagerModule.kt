/*
 * Tells Dagger which implementation class stands behind each manager interface. Each @Binds maps
 * an interface to its implementation without a method body, so the implementation must itself be
 * constructible by Dagger. Every binding here is @Singleton, giving one shared instance per
 * interface. A nested entry point exposes the feature-unlock manager to code that cannot take
 * constructor injection.
 */
package com.veltato.bike.core.di.module

import com.veltato.bike.data.backupdata.BackupDataManager
import com.veltato.bike.data.backupdata.BackupDataManagerImpl
import com.veltato.bike.data.gpx.RouteManager
import com.veltato.bike.data.gpx.RouteManagerImpl
import com.veltato.bike.data.hds.HDSManager
import com.veltato.bike.data.hds.HDSManagerImpl
import com.veltato.bike.data.manager.DealerManager
import com.veltato.bike.data.manager.DealerManagerImpl
import com.veltato.bike.data.manager.NavigatorLicenseManager
import com.veltato.bike.data.manager.NavigatorLicenseManagerImpl
import com.veltato.bike.data.manager.UnlockFeatureManager
import com.veltato.bike.data.manager.UnlockFeatureManagerImpl
import com.veltato.bike.data.permissions.AppPermissionManager
import com.veltato.bike.data.permissions.AppPermissionManagerImpl
import com.veltato.bike.data.sos.SosManager
import com.veltato.bike.data.sos.SosManagerImpl
import com.veltato.bike.data.sos.SosNotificationManager
import com.veltato.bike.data.sos.SosNotificationManagerImpl
import com.veltato.bike.data.sos.SosSoundAlertManager
import com.veltato.bike.data.sos.SosSoundAlertManagerImpl
import dagger.Binds
import dagger.Module
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import it.ralletix.aprilia.navigator.gpx.GpxRouteParser
import it.ralletix.aprilia.navigator.gpx.GpxRouteParserImpl
import javax.inject.Singleton

@Module
abstract class ManagerModule() {

    /**
     * Requests for SosManager, SosSoundAlertManager or SosNotificationManager resolve to the
     * matching Impl classes.
     */
    @Singleton
    @Binds
    abstract fun provideSosManager(sosManager: SosManagerImpl): SosManager

    @Singleton
    @Binds
    abstract fun provideSosSoundAlertManager(
        sosSoundAlertManagerImpl: SosSoundAlertManagerImpl
    ): SosSoundAlertManager

    @Singleton
    @Binds
    abstract fun provideSosNotificationManager(
        sosNotificationManagerImpl: SosNotificationManagerImpl
    ): SosNotificationManager

    @Singleton
    @Binds
    abstract fun bindUnlockFeatureManager(
        impl: UnlockFeatureManagerImpl
    ): UnlockFeatureManager

    @Singleton
    @Binds
    abstract fun bindAppPermissionManager(
        impl: AppPermissionManagerImpl
    ): AppPermissionManager

    /**
     * Code that Hilt does not create can fetch the singleton UnlockFeatureManager through
     * EntryPointAccessors with the application context. It gets the same instance that
     * bindUnlockFeatureManager binds.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface UnlockFeatureManagerEntryPoint {
        fun unlockFeatureManager(): UnlockFeatureManager
    }

    @Singleton
    @Binds
    abstract fun bindNavigatorLicenseManager(
        manager: NavigatorLicenseManagerImpl
    ): NavigatorLicenseManager

    @Singleton
    @Binds
    abstract fun bindRouteManager(
        routeManager: RouteManagerImpl
    ): RouteManager

    /**
     * The parser interface and implementation come from another package, yet are bound here like
     * the app's own managers.
     */
    @Singleton
    @Binds
    abstract fun bindGPXRouteParser(
        parser: GpxRouteParserImpl
    ): GpxRouteParser

    @Singleton
    @Binds
    abstract fun bindDealerManager(
        manager: DealerManagerImpl
    ): DealerManager

    @Singleton
    @Binds
    abstract fun provideHdsManager(
        hdsManager: HDSManagerImpl
    ): HDSManager
    
    @Singleton
    @Binds
    abstract fun bindBackupDataManager(
        manager: BackupDataManagerImpl
    ): BackupDataManager
}
