/*
 * Wires the app's object graph with Dagger and Hilt: one application-wide component owns every
 * shared service, network client, database and manager, and child components for retained
 * activities, activities, fragments, views, view models and services are built on demand beneath
 * it. Builders create each child and pass down references to all its ancestors, so any child
 * resolves shared objects by reading provider fields on SingletonCImpl. Providers are
 * integer-switched SwitchingProvider instances, wrapped by DoubleCheck or SingleCheck so a shared
 * object is built on its first get call and then reused. Activities, fragments, the service and
 * the application receive fields through per-type MembersInjector calls, while view models come
 * from a provider map keyed by class name. The SOS observer, manager, sound and notification
 * objects depend on each other in a cycle that is closed with a DelegateFactory and Lazy handles.
 */
package com.veltato.bike;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.hilt.work.HiltWorkerFactory;
import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;
import androidx.hilt.work.WorkerAssistedFactory;
import androidx.hilt.work.WorkerFactoryModule_ProvideFactoryFactory;
import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import androidx.work.ListenableWorker;
import androidx.work.WorkerParameters;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.veltato.bike.core.di.module.AppModule;
import com.veltato.bike.core.di.module.AppModule_ProvideGsonFactory;
import com.veltato.bike.core.di.module.AppModule_ProvideInAppConsumerFactory;
import com.veltato.bike.core.di.module.ConstantModule;
import com.veltato.bike.core.di.module.ConstantModule_ProvideBrandFactory;
import com.veltato.bike.core.di.module.DispatcherModule;
import com.veltato.bike.core.di.module.DispatcherModule_ProvidesIODispatcherFactory;
import com.veltato.bike.core.di.module.LocalDataModule;
import com.veltato.bike.core.di.module.LocalDataModule_ProvideActivityDaoFactory;
import com.veltato.bike.core.di.module.LocalDataModule_ProvideDatabaseFactory;
import com.veltato.bike.core.di.module.LocalDataModule_ProvideNavigatorLicenseDaoFactory;
import com.veltato.bike.core.di.module.LocalDataModule_ProvideReminderDaoFactory;
import com.veltato.bike.core.di.module.LocalDataModule_ProvideRouteDaoFactory;
import com.veltato.bike.core.di.module.LocalDataModule_ProvideSosConnectionDaoFactory;
import com.veltato.bike.core.di.module.LocalDataModule_ProvideVehicleDaoFactory;
import com.veltato.bike.core.di.module.NetworkModule;
import com.veltato.bike.core.di.module.NetworkModule_ProvideAuthInterceptorOkHttpClientFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideDealerApiFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideDealerOkHttpClientFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideDealerRetrofitFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideGsonFactoryFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideHDSApiFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideHDSOkHttpClientFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideHDSRetrofitFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideNavigatorApiFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideNavigatorLicenseOkHttpClientFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideNavigatorRetrofitFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideRetrofitFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideSosApiFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideSosHttpClientFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideSosRetrofitFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideUnlockAdvancedFeatureApiFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideUnlockAdvancedFeatureOkHttpClientFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideUnlockAdvancedFeatureRetrofitFactory;
import com.veltato.bike.core.di.module.NetworkModule_ProvideUserApiFactory;
import com.veltato.bike.core.di.module.RepositoryModule;
import com.veltato.bike.core.di.module.RepositoryModule_ProvideHDSRepositoryFactory;
import com.veltato.bike.core.di.module.RepositoryModule_ProvideSosRepositoryFactory;
import com.veltato.bike.core.di.module.RepositoryModule_ProvideUnlockFeatureRepositoryFactory;
import com.veltato.bike.core.di.module.RepositoryModule_ProvideUserRepositoryFactory;
import com.veltato.bike.data.backupdata.BackupDataManager;
import com.veltato.bike.data.backupdata.BackupDataManagerImpl;
import com.veltato.bike.data.backupdata.BluetoothConnectionRestorer;
import com.veltato.bike.data.gpx.RouteManager;
import com.veltato.bike.data.gpx.RouteManagerImpl;
import com.veltato.bike.data.hds.HDSManager;
import com.veltato.bike.data.hds.HDSManagerImpl;
import com.veltato.bike.data.local.NavigatorLicenseLocalDataSource;
import com.veltato.bike.data.local.RouteLocalDataSource;
import com.veltato.bike.data.manager.DealerManager;
import com.veltato.bike.data.manager.DealerManagerImpl;
import com.veltato.bike.data.manager.NavigatorLicenseManager;
import com.veltato.bike.data.manager.NavigatorLicenseManagerImpl;
import com.veltato.bike.data.manager.UnlockFeatureManager;
import com.veltato.bike.data.manager.UnlockFeatureManagerImpl;
import com.veltato.bike.data.permissions.AppPermissionManager;
import com.veltato.bike.data.permissions.AppPermissionManagerImpl;
import com.veltato.bike.data.remote.DealerRemoteDataSource;
import com.veltato.bike.data.remote.DeleteAccountRemoteDataSource;
import com.veltato.bike.data.remote.NavigatorLicenseRemoteDataSource;
import com.veltato.bike.data.remote.api.DealerApi;
import com.veltato.bike.data.remote.api.HDSApi;
import com.veltato.bike.data.remote.api.NavigatorApi;
import com.veltato.bike.data.remote.api.UnlockApi;
import com.veltato.bike.data.remote.api.UserApi;
import com.veltato.bike.data.remote.api.authenticator.SosAuthenticator;
import com.veltato.bike.data.remote.api.interceptor.AppDefaultInterceptor;
import com.veltato.bike.data.remote.api.interceptor.HDSInterceptor;
import com.veltato.bike.data.remote.api.interceptor.NavigatorLicenseInterceptor;
import com.veltato.bike.data.remote.api.interceptor.SosInterceptor;
import com.veltato.bike.data.remote.api.interceptor.UnlockFeatureAuthenticator;
import com.veltato.bike.data.remote.api.interceptor.UnlockFeatureInterceptor;
import com.veltato.bike.data.remote.api.service.SosApi;
import com.veltato.bike.data.repository.HDSRepository;
import com.veltato.bike.data.repository.HDSRepositoryImpl;
import com.veltato.bike.data.repository.SosRepository;
import com.veltato.bike.data.repository.SosRepositoryImpl;
import com.veltato.bike.data.repository.UnlockFeatureRepository;
import com.veltato.bike.data.repository.UnlockFeatureRepositoryImpl;
import com.veltato.bike.data.repository.UserRepository;
import com.veltato.bike.data.service.V85TTMockupDataService;
import com.veltato.bike.data.service.VehicleService;
import com.veltato.bike.data.service.VehicleService_MembersInjector;
import com.veltato.bike.data.sos.SosManager;
import com.veltato.bike.data.sos.SosManagerImpl;
import com.veltato.bike.data.sos.SosNotificationManager;
import com.veltato.bike.data.sos.SosNotificationManagerImpl;
import com.veltato.bike.data.sos.SosObserverManager;
import com.veltato.bike.data.sos.SosSoundAlertManager;
import com.veltato.bike.data.sos.SosSoundAlertManagerImpl;
import com.veltato.bike.data.worker.SOSFallReportWorker;
import com.veltato.bike.data.worker.SOSFallReportWorker_AssistedFactory;
import com.veltato.bike.database.AppDatabase;
import com.veltato.bike.database.dao.ActivityDao;
import com.veltato.bike.database.dao.NavigatorLicenseDao;
import com.veltato.bike.database.dao.ReminderDao;
import com.veltato.bike.database.dao.RouteDao;
import com.veltato.bike.database.dao.SosConnectionDao;
import com.veltato.bike.database.dao.VehicleDao;
import com.veltato.bike.ui.authentication.activity.AuthenticationActivity;
import com.veltato.bike.ui.authentication.fragment.AuthenticationFragment;
import com.veltato.bike.ui.authentication.fragment.SignInFragment;
import com.veltato.bike.ui.authentication.fragment.SignInFragment_MembersInjector;
import com.veltato.bike.ui.community.CommunityFragment;
import com.veltato.bike.ui.community.CommunityFragment_MembersInjector;
import com.veltato.bike.ui.community.photo.PhotoActivity;
import com.veltato.bike.ui.community.photo.camera.CameraFragment;
import com.veltato.bike.ui.community.photo.camera.CameraFragment_MembersInjector;
import com.veltato.bike.ui.home.HomeActivity;
import com.veltato.bike.ui.home.HomeActivity_MembersInjector;
import com.veltato.bike.ui.home.HomeFragment;
import com.veltato.bike.ui.home.HomeFragment_MembersInjector;
import com.veltato.bike.ui.home.HomeMenuFragment;
import com.veltato.bike.ui.home.HomeReminderFragment;
import com.veltato.bike.ui.home.viewmodel.SosHomeViewModel;
import com.veltato.bike.ui.home.viewmodel.SosHomeViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.maps.dealerlocator.DealerLocatorActivity;
import com.veltato.bike.ui.maps.dealerlocator.DealerLocatorFragment;
import com.veltato.bike.ui.maps.dealerlocator.DealerLocatorViewModel;
import com.veltato.bike.ui.maps.dealerlocator.DealerLocatorViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.maps.detail.MapDetailFragment;
import com.veltato.bike.ui.maps.detail.MapDetailViewModel;
import com.veltato.bike.ui.maps.detail.MapDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel;
import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.navigator.detail.NavigatorLicenseDetailActivity;
import com.veltato.bike.ui.navigator.detail.NavigatorLicenseDetailFragment;
import com.veltato.bike.ui.navigator.gpx.GpxActivity;
import com.veltato.bike.ui.navigator.gpx.editroute.EditRouteFragment;
import com.veltato.bike.ui.navigator.gpx.editroute.EditRouteViewModel;
import com.veltato.bike.ui.navigator.gpx.editroute.EditRouteViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.navigator.gpx.importroute.ImportRouteFragment;
import com.veltato.bike.ui.navigator.gpx.importroute.ImportRouteViewModel;
import com.veltato.bike.ui.navigator.gpx.importroute.ImportRouteViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.navigator.gpx.routes.GpxRoutesFragment;
import com.veltato.bike.ui.navigator.gpx.routes.GpxRoutesViewModel;
import com.veltato.bike.ui.navigator.gpx.routes.GpxRoutesViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel;
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.navigator.main.NavigatorActivity;
import com.veltato.bike.ui.navigator.main.NavigatorActivity_MembersInjector;
import com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel;
import com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseActivity;
import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseFragment;
import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseViewModel;
import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.navigator.settings.NavigatorSettingsActivity;
import com.veltato.bike.ui.navigator.settings.NavigatorSettingsLanguageActivity;
import com.veltato.bike.ui.navigator.settings.mapDownload.NavigatorMapDownloadActivity;
import com.veltato.bike.ui.navigator.settings.mapDownload.NavigatorMapDownloaderFragment;
import com.veltato.bike.ui.navigator.settings.mapDownload.NavigatorMapDownloaderFragment_MembersInjector;
import com.veltato.bike.ui.navigator.settings.mapDownload.NavigatorMapDownloaderListFragment;
import com.veltato.bike.ui.navigator.settings.mapDownload.NavigatorMapDownloaderListFragment_MembersInjector;
import com.veltato.bike.ui.navigator.widget.NavigatorWidgetFragment;
import com.veltato.bike.ui.navigator.widget.NavigatorWidgetViewModel;
import com.veltato.bike.ui.navigator.widget.NavigatorWidgetViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.settings.SettingsActivity;
import com.veltato.bike.ui.settings.SettingsFragment;
import com.veltato.bike.ui.settings.backup.backup.BackupDataFragment;
import com.veltato.bike.ui.settings.backup.backup.BackupDataViewModel;
import com.veltato.bike.ui.settings.backup.backup.BackupDataViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.settings.backup.restore.RestoreDataActivity;
import com.veltato.bike.ui.settings.backup.restore.RestoreDataFragment;
import com.veltato.bike.ui.settings.backup.restore.RestoreDataViewModel;
import com.veltato.bike.ui.settings.backup.restore.RestoreDataViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.settings.backup.tutorial.TutorialBackupActivity;
import com.veltato.bike.ui.settings.backup.tutorial.dialog.TutorialBackupBottomSheetDialogFragment;
import com.veltato.bike.ui.settings.backup.tutorial.screen.TutorialBackupFragment;
import com.veltato.bike.ui.sos.SosContactActivity;
import com.veltato.bike.ui.sos.SosEventActivity;
import com.veltato.bike.ui.sos.contact.SosContactFragment;
import com.veltato.bike.ui.sos.contact.SosContactViewModel;
import com.veltato.bike.ui.sos.contact.SosContactViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.sos.fallevent.SosFallEventFragment;
import com.veltato.bike.ui.sos.fallevent.SosFallEventFragment_MembersInjector;
import com.veltato.bike.ui.sos.fallevent.SosFallEventViewModel;
import com.veltato.bike.ui.sos.fallevent.SosFallEventViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.sos.main.SosFragment;
import com.veltato.bike.ui.sos.receivedevent.SosReceivedEventFragment;
import com.veltato.bike.ui.sos.receivedevent.SosReceivedEventViewModel;
import com.veltato.bike.ui.sos.receivedevent.SosReceivedEventViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.sos.request.SosRequestFragment;
import com.veltato.bike.ui.sos.request.SosRequestViewModel;
import com.veltato.bike.ui.sos.request.SosRequestViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.sos.sentevent.SosSentEventFragment;
import com.veltato.bike.ui.sos.sentevent.SosSentEventViewModel;
import com.veltato.bike.ui.sos.sentevent.SosSentEventViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.sos.setasprimary.SosSetAsPrimaryContactFragment;
import com.veltato.bike.ui.sos.setasprimary.SosSetAsPrimaryContactViewModel;
import com.veltato.bike.ui.sos.setasprimary.SosSetAsPrimaryContactViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.sos.tutorial.SosTutorialActivity;
import com.veltato.bike.ui.sos.tutorial.SosTutorialActivity_MembersInjector;
import com.veltato.bike.ui.sos.tutorial.SosTutorialFragment;
import com.veltato.bike.ui.sos.widget.SosWidgetFragment;
import com.veltato.bike.ui.sos.widget.SosWidgetViewModel;
import com.veltato.bike.ui.sos.widget.SosWidgetViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.splash.SplashActivity;
import com.veltato.bike.ui.splash.SplashActivity_MembersInjector;
import com.veltato.bike.ui.user.DeleteAccountFragment;
import com.veltato.bike.ui.user.DeleteAccountFragment_MembersInjector;
import com.veltato.bike.ui.user.UserViewModel;
import com.veltato.bike.ui.user.UserViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.vehicle.configuration.VehicleDetailActivity;
import com.veltato.bike.ui.vehicle.configuration.VehicleListFragment;
import com.veltato.bike.ui.vehicle.configuration.VehicleListFragment_MembersInjector;
import com.veltato.bike.ui.vehicle.features.VehicleFeaturesActivity;
import com.veltato.bike.ui.vehicle.features.VehicleFeaturesViewModel;
import com.veltato.bike.ui.vehicle.features.VehicleFeaturesViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.vehicle.features.catalog.FeatureCatalogFragment;
import com.veltato.bike.ui.vehicle.features.catalog.FeatureCatalogViewModel;
import com.veltato.bike.ui.vehicle.features.catalog.FeatureCatalogViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.vehicle.features.purchase.detail.FeaturePurchaseDetailFragment;
import com.veltato.bike.ui.vehicle.features.purchase.detail.FeaturePurchaseDetailViewModel;
import com.veltato.bike.ui.vehicle.features.purchase.detail.FeaturePurchaseDetailViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.vehicle.features.purchase.process.FeaturePurchaseProcessFragment;
import com.veltato.bike.ui.vehicle.features.purchase.process.FeaturePurchaseProcessViewModel;
import com.veltato.bike.ui.vehicle.features.purchase.process.FeaturePurchaseProcessViewModel_HiltModules_KeyModule_ProvideFactory;
import com.veltato.bike.ui.vehicle.features.widget.LockUnlockWidgetFragment;
import com.veltato.bike.ui.vehicle.pairing.PairingActivity;
import com.veltato.bike.ui.vehicle.pairing.save.ConnectionVehicleSaveFragment;
import com.veltato.bike.ui.vehicle.pairing.save.ConnectionVehicleSaveFragment_MembersInjector;
import com.veltato.bike.ui.vehicle.statistics.StatisticsFragment;
import com.veltato.bike.ui.vehicle.statistics.StatisticsFragment_MembersInjector;
import com.veltato.bike.utils.InAppConsumer;
import com.veltato.bike.utils.LocationHelper;

import dagger.hilt.android.ActivityRetainedLifecycle;
import dagger.hilt.android.ViewModelLifecycle;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories_InternalFactoryFactory_Factory;
import dagger.hilt.android.internal.managers.ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory;
import dagger.hilt.android.internal.managers.SavedStateHandleHolder;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import dagger.internal.DelegateFactory;
import dagger.internal.DoubleCheck;
import dagger.internal.LazyClassKeyMap;
import dagger.internal.Preconditions;
import dagger.internal.SingleCheck;

import it.ralletix.aprilia.navigator.OfflineMapManager;
import it.ralletix.aprilia.navigator.gpx.GpxRouteParser;
import it.ralletix.aprilia.navigator.gpx.GpxRouteParserImpl;

import java.util.Map;
import java.util.Set;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

/**
 * Top-level holder for the component graph; it is never instantiated, and its only public entry is
 * builder(). The suppressed warnings cover the raw Provider casts used when an implementation
 * provider is bound to an interface type, for example sosManagerImplProvider standing in for a
 * Provider of SosManager.
 */
@SuppressWarnings({
    "unchecked",
    "rawtypes",
    "KotlinInternal",
    "KotlinInternalInJava"
})
public final class DaggerVeltatoApplication_HiltComponents_SingletonC {
  // Private so the class cannot be instantiated; the graph is reached only through the static
  // builder.
  private DaggerVeltatoApplication_HiltComponents_SingletonC() {
  }

  // Returns a new, empty Builder on each call and shares nothing between builders, so building
  // twice yields two independent graphs; each graph calls every provider method again, such as
  // provideDatabase, instead of reusing the other graph's instances.
  public static Builder builder() {
    return new Builder();
  }

  // Only applicationContextModule is required; it is the source of the application Context handed
  // to many singletons, such as AppPermissionManagerImpl, RouteManagerImpl and the brand string.
  public static final class Builder {
    /**
     * Stays null until applicationContextModule is called; build checks it and fails if it was
     * never set.
     */
    private ApplicationContextModule applicationContextModule;

    private Builder() {
    }

    /**
     * Rejects null at once with a NullPointerException from Preconditions, so a missing module
     * surfaces at the call site rather than later inside a provider. Calling it twice keeps the
     * last module passed.
     */
    public Builder applicationContextModule(ApplicationContextModule applicationContextModule) {
      this.applicationContextModule = Preconditions.checkNotNull(applicationContextModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder appModule(AppModule appModule) {
      // Although the argument is thrown away, null still triggers a NullPointerException here and
      // in the sibling setters below. The module's provider methods are reached statically through
      // their factory classes instead, as in AppModule_ProvideGsonFactory.provideGson().
      Preconditions.checkNotNull(appModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder constantModule(ConstantModule constantModule) {
      Preconditions.checkNotNull(constantModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder dispatcherModule(DispatcherModule dispatcherModule) {
      Preconditions.checkNotNull(dispatcherModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule(
        HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule) {
      Preconditions.checkNotNull(hiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder hiltWrapper_WorkerFactoryModule(
        HiltWrapper_WorkerFactoryModule hiltWrapper_WorkerFactoryModule) {
      Preconditions.checkNotNull(hiltWrapper_WorkerFactoryModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder localDataModule(LocalDataModule localDataModule) {
      Preconditions.checkNotNull(localDataModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder networkModule(NetworkModule networkModule) {
      Preconditions.checkNotNull(networkModule);
      return this;
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder repositoryModule(RepositoryModule repositoryModule) {
      Preconditions.checkNotNull(repositoryModule);
      return this;
    }

    /**
     * Constructs the whole singleton graph; SingletonCImpl's constructor assigns every provider
     * field without calling get on any of them, so the database, HTTP clients and managers are not
     * built until something first asks for them.
     */
    public VeltatoApplication_HiltComponents.SingletonC build() {
      // Throws IllegalStateException naming ApplicationContextModule when the setter was skipped;
      // there is no default context to fall back on.
      Preconditions.checkBuilderRequirement(applicationContextModule, ApplicationContextModule.class);
      return new SingletonCImpl(applicationContextModule);
    }
  }

  // Creates the activity-retained component, the parent of both activity components and view model
  // components; the singleton component is all it needs from above.
  private static final class ActivityRetainedCBuilder implements VeltatoApplication_HiltComponents.ActivityRetainedC.Builder {
    private final SingletonCImpl singletonCImpl;

    private SavedStateHandleHolder savedStateHandleHolder;

    private ActivityRetainedCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ActivityRetainedCBuilder savedStateHandleHolder(
        SavedStateHandleHolder savedStateHandleHolder) {
      this.savedStateHandleHolder = Preconditions.checkNotNull(savedStateHandleHolder);
      return this;
    }

    /**
     * Each call creates a new ActivityRetainedCImpl, and with it a new lifecycle provider, so
     * objects scoped to a retained component are never shared between two built instances.
     */
    @Override
    public VeltatoApplication_HiltComponents.ActivityRetainedC build() {
      return new ActivityRetainedCImpl(singletonCImpl);
    }
  }

  // Builds an activity component beneath a given retained component; the activity must be supplied
  // before build.
  private static final class ActivityCBuilder implements VeltatoApplication_HiltComponents.ActivityC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    /**
     * Null until activity is called; build refuses to proceed while it is still null.
     */
    private Activity activity;

    private ActivityCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ActivityCBuilder activity(Activity activity) {
      this.activity = Preconditions.checkNotNull(activity);
      return this;
    }

    @Override
    public VeltatoApplication_HiltComponents.ActivityC build() {
      // Throws IllegalStateException if activity was never set; the setter already rejects null,
      // so this check catches only a missing call.
      Preconditions.checkBuilderRequirement(activity, Activity.class);
      return new ActivityCImpl(singletonCImpl, activityRetainedCImpl, activity);
    }
  }

  // Builds a fragment component; it carries the singleton, retained and activity components so the
  // fragment component can delegate view model lookups to its activity and create
  // view-with-fragment children.
  private static final class FragmentCBuilder implements VeltatoApplication_HiltComponents.FragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    /**
     * Null until fragment is called; build checks it before constructing FragmentCImpl.
     */
    private Fragment fragment;

    private FragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public FragmentCBuilder fragment(Fragment fragment) {
      this.fragment = Preconditions.checkNotNull(fragment);
      return this;
    }

    @Override
    public VeltatoApplication_HiltComponents.FragmentC build() {
      // Fails with IllegalStateException when fragment was not set; null is rejected earlier by
      // the setter, so this only catches a missing call.
      Preconditions.checkBuilderRequirement(fragment, Fragment.class);
      return new FragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragment);
    }
  }

  // Builds the component for a view attached to a fragment, keeping all four ancestors so nothing
  // above has to be looked up again.
  private static final class ViewWithFragmentCBuilder implements VeltatoApplication_HiltComponents.ViewWithFragmentC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private View view;

    private ViewWithFragmentCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;
    }

    @Override
    public ViewWithFragmentCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public VeltatoApplication_HiltComponents.ViewWithFragmentC build() {
      // Same requirement as the other builders: a view must have been passed, or
      // IllegalStateException is thrown naming View.
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewWithFragmentCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl, view);
    }
  }

  // Builds the component for a view attached directly to an activity, with no fragment component
  // between them.
  private static final class ViewCBuilder implements VeltatoApplication_HiltComponents.ViewC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private View view;

    private ViewCBuilder(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
    }

    @Override
    public ViewCBuilder view(View view) {
      this.view = Preconditions.checkNotNull(view);
      return this;
    }

    @Override
    public VeltatoApplication_HiltComponents.ViewC build() {
      Preconditions.checkBuilderRequirement(view, View.class);
      return new ViewCImpl(singletonCImpl, activityRetainedCImpl, activityCImpl, view);
    }
  }

  // Builds a view model component beneath a retained component; both a SavedStateHandle and a
  // ViewModelLifecycle are mandatory.
  private static final class ViewModelCBuilder implements VeltatoApplication_HiltComponents.ViewModelC.Builder {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private SavedStateHandle savedStateHandle;

    private ViewModelLifecycle viewModelLifecycle;

    private ViewModelCBuilder(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
    }

    @Override
    public ViewModelCBuilder savedStateHandle(SavedStateHandle handle) {
      // Null is rejected here with a NullPointerException, so a builder can only reach build with
      // a real handle or with none at all.
      this.savedStateHandle = Preconditions.checkNotNull(handle);
      return this;
    }

    @Override
    public ViewModelCBuilder viewModelLifecycle(ViewModelLifecycle viewModelLifecycle) {
      this.viewModelLifecycle = Preconditions.checkNotNull(viewModelLifecycle);
      return this;
    }

    @Override
    public VeltatoApplication_HiltComponents.ViewModelC build() {
      // Both checks run before construction, so a builder with only one value set throws
      // IllegalStateException naming the missing class; when both are missing, the
      // SavedStateHandle check runs first and is the one reported.
      Preconditions.checkBuilderRequirement(savedStateHandle, SavedStateHandle.class);
      Preconditions.checkBuilderRequirement(viewModelLifecycle, ViewModelLifecycle.class);
      return new ViewModelCImpl(singletonCImpl, activityRetainedCImpl, savedStateHandle, viewModelLifecycle);
    }
  }

  // Builds a service component, parented directly by the singleton component with no activity
  // levels in between.
  private static final class ServiceCBuilder implements VeltatoApplication_HiltComponents.ServiceC.Builder {
    private final SingletonCImpl singletonCImpl;

    private Service service;

    private ServiceCBuilder(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;
    }

    @Override
    public ServiceCBuilder service(Service service) {
      this.service = Preconditions.checkNotNull(service);
      return this;
    }

    @Override
    public VeltatoApplication_HiltComponents.ServiceC build() {
      Preconditions.checkBuilderRequirement(service, Service.class);
      return new ServiceCImpl(singletonCImpl, service);
    }
  }

  // Component for views inside fragments; it defines no bindings or inject methods of its own and
  // only keeps references to its ancestors.
  private static final class ViewWithFragmentCImpl extends VeltatoApplication_HiltComponents.ViewWithFragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl;

    private final ViewWithFragmentCImpl viewWithFragmentCImpl = this;

    private ViewWithFragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        FragmentCImpl fragmentCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;
      this.fragmentCImpl = fragmentCImpl;


    }
  }

  // Fragment-level component: it forwards view model factory requests to its activity and performs
  // member injection for the fragments that declare injected fields, always pulling those
  // singletons from SingletonCImpl.
  private static final class FragmentCImpl extends VeltatoApplication_HiltComponents.FragmentC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final FragmentCImpl fragmentCImpl = this;

    private FragmentCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, ActivityCImpl activityCImpl,
        Fragment fragmentParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }

    /**
     * Reuses the activity's factory so a fragment's view models are resolved against the same key
     * set and retained component as its host activity's; each call still builds a new factory
     * object.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return activityCImpl.getHiltInternalFactoryFactory();
    }

    /**
     * Passes along this fragment component as well, so the new view component gets every ancestor,
     * including its fragment.
     */
    @Override
    public ViewWithFragmentComponentBuilder viewWithFragmentComponentBuilder() {
      return new ViewWithFragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl, fragmentCImpl);
    }

    /**
     * Each public inject method forwards to a private helper ending in 2 that sets fields and
     * returns the instance; the returned value is ignored at this level.
     */
    @Override
    public void injectSignInFragment(SignInFragment signInFragment) {
      injectSignInFragment2(signInFragment);
    }

    @Override
    public void injectCommunityFragment(CommunityFragment communityFragment) {
      injectCommunityFragment2(communityFragment);
    }

    @Override
    public void injectCameraFragment(CameraFragment cameraFragment) {
      injectCameraFragment2(cameraFragment);
    }

    @Override
    public void injectHomeFragment(HomeFragment homeFragment) {
      injectHomeFragment2(homeFragment);
    }

    @Override
    public void injectNavigatorMapDownloaderFragment(
        NavigatorMapDownloaderFragment navigatorMapDownloaderFragment) {
      injectNavigatorMapDownloaderFragment2(navigatorMapDownloaderFragment);
    }

    @Override
    public void injectNavigatorMapDownloaderListFragment(
        NavigatorMapDownloaderListFragment navigatorMapDownloaderListFragment) {
      injectNavigatorMapDownloaderListFragment2(navigatorMapDownloaderListFragment);
    }

    @Override
    public void injectSosFallEventFragment(SosFallEventFragment sosFallEventFragment) {
      injectSosFallEventFragment2(sosFallEventFragment);
    }

    @Override
    public void injectDeleteAccountFragment(DeleteAccountFragment deleteAccountFragment) {
      injectDeleteAccountFragment2(deleteAccountFragment);
    }

    @Override
    public void injectVehicleListFragment(VehicleListFragment vehicleListFragment) {
      injectVehicleListFragment2(vehicleListFragment);
    }

    @Override
    public void injectConnectionVehicleSaveFragment(
        ConnectionVehicleSaveFragment connectionVehicleSaveFragment) {
      injectConnectionVehicleSaveFragment2(connectionVehicleSaveFragment);
    }

    @Override
    public void injectStatisticsFragment(StatisticsFragment statisticsFragment) {
      injectStatisticsFragment2(statisticsFragment);
    }

    /**
     * This and each following public inject method in the class has an empty body: these fragment
     * types receive no fields from this component, so calling them changes nothing on the
     * fragment.
     */
    @Override
    public void injectAuthenticationFragment(AuthenticationFragment authenticationFragment) {
    }

    @Override
    public void injectBackupDataFragment(BackupDataFragment backupDataFragment) {
    }

    @Override
    public void injectDealerLocatorFragment(DealerLocatorFragment dealerLocatorFragment) {
    }

    @Override
    public void injectEditRouteFragment(EditRouteFragment editRouteFragment) {
    }

    @Override
    public void injectFeatureCatalogFragment(FeatureCatalogFragment featureCatalogFragment) {
    }

    @Override
    public void injectFeaturePurchaseDetailFragment(
        FeaturePurchaseDetailFragment featurePurchaseDetailFragment) {
    }

    @Override
    public void injectFeaturePurchaseProcessFragment(
        FeaturePurchaseProcessFragment featurePurchaseProcessFragment) {
    }

    @Override
    public void injectGpxRoutesFragment(GpxRoutesFragment gpxRoutesFragment) {
    }

    @Override
    public void injectHomeMenuFragment(HomeMenuFragment homeMenuFragment) {
    }

    @Override
    public void injectHomeReminderFragment(HomeReminderFragment homeReminderFragment) {
    }

    @Override
    public void injectImportRouteFragment(ImportRouteFragment importRouteFragment) {
    }

    @Override
    public void injectLockUnlockWidgetFragment(LockUnlockWidgetFragment lockUnlockWidgetFragment) {
    }

    @Override
    public void injectMapDetailFragment(MapDetailFragment mapDetailFragment) {
    }

    @Override
    public void injectNavigatorLicenseDetailFragment(
        NavigatorLicenseDetailFragment navigatorLicenseDetailFragment) {
    }

    @Override
    public void injectNavigatorPurchaseFragment(NavigatorPurchaseFragment navigatorPurchaseFragment) {
    }

    @Override
    public void injectNavigatorSettingsActivity_NavigatorSettingFragment(
        NavigatorSettingsActivity.NavigatorSettingFragment navigatorSettingFragment) {
    }

    @Override
    public void injectNavigatorSettingsLanguageActivity_LanguagesFragment(
        NavigatorSettingsLanguageActivity.LanguagesFragment languagesFragment) {
    }

    @Override
    public void injectNavigatorWidgetFragment(NavigatorWidgetFragment navigatorWidgetFragment) {
    }

    @Override
    public void injectRestoreDataFragment(RestoreDataFragment restoreDataFragment) {
    }

    @Override
    public void injectSettingsFragment(SettingsFragment settingsFragment) {
    }

    @Override
    public void injectSosContactFragment(SosContactFragment sosContactFragment) {
    }

    @Override
    public void injectSosFragment(SosFragment sosFragment) {
    }

    @Override
    public void injectSosReceivedEventFragment(SosReceivedEventFragment sosReceivedEventFragment) {
    }

    @Override
    public void injectSosRequestFragment(SosRequestFragment sosRequestFragment) {
    }

    @Override
    public void injectSosSentEventFragment(SosSentEventFragment sosSentEventFragment) {
    }

    @Override
    public void injectSosSetAsPrimaryContactFragment(
        SosSetAsPrimaryContactFragment sosSetAsPrimaryContactFragment) {
    }

    @Override
    public void injectSosTutorialFragment(SosTutorialFragment sosTutorialFragment) {
    }

    @Override
    public void injectSosWidgetFragment(SosWidgetFragment sosWidgetFragment) {
    }

    @Override
    public void injectTutorialBackupBottomSheetDialogFragment(
        TutorialBackupBottomSheetDialogFragment tutorialBackupBottomSheetDialogFragment) {
    }

    @Override
    public void injectTutorialBackupFragment(TutorialBackupFragment tutorialBackupFragment) {
    }

    /**
     * Reads bindAppPermissionManagerProvider, a DoubleCheck-wrapped provider, so every fragment
     * and activity injected with an AppPermissionManager gets the same AppPermissionManagerImpl
     * instance.
     */
    private CommunityFragment injectCommunityFragment2(CommunityFragment instance) {
      CommunityFragment_MembersInjector.injectAppPermissionManager(instance, singletonCImpl.bindAppPermissionManagerProvider.get());
      return instance;
    }

    /**
     * Sets the permission manager before the SOS manager; the first call to
     * provideSosManagerProvider.get() anywhere in the app builds the SOS repository, its Retrofit
     * stack, the database and the SOS observer as a side effect.
     */
    private HomeFragment injectHomeFragment2(HomeFragment instance) {
      HomeFragment_MembersInjector.injectAppPermissionManager(instance, singletonCImpl.bindAppPermissionManagerProvider.get());
      HomeFragment_MembersInjector.injectSosManager(instance, singletonCImpl.provideSosManagerProvider.get());
      return instance;
    }

    /**
     * A sign-in fragment reaches two separate backends: the SOS manager and the HDS manager, whose
     * HTTP stacks are independent and each built once per graph.
     */
    private SignInFragment injectSignInFragment2(SignInFragment instance) {
      SignInFragment_MembersInjector.injectSosManager(instance, singletonCImpl.provideSosManagerProvider.get());
      SignInFragment_MembersInjector.injectHdsManager(instance, singletonCImpl.provideHdsManagerProvider.get());
      return instance;
    }

    private CameraFragment injectCameraFragment2(CameraFragment instance) {
      CameraFragment_MembersInjector.injectAppPermissionManager(instance, singletonCImpl.bindAppPermissionManagerProvider.get());
      return instance;
    }

    /**
     * Both map downloader fragments read offlineMapManagerProvider, a scoped provider, so they
     * work on one shared OfflineMapManager.
     */
    private NavigatorMapDownloaderFragment injectNavigatorMapDownloaderFragment2(
        NavigatorMapDownloaderFragment instance) {
      NavigatorMapDownloaderFragment_MembersInjector.injectOfflineMapManager(instance, singletonCImpl.offlineMapManagerProvider.get());
      return instance;
    }

    private NavigatorMapDownloaderListFragment injectNavigatorMapDownloaderListFragment2(
        NavigatorMapDownloaderListFragment instance) {
      NavigatorMapDownloaderListFragment_MembersInjector.injectOfflineMapManager(instance, singletonCImpl.offlineMapManagerProvider.get());
      return instance;
    }

    /**
     * Receives the same SosObserverManager that is injected into the application and
     * VehicleService, because sosObserverManagerProvider resolves through a DelegateFactory to one
     * DoubleCheck provider.
     */
    private SosFallEventFragment injectSosFallEventFragment2(SosFallEventFragment instance) {
      SosFallEventFragment_MembersInjector.injectSosObserverManager(instance, singletonCImpl.sosObserverManagerProvider.get());
      return instance;
    }

    private ConnectionVehicleSaveFragment injectConnectionVehicleSaveFragment2(
        ConnectionVehicleSaveFragment instance) {
      ConnectionVehicleSaveFragment_MembersInjector.injectAppPermissionManager(instance, singletonCImpl.bindAppPermissionManagerProvider.get());
      return instance;
    }

    private DeleteAccountFragment injectDeleteAccountFragment2(DeleteAccountFragment instance) {
      DeleteAccountFragment_MembersInjector.injectSosManager(instance, singletonCImpl.provideSosManagerProvider.get());
      return instance;
    }

    private StatisticsFragment injectStatisticsFragment2(StatisticsFragment instance) {
      StatisticsFragment_MembersInjector.injectAppPermissionManager(instance, singletonCImpl.bindAppPermissionManagerProvider.get());
      return instance;
    }

    private VehicleListFragment injectVehicleListFragment2(VehicleListFragment instance) {
      VehicleListFragment_MembersInjector.injectAppPermissionManager(instance, singletonCImpl.bindAppPermissionManagerProvider.get());
      return instance;
    }
  }

  // Component for views attached to activities; like the view-with-fragment component it holds
  // ancestors only and declares no bindings.
  private static final class ViewCImpl extends VeltatoApplication_HiltComponents.ViewC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl;

    private final ViewCImpl viewCImpl = this;

    private ViewCImpl(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
        ActivityCImpl activityCImpl, View viewParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;
      this.activityCImpl = activityCImpl;


    }
  }

  // Activity-level component: it is the source of the view model factory and key set, creates
  // fragment and view child components, and injects the activities that declare fields.
  private static final class ActivityCImpl extends VeltatoApplication_HiltComponents.ActivityC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ActivityCImpl activityCImpl = this;

    private ActivityCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, Activity activityParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;


    }

    /**
     * Combines the set of allowed view model keys with a fresh ViewModelCBuilder for this
     * activity's retained component; Hilt's factory consults the keys to decide which view model
     * classes to create through the graph, and the builder produces the ViewModelCImpl that
     * supplies them.
     */
    @Override
    public DefaultViewModelFactories.InternalFactoryFactory getHiltInternalFactoryFactory() {
      return DefaultViewModelFactories_InternalFactoryFactory_Factory.newInstance(getViewModelKeys(), new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl));
    }

    /**
     * Lists every view model class this graph can create, 25 in all, as a map whose values are all
     * true; a class absent here is left to the delegate factory even if ViewModelCImpl has a
     * provider for it.
     */
    @Override
    public Map<Class<?>, Boolean> getViewModelKeys() {
      // Each KeyModule provide() call contributes one key string; ImmutableSet.of collects them
      // and Maps.asMap views the set as a map where key -> true gives every entry the value true.
      // LazyClassKeyMap then lets callers look up by Class while the map holds only class name
      // strings, so the ViewModel classes need not be loaded to build it. Adding a view model
      // means adding its key here and its entry in getHiltViewModelMap.
      return LazyClassKeyMap.of(Maps.asMap(ImmutableSet.<String>of(BackupDataViewModel_HiltModules_KeyModule_ProvideFactory.provide(), DealerLocatorViewModel_HiltModules_KeyModule_ProvideFactory.provide(), EditRouteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FeatureCatalogViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FeaturePurchaseDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), FeaturePurchaseProcessViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GpxNavigatorViewModel_HiltModules_KeyModule_ProvideFactory.provide(), GpxRoutesViewModel_HiltModules_KeyModule_ProvideFactory.provide(), ImportRouteViewModel_HiltModules_KeyModule_ProvideFactory.provide(), MapDetailViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NavigatorLicenseRedirectViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NavigatorLicenseViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NavigatorPurchaseViewModel_HiltModules_KeyModule_ProvideFactory.provide(), NavigatorWidgetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), RestoreDataViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SosContactViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SosFallEventViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SosHomeViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SosReceivedEventViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SosRequestViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SosSentEventViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SosSetAsPrimaryContactViewModel_HiltModules_KeyModule_ProvideFactory.provide(), SosWidgetViewModel_HiltModules_KeyModule_ProvideFactory.provide(), UserViewModel_HiltModules_KeyModule_ProvideFactory.provide(), VehicleFeaturesViewModel_HiltModules_KeyModule_ProvideFactory.provide()), key -> true));
    }

    /**
     * Gives direct access to a new view model builder over the same singleton and retained
     * components that getHiltInternalFactoryFactory uses.
     */
    @Override
    public ViewModelComponentBuilder getViewModelComponentBuilder() {
      return new ViewModelCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public FragmentComponentBuilder fragmentComponentBuilder() {
      // Hands the new fragment component this activity component together with its parents; each
      // call returns a new builder.
      return new FragmentCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    @Override
    public ViewComponentBuilder viewComponentBuilder() {
      return new ViewCBuilder(singletonCImpl, activityRetainedCImpl, activityCImpl);
    }

    /**
     * Same forwarding pattern as the fragment component: public inject methods call private
     * helpers that set the fields.
     */
    @Override
    public void injectHomeActivity(HomeActivity homeActivity) {
      injectHomeActivity2(homeActivity);
    }

    @Override
    public void injectNavigatorActivity(NavigatorActivity navigatorActivity) {
      injectNavigatorActivity2(navigatorActivity);
    }

    @Override
    public void injectSosTutorialActivity(SosTutorialActivity sosTutorialActivity) {
      injectSosTutorialActivity2(sosTutorialActivity);
    }

    @Override
    public void injectSplashActivity(SplashActivity splashActivity) {
      injectSplashActivity2(splashActivity);
    }

    /**
     * From here to the last public inject method the bodies are empty, so these activities receive
     * nothing from this component.
     */
    @Override
    public void injectAuthenticationActivity(AuthenticationActivity authenticationActivity) {
    }

    @Override
    public void injectDealerLocatorActivity(DealerLocatorActivity dealerLocatorActivity) {
    }

    @Override
    public void injectGpxActivity(GpxActivity gpxActivity) {
    }

    @Override
    public void injectNavigatorLicenseDetailActivity(
        NavigatorLicenseDetailActivity navigatorLicenseDetailActivity) {
    }

    @Override
    public void injectNavigatorMapDownloadActivity(
        NavigatorMapDownloadActivity navigatorMapDownloadActivity) {
    }

    @Override
    public void injectNavigatorPurchaseActivity(
        NavigatorPurchaseActivity navigatorPurchaseActivity) {
    }

    @Override
    public void injectNavigatorSettingsActivity(NavigatorSettingsActivity navigatorSettingsActivity) {
    }

    @Override
    public void injectNavigatorSettingsLanguageActivity(
        NavigatorSettingsLanguageActivity navigatorSettingsLanguageActivity) {
    }

    @Override
    public void injectPairingActivity(PairingActivity pairingActivity) {
    }

    @Override
    public void injectPhotoActivity(PhotoActivity photoActivity) {
    }

    @Override
    public void injectRestoreDataActivity(RestoreDataActivity restoreDataActivity) {
    }

    @Override
    public void injectSettingsActivity(SettingsActivity settingsActivity) {
    }

    @Override
    public void injectSosContactActivity(SosContactActivity sosContactActivity) {
    }

    @Override
    public void injectSosEventActivity(SosEventActivity sosEventActivity) {
    }

    @Override
    public void injectTutorialBackupActivity(TutorialBackupActivity tutorialBackupActivity) {
    }

    @Override
    public void injectVehicleDetailActivity(VehicleDetailActivity vehicleDetailActivity) {
    }

    @Override
    public void injectVehicleFeaturesActivity(VehicleFeaturesActivity vehicleFeaturesActivity) {
    }

    /**
     * Injects three singletons in a fixed order: permission manager, SOS manager, then HDS
     * manager. When HomeActivity is the first consumer, this order decides which of those
     * singleton chains is constructed first.
     */
    private HomeActivity injectHomeActivity2(HomeActivity instance) {
      HomeActivity_MembersInjector.injectAppPermissionManager(instance, singletonCImpl.bindAppPermissionManagerProvider.get());
      HomeActivity_MembersInjector.injectSosManager(instance, singletonCImpl.provideSosManagerProvider.get());
      HomeActivity_MembersInjector.injectHdsManager(instance, singletonCImpl.provideHdsManagerProvider.get());
      return instance;
    }

    /**
     * NavigatorActivity reads bindRouteManagerProvider, the same scoped binding used by the view
     * models in cases 2, 6, 7 and 8 of ViewModelCImpl, so all of them work with one
     * RouteManagerImpl.
     */
    private NavigatorActivity injectNavigatorActivity2(NavigatorActivity instance) {
      NavigatorActivity_MembersInjector.injectRouteManager(instance, singletonCImpl.bindRouteManagerProvider.get());
      NavigatorActivity_MembersInjector.injectAppPermissionManager(instance, singletonCImpl.bindAppPermissionManagerProvider.get());
      return instance;
    }

    private SosTutorialActivity injectSosTutorialActivity2(SosTutorialActivity instance) {
      SosTutorialActivity_MembersInjector.injectAppPermissionManager(instance, singletonCImpl.bindAppPermissionManagerProvider.get());
      return instance;
    }

    /**
     * The splash screen needs only the HDS manager; if it is the first consumer, this call
     * constructs the HDS repository, API, Retrofit and OkHttp client chain.
     */
    private SplashActivity injectSplashActivity2(SplashActivity instance) {
      SplashActivity_MembersInjector.injectHdsManager(instance, singletonCImpl.provideHdsManagerProvider.get());
      return instance;
    }
  }

  // View model component: its builder supplies a SavedStateHandle and lifecycle, and its providers
  // construct view models from singleton dependencies. These providers are not wrapped in
  // DoubleCheck, so each get call builds a new view model.
  private static final class ViewModelCImpl extends VeltatoApplication_HiltComponents.ViewModelC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl;

    private final ViewModelCImpl viewModelCImpl = this;

    /**
     * One unscoped provider per view model, each a SwitchingProvider whose id selects its case in
     * get(); they are typed by class, and getHiltViewModelMap widens them to Provider of
     * ViewModel.
     */
    private Provider<BackupDataViewModel> backupDataViewModelProvider;

    private Provider<DealerLocatorViewModel> dealerLocatorViewModelProvider;

    private Provider<EditRouteViewModel> editRouteViewModelProvider;

    private Provider<FeatureCatalogViewModel> featureCatalogViewModelProvider;

    private Provider<FeaturePurchaseDetailViewModel> featurePurchaseDetailViewModelProvider;

    private Provider<FeaturePurchaseProcessViewModel> featurePurchaseProcessViewModelProvider;

    private Provider<GpxNavigatorViewModel> gpxNavigatorViewModelProvider;

    private Provider<GpxRoutesViewModel> gpxRoutesViewModelProvider;

    private Provider<ImportRouteViewModel> importRouteViewModelProvider;

    private Provider<MapDetailViewModel> mapDetailViewModelProvider;

    private Provider<NavigatorLicenseRedirectViewModel> navigatorLicenseRedirectViewModelProvider;

    private Provider<NavigatorLicenseViewModel> navigatorLicenseViewModelProvider;

    private Provider<NavigatorPurchaseViewModel> navigatorPurchaseViewModelProvider;

    private Provider<NavigatorWidgetViewModel> navigatorWidgetViewModelProvider;

    private Provider<RestoreDataViewModel> restoreDataViewModelProvider;

    private Provider<SosContactViewModel> sosContactViewModelProvider;

    private Provider<SosFallEventViewModel> sosFallEventViewModelProvider;

    private Provider<SosHomeViewModel> sosHomeViewModelProvider;

    private Provider<SosReceivedEventViewModel> sosReceivedEventViewModelProvider;

    private Provider<SosRequestViewModel> sosRequestViewModelProvider;

    private Provider<SosSentEventViewModel> sosSentEventViewModelProvider;

    private Provider<SosSetAsPrimaryContactViewModel> sosSetAsPrimaryContactViewModelProvider;

    private Provider<SosWidgetViewModel> sosWidgetViewModelProvider;

    private Provider<UserViewModel> userViewModelProvider;

    private Provider<VehicleFeaturesViewModel> vehicleFeaturesViewModelProvider;

    private ViewModelCImpl(SingletonCImpl singletonCImpl,
        ActivityRetainedCImpl activityRetainedCImpl, SavedStateHandle savedStateHandleParam,
        ViewModelLifecycle viewModelLifecycleParam) {
      this.singletonCImpl = singletonCImpl;
      this.activityRetainedCImpl = activityRetainedCImpl;

      // Runs after the ancestor fields are assigned, because initialize passes singletonCImpl and
      // activityRetainedCImpl from those fields into every SwitchingProvider; calling it first
      // would hand each provider null ancestors.
      initialize(savedStateHandleParam, viewModelLifecycleParam);

    }

    /**
     * Unscoped: each call makes a new BluetoothConnectionRestorer around the singleton VehicleDao,
     * so every RestoreDataViewModel gets its own restorer while all of them share one DAO.
     */
    private BluetoothConnectionRestorer bluetoothConnectionRestorer() {
      return new BluetoothConnectionRestorer(singletonCImpl.provideVehicleDaoProvider.get());
    }

    /**
     * Assigns ids 0 through 24 in field order; each number passed here must equal the case in
     * SwitchingProvider.get that constructs the matching class, otherwise get returns the wrong
     * type and the caller fails with a ClassCastException, or get throws AssertionError for an id
     * with no case.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final SavedStateHandle savedStateHandleParam,
        final ViewModelLifecycle viewModelLifecycleParam) {
      // For example id 0 sends this provider to case 0, which builds BackupDataViewModel from the
      // shared BackupDataManager and an IO dispatcher.
      this.backupDataViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 0);
      this.dealerLocatorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 1);
      this.editRouteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 2);
      this.featureCatalogViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 3);
      this.featurePurchaseDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 4);
      this.featurePurchaseProcessViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 5);
      this.gpxNavigatorViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 6);
      this.gpxRoutesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 7);
      this.importRouteViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 8);
      this.mapDetailViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 9);
      this.navigatorLicenseRedirectViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 10);
      this.navigatorLicenseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 11);
      this.navigatorPurchaseViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 12);
      this.navigatorWidgetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 13);
      this.restoreDataViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 14);
      this.sosContactViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 15);
      this.sosFallEventViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 16);
      this.sosHomeViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 17);
      this.sosReceivedEventViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 18);
      this.sosRequestViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 19);
      this.sosSentEventViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 20);
      this.sosSetAsPrimaryContactViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 21);
      this.sosWidgetViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 22);
      this.userViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 23);
      this.vehicleFeaturesViewModelProvider = new SwitchingProvider<>(singletonCImpl, activityRetainedCImpl, viewModelCImpl, 24);
    }

    /**
     * Maps each view model class name to its provider; the expected size of 25 matches the 25
     * providers. Keys are plain strings and must equal the fully qualified class name exactly,
     * since LazyClassKeyMap resolves a Class lookup by its name; a misspelt key would leave that
     * view model unreachable through this map.
     */
    @Override
    public Map<Class<?>, Provider<ViewModel>> getHiltViewModelMap() {
      // The raw Provider casts widen each typed provider to Provider of ViewModel and rely on
      // every listed class being a ViewModel; ImmutableMap's builder throws
      // IllegalArgumentException on build if the same name was put twice.
      return LazyClassKeyMap.of(ImmutableMap.<String, Provider<ViewModel>>builderWithExpectedSize(25).put("com.veltato.bike.ui.settings.backup.backup.BackupDataViewModel", ((Provider) backupDataViewModelProvider)).put("com.veltato.bike.ui.maps.dealerlocator.DealerLocatorViewModel", ((Provider) dealerLocatorViewModelProvider)).put("com.veltato.bike.ui.navigator.gpx.editroute.EditRouteViewModel", ((Provider) editRouteViewModelProvider)).put("com.veltato.bike.ui.vehicle.features.catalog.FeatureCatalogViewModel", ((Provider) featureCatalogViewModelProvider)).put("com.veltato.bike.ui.vehicle.features.purchase.detail.FeaturePurchaseDetailViewModel", ((Provider) featurePurchaseDetailViewModelProvider)).put("com.veltato.bike.ui.vehicle.features.purchase.process.FeaturePurchaseProcessViewModel", ((Provider) featurePurchaseProcessViewModelProvider)).put("com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel", ((Provider) gpxNavigatorViewModelProvider)).put("com.veltato.bike.ui.navigator.gpx.routes.GpxRoutesViewModel", ((Provider) gpxRoutesViewModelProvider)).put("com.veltato.bike.ui.navigator.gpx.importroute.ImportRouteViewModel", ((Provider) importRouteViewModelProvider)).put("com.veltato.bike.ui.maps.detail.MapDetailViewModel", ((Provider) mapDetailViewModelProvider)).put("com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel", ((Provider) navigatorLicenseRedirectViewModelProvider)).put("com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel", ((Provider) navigatorLicenseViewModelProvider)).put("com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseViewModel", ((Provider) navigatorPurchaseViewModelProvider)).put("com.veltato.bike.ui.navigator.widget.NavigatorWidgetViewModel", ((Provider) navigatorWidgetViewModelProvider)).put("com.veltato.bike.ui.settings.backup.restore.RestoreDataViewModel", ((Provider) restoreDataViewModelProvider)).put("com.veltato.bike.ui.sos.contact.SosContactViewModel", ((Provider) sosContactViewModelProvider)).put("com.veltato.bike.ui.sos.fallevent.SosFallEventViewModel", ((Provider) sosFallEventViewModelProvider)).put("com.veltato.bike.ui.home.viewmodel.SosHomeViewModel", ((Provider) sosHomeViewModelProvider)).put("com.veltato.bike.ui.sos.receivedevent.SosReceivedEventViewModel", ((Provider) sosReceivedEventViewModelProvider)).put("com.veltato.bike.ui.sos.request.SosRequestViewModel", ((Provider) sosRequestViewModelProvider)).put("com.veltato.bike.ui.sos.sentevent.SosSentEventViewModel", ((Provider) sosSentEventViewModelProvider)).put("com.veltato.bike.ui.sos.setasprimary.SosSetAsPrimaryContactViewModel", ((Provider) sosSetAsPrimaryContactViewModelProvider)).put("com.veltato.bike.ui.sos.widget.SosWidgetViewModel", ((Provider) sosWidgetViewModelProvider)).put("com.veltato.bike.ui.user.UserViewModel", ((Provider) userViewModelProvider)).put("com.veltato.bike.ui.vehicle.features.VehicleFeaturesViewModel", ((Provider) vehicleFeaturesViewModelProvider)).build());
    }

    /**
     * No view model here uses assisted injection, so the assisted map is empty, wrapped the same
     * way as the other maps.
     */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
      return LazyClassKeyMap.of(ImmutableMap.<String, Object>of());
    }

    /**
     * One class serves all 25 view model bindings by switching on id instead of using one class
     * per binding. It keeps the ancestors needed to reach singleton providers and the
     * view-model-level helper bluetoothConnectionRestorer.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final ViewModelCImpl viewModelCImpl;

      /**
       * Fixed at construction; the valid values are 0 through 24.
       */
      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl,
          ActivityRetainedCImpl activityRetainedCImpl, ViewModelCImpl viewModelCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.viewModelCImpl = viewModelCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Every case reads singleton providers at call time, so the dependencies a view model
        // receives are graph-wide instances; only the view model itself and any helper built
        // inline are new per call.
        switch (id) {
          case 0: // com.veltato.bike.ui.settings.backup.backup.BackupDataViewModel 
          // DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher() is called directly
          // on every construction rather than through a scoped provider, so any reuse of the
          // dispatcher depends on that module method.
          return (T) new BackupDataViewModel(singletonCImpl.bindBackupDataManagerProvider.get(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 1: // com.veltato.bike.ui.maps.dealerlocator.DealerLocatorViewModel 
          return (T) new DealerLocatorViewModel(singletonCImpl.bindDealerManagerProvider.get(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 2: // com.veltato.bike.ui.navigator.gpx.editroute.EditRouteViewModel 
          return (T) new EditRouteViewModel(singletonCImpl.bindRouteManagerProvider.get(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 3: // com.veltato.bike.ui.vehicle.features.catalog.FeatureCatalogViewModel 
          // FeatureCatalogViewModel and FeaturePurchaseProcessViewModel both reach the same
          // UnlockFeatureManagerImpl through bindUnlockFeatureManagerProvider.
          return (T) new FeatureCatalogViewModel(singletonCImpl.bindUnlockFeatureManagerProvider.get());

          case 4: // com.veltato.bike.ui.vehicle.features.purchase.detail.FeaturePurchaseDetailViewModel 
          // Takes no constructor arguments, like MapDetailViewModel and VehicleFeaturesViewModel,
          // so creating it touches no other part of the graph.
          return (T) new FeaturePurchaseDetailViewModel();

          case 5: // com.veltato.bike.ui.vehicle.features.purchase.process.FeaturePurchaseProcessViewModel 
          // Three singletons: the shared V85TTMockupDataService, which is also the instance
          // UnlockFeatureManagerImpl holds, the unlock feature manager, and the brand string
          // derived from the application Context.
          return (T) new FeaturePurchaseProcessViewModel(singletonCImpl.v85TTMockupDataServiceProvider.get(), singletonCImpl.bindUnlockFeatureManagerProvider.get(), singletonCImpl.provideBrandProvider.get());

          case 6: // com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel 
          return (T) new GpxNavigatorViewModel(singletonCImpl.bindRouteManagerProvider.get(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 7: // com.veltato.bike.ui.navigator.gpx.routes.GpxRoutesViewModel 
          return (T) new GpxRoutesViewModel(singletonCImpl.bindRouteManagerProvider.get());

          case 8: // com.veltato.bike.ui.navigator.gpx.importroute.ImportRouteViewModel 
          return (T) new ImportRouteViewModel(singletonCImpl.bindRouteManagerProvider.get());

          case 9: // com.veltato.bike.ui.maps.detail.MapDetailViewModel 
          return (T) new MapDetailViewModel();

          case 10: // com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel 
          // The view models in cases 10 to 13, plus the two SOS event view models in cases 18 and
          // 20, all share one NavigatorLicenseManagerImpl.
          return (T) new NavigatorLicenseRedirectViewModel(singletonCImpl.bindNavigatorLicenseManagerProvider.get(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 11: // com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel 
          return (T) new NavigatorLicenseViewModel(singletonCImpl.bindNavigatorLicenseManagerProvider.get(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 12: // com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseViewModel 
          return (T) new NavigatorPurchaseViewModel(singletonCImpl.bindNavigatorLicenseManagerProvider.get(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 13: // com.veltato.bike.ui.navigator.widget.NavigatorWidgetViewModel 
          return (T) new NavigatorWidgetViewModel(singletonCImpl.bindNavigatorLicenseManagerProvider.get());

          case 14: // com.veltato.bike.ui.settings.backup.restore.RestoreDataViewModel 
          // Calls back into viewModelCImpl for a new BluetoothConnectionRestorer and passes the
          // shared BackupDataManager; the restorer and the manager are given the same VehicleDao
          // instance.
          return (T) new RestoreDataViewModel(singletonCImpl.bindBackupDataManagerProvider.get(), viewModelCImpl.bluetoothConnectionRestorer(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());

          case 15: // com.veltato.bike.ui.sos.contact.SosContactViewModel 
          // Receives the application Context from the ApplicationContextModule supplied to the
          // builder, the same Context every singleton here is given.
          return (T) new SosContactViewModel(singletonCImpl.provideSosManagerProvider.get(), ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 16: // com.veltato.bike.ui.sos.fallevent.SosFallEventViewModel 
          // Also takes the notification manager, the same instance each SOSFallReportWorker
          // receives in case 14 of SingletonCImpl.
          return (T) new SosFallEventViewModel(singletonCImpl.provideSosManagerProvider.get(), singletonCImpl.provideSosNotificationManagerProvider.get());

          case 17: // com.veltato.bike.ui.home.viewmodel.SosHomeViewModel 
          // Cases 15 through 22 all take the shared SosManager; whichever of them is built first,
          // if nothing else has asked yet, triggers construction of the whole SOS stack including
          // the observer.
          return (T) new SosHomeViewModel(singletonCImpl.provideSosManagerProvider.get());

          case 18: // com.veltato.bike.ui.sos.receivedevent.SosReceivedEventViewModel 
          // The received and sent event view models both take the license manager alongside the
          // SOS manager.
          return (T) new SosReceivedEventViewModel(singletonCImpl.provideSosManagerProvider.get(), singletonCImpl.bindNavigatorLicenseManagerProvider.get());

          case 19: // com.veltato.bike.ui.sos.request.SosRequestViewModel 
          return (T) new SosRequestViewModel(singletonCImpl.provideSosManagerProvider.get());

          case 20: // com.veltato.bike.ui.sos.sentevent.SosSentEventViewModel 
          return (T) new SosSentEventViewModel(singletonCImpl.provideSosManagerProvider.get(), singletonCImpl.bindNavigatorLicenseManagerProvider.get());

          case 21: // com.veltato.bike.ui.sos.setasprimary.SosSetAsPrimaryContactViewModel 
          return (T) new SosSetAsPrimaryContactViewModel(singletonCImpl.provideSosManagerProvider.get());

          case 22: // com.veltato.bike.ui.sos.widget.SosWidgetViewModel 
          return (T) new SosWidgetViewModel(singletonCImpl.provideSosManagerProvider.get());

          case 23: // com.veltato.bike.ui.user.UserViewModel 
          // UserViewModel is the only consumer in this graph of provideUserRepositoryProvider,
          // whose first get builds the user Retrofit stack of cases 42 to 44 in SingletonCImpl.
          return (T) new UserViewModel(singletonCImpl.provideUserRepositoryProvider.get());

          case 24: // com.veltato.bike.ui.vehicle.features.VehicleFeaturesViewModel 
          return (T) new VehicleFeaturesViewModel();

          // Reached only for an id outside 0 to 24; the id is carried in the AssertionError
          // message.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Retained component: in Hilt it outlives activity recreation and owns one
  // ActivityRetainedLifecycle; it creates activity components and is the parent passed to view
  // model components.
  private static final class ActivityRetainedCImpl extends VeltatoApplication_HiltComponents.ActivityRetainedC {
    private final SingletonCImpl singletonCImpl;

    private final ActivityRetainedCImpl activityRetainedCImpl = this;

    /**
     * Scoped to this retained component; every getActivityRetainedLifecycle call on the same
     * instance returns one lifecycle object.
     */
    private Provider<ActivityRetainedLifecycle> provideActivityRetainedLifecycleProvider;

    private ActivityRetainedCImpl(SingletonCImpl singletonCImpl) {
      this.singletonCImpl = singletonCImpl;

      // initialize passes activityRetainedCImpl, set by its field initializer, and singletonCImpl,
      // assigned just above, so it must run after that assignment.
      initialize();

    }

    @SuppressWarnings("unchecked")
    private void initialize() {
      // DoubleCheck lets only the first get call run the factory; later calls, from any thread,
      // get the cached lifecycle.
      this.provideActivityRetainedLifecycleProvider = DoubleCheck.provider(new SwitchingProvider<ActivityRetainedLifecycle>(singletonCImpl, activityRetainedCImpl, 0));
    }

    @Override
    public ActivityComponentBuilder activityComponentBuilder() {
      return new ActivityCBuilder(singletonCImpl, activityRetainedCImpl);
    }

    @Override
    public ActivityRetainedLifecycle getActivityRetainedLifecycle() {
      // The first call creates the lifecycle through case 0; later calls return that same object.
      return provideActivityRetainedLifecycleProvider.get();
    }

    /**
     * Switching provider with a single binding; the constructor receives only id 0 in this class.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final ActivityRetainedCImpl activityRetainedCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, ActivityRetainedCImpl activityRetainedCImpl,
          int id) {
        this.singletonCImpl = singletonCImpl;
        this.activityRetainedCImpl = activityRetainedCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        switch (id) {
          case 0: // dagger.hilt.android.ActivityRetainedLifecycle 
          // Delegates to Hilt's lifecycle module factory, which takes no arguments; the
          // DoubleCheck wrapper in initialize makes it run once per retained component.
          return (T) ActivityRetainedComponentManager_LifecycleModule_ProvideActivityRetainedLifecycleFactory.provideActivityRetainedLifecycle();

          // Any other id throws AssertionError carrying the id.
          default: throw new AssertionError(id);
        }
      }
    }
  }

  // Service component: holds only the singleton component and injects VehicleService.
  private static final class ServiceCImpl extends VeltatoApplication_HiltComponents.ServiceC {
    private final SingletonCImpl singletonCImpl;

    private final ServiceCImpl serviceCImpl = this;

    private ServiceCImpl(SingletonCImpl singletonCImpl, Service serviceParam) {
      this.singletonCImpl = singletonCImpl;


    }

    @Override
    public void injectVehicleService(VehicleService vehicleService) {
      injectVehicleService2(vehicleService);
    }

    private VehicleService injectVehicleService2(VehicleService instance) {
      // VehicleService gets the same SosObserverManager as the application object and
      // SosFallEventFragment, since all three read sosObserverManagerProvider.
      VehicleService_MembersInjector.injectSosObserverManager(instance, singletonCImpl.sosObserverManagerProvider.get());
      return instance;
    }
  }

  // Application-wide component holding every shared binding. Its provider fields are assigned once
  // in initialize and never reassigned; child components read them through their singletonCImpl
  // reference.
  private static final class SingletonCImpl extends VeltatoApplication_HiltComponents.SingletonC {
    private final ApplicationContextModule applicationContextModule;

    private final SingletonCImpl singletonCImpl = this;

    /**
     * Each Provider field below is a DoubleCheck wrapper built at most once per graph, an unscoped
     * SwitchingProvider for an implementation class, a SingleCheck wrapper, or a DelegateFactory;
     * the six Provider of Retrofit fields are told apart only by field name.
     */
    private Provider<Gson> provideGsonProvider;

    private Provider<AppDatabase> provideDatabaseProvider;

    private Provider<SosConnectionDao> provideSosConnectionDaoProvider;

    private Provider<SosInterceptor> sosInterceptorProvider;

    private Provider<SosAuthenticator> sosAuthenticatorProvider;

    private Provider<OkHttpClient> provideSosHttpClientProvider;

    private Provider<Retrofit> provideSosRetrofitProvider;

    private Provider<SosApi> provideSosApiProvider;

    private Provider<SosRepository> provideSosRepositoryProvider;

    /**
     * Implementation providers such as this one are unscoped: calling get on them directly would
     * construct a new SosManagerImpl each time. The matching interface field,
     * provideSosManagerProvider, wraps it in DoubleCheck, so code needing the shared instance must
     * read the interface field.
     */
    private Provider<SosManagerImpl> sosManagerImplProvider;

    private Provider<SosManager> provideSosManagerProvider;

    private Provider<SosSoundAlertManagerImpl> sosSoundAlertManagerImplProvider;

    private Provider<SosSoundAlertManager> provideSosSoundAlertManagerProvider;

    private Provider<SosNotificationManagerImpl> sosNotificationManagerImplProvider;

    private Provider<SosNotificationManager> provideSosNotificationManagerProvider;

    /**
     * Holds a DelegateFactory from initialize onward; its real DoubleCheck provider is attached
     * only after the SOS manager providers exist.
     */
    private Provider<SosObserverManager> sosObserverManagerProvider;

    /**
     * Memoized with SingleCheck rather than DoubleCheck; the factory it holds captures only
     * singletonCImpl, so any instance created behaves the same.
     */
    private Provider<SOSFallReportWorker_AssistedFactory> sOSFallReportWorker_AssistedFactoryProvider;

    private Provider<UnlockFeatureAuthenticator> unlockFeatureAuthenticatorProvider;

    private Provider<Retrofit> provideUnlockAdvancedFeatureRetrofitProvider;

    private Provider<UnlockApi> provideUnlockAdvancedFeatureApiProvider;

    private Provider<UnlockFeatureRepository> provideUnlockFeatureRepositoryProvider;

    private Provider<V85TTMockupDataService> v85TTMockupDataServiceProvider;

    private Provider<UnlockFeatureManagerImpl> unlockFeatureManagerImplProvider;

    private Provider<UnlockFeatureManager> bindUnlockFeatureManagerProvider;

    private Provider<Retrofit> provideNavigatorRetrofitProvider;

    private Provider<NavigatorApi> provideNavigatorApiProvider;

    private Provider<NavigatorLicenseDao> provideNavigatorLicenseDaoProvider;

    private Provider<ReminderDao> provideReminderDaoProvider;

    private Provider<InAppConsumer> provideInAppConsumerProvider;

    private Provider<NavigatorLicenseManagerImpl> navigatorLicenseManagerImplProvider;

    private Provider<NavigatorLicenseManager> bindNavigatorLicenseManagerProvider;

    private Provider<AppPermissionManagerImpl> appPermissionManagerImplProvider;

    private Provider<AppPermissionManager> bindAppPermissionManagerProvider;

    private Provider<Retrofit> provideHDSRetrofitProvider;

    private Provider<HDSApi> provideHDSApiProvider;

    private Provider<HDSRepository> provideHDSRepositoryProvider;

    private Provider<HDSManagerImpl> hDSManagerImplProvider;

    private Provider<HDSManager> provideHdsManagerProvider;

    private Provider<GpxRouteParserImpl> gpxRouteParserImplProvider;

    private Provider<GpxRouteParser> bindGPXRouteParserProvider;

    private Provider<RouteDao> provideRouteDaoProvider;

    private Provider<RouteManagerImpl> routeManagerImplProvider;

    private Provider<RouteManager> bindRouteManagerProvider;

    private Provider<OfflineMapManager> offlineMapManagerProvider;

    /**
     * The graph's only String binding, so the field name is what identifies it as the brand value.
     */
    private Provider<String> provideBrandProvider;

    private Provider<VehicleDao> provideVehicleDaoProvider;

    private Provider<ActivityDao> provideActivityDaoProvider;

    private Provider<BackupDataManagerImpl> backupDataManagerImplProvider;

    private Provider<BackupDataManager> bindBackupDataManagerProvider;

    private Provider<Retrofit> provideDealerRetrofitProvider;

    private Provider<DealerApi> provideDealerApiProvider;

    private Provider<DealerManagerImpl> dealerManagerImplProvider;

    private Provider<DealerManager> bindDealerManagerProvider;

    private Provider<Retrofit> provideRetrofitProvider;

    private Provider<UserApi> provideUserApiProvider;

    private Provider<UserRepository> provideUserRepositoryProvider;

    /**
     * Stores the module before initialize, because case 7 and other cases read
     * singletonCImpl.applicationContextModule when they later build objects.
     */
    private SingletonCImpl(ApplicationContextModule applicationContextModuleParam) {
      this.applicationContextModule = applicationContextModuleParam;
      initialize(applicationContextModuleParam);

    }

    /**
     * Unscoped helper: builds a new SosRepositoryImpl each call, but its only caller is case 2
     * behind the scoped provideSosRepositoryProvider, so one repository exists per graph.
     */
    private SosRepositoryImpl sosRepositoryImpl() {
      return new SosRepositoryImpl(provideSosApiProvider.get(), provideSosConnectionDaoProvider.get(), provideGsonProvider.get());
    }

    /**
     * Builds a new LocationHelper on every call: once for SosManagerImpl in case 1 and once per
     * SOSFallReportWorker created by the worker factory. Each helper receives the shared
     * SosObserverManager, which is how building SosManagerImpl reaches into the observer cycle.
     */
    private LocationHelper locationHelper() {
      return new LocationHelper(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), sosObserverManagerProvider.get());
    }

    /**
     * Maps the worker's fully qualified class name to its assisted factory provider, with exactly
     * one entry. The key must match the worker class name, since HiltWorkerFactory selects a
     * factory by the class name it is asked to create.
     */
    private Map<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>> mapOfStringAndProviderOfWorkerAssistedFactoryOf(
        ) {
      return ImmutableMap.<String, Provider<WorkerAssistedFactory<? extends ListenableWorker>>>of("com.veltato.bike.data.worker.SOSFallReportWorker", ((Provider) sOSFallReportWorker_AssistedFactoryProvider));
    }

    /**
     * Builds a new HiltWorkerFactory around that map on each call; the application injection
     * helper is its only caller here.
     */
    private HiltWorkerFactory hiltWorkerFactory() {
      return WorkerFactoryModule_ProvideFactoryFactory.provideFactory(mapOfStringAndProviderOfWorkerAssistedFactoryOf());
    }

    /**
     * New interceptor each call, built with the brand string; only
     * unlockAdvancedFeatureOkHttpClient uses it.
     */
    private UnlockFeatureInterceptor unlockFeatureInterceptor() {
      return new UnlockFeatureInterceptor(provideBrandProvider.get());
    }

    /**
     * Combines a fresh UnlockFeatureInterceptor with the singleton UnlockFeatureAuthenticator. It
     * is called only from case 18, whose result is scoped, so one unlock client is built per
     * graph.
     */
    private OkHttpClient unlockAdvancedFeatureOkHttpClient() {
      return NetworkModule_ProvideUnlockAdvancedFeatureOkHttpClientFactory.provideUnlockAdvancedFeatureOkHttpClient(unlockFeatureInterceptor(), unlockFeatureAuthenticatorProvider.get());
    }

    /**
     * Called only by case 16, which is scoped, so this repository with its brand and API pair is
     * built once.
     */
    private UnlockFeatureRepositoryImpl unlockFeatureRepositoryImpl() {
      return new UnlockFeatureRepositoryImpl(provideBrandProvider.get(), provideUnlockAdvancedFeatureApiProvider.get());
    }

    /**
     * Gives the navigator client its own new NavigatorLicenseInterceptor; only case 23 calls this.
     */
    private OkHttpClient navigatorLicenseOkHttpClient() {
      return NetworkModule_ProvideNavigatorLicenseOkHttpClientFactory.provideNavigatorLicenseOkHttpClient(new NavigatorLicenseInterceptor());
    }

    /**
     * Both license data sources are unscoped and built inside case 21, which is reached once
     * through the scoped NavigatorLicenseManager binding.
     */
    private NavigatorLicenseRemoteDataSource navigatorLicenseRemoteDataSource() {
      return new NavigatorLicenseRemoteDataSource(provideNavigatorApiProvider.get());
    }

    /**
     * Combines the navigator license and reminder DAOs; the ReminderDao is the same instance
     * BackupDataManagerImpl receives in case 36.
     */
    private NavigatorLicenseLocalDataSource navigatorLicenseLocalDataSource() {
      return new NavigatorLicenseLocalDataSource(provideNavigatorLicenseDaoProvider.get(), provideReminderDaoProvider.get());
    }

    /**
     * HDS traffic gets its own client with a new HDSInterceptor; only case 31 calls this.
     */
    private OkHttpClient hDSOkHttpClient() {
      return NetworkModule_ProvideHDSOkHttpClientFactory.provideHDSOkHttpClient(new HDSInterceptor());
    }

    /**
     * Needs the application Context as well as the HDS API; called once from the scoped case 29.
     */
    private HDSRepositoryImpl hDSRepositoryImpl() {
      return new HDSRepositoryImpl(ApplicationContextModule_ProvideContextFactory.provideContext(applicationContextModule), provideHDSApiProvider.get());
    }

    /**
     * Wraps the singleton RouteDao; built inside case 32 for RouteManagerImpl.
     */
    private RouteLocalDataSource routeLocalDataSource() {
      return new RouteLocalDataSource(provideRouteDaoProvider.get());
    }

    /**
     * The dealer client and the user client further down each create their own
     * AppDefaultInterceptor, so the two OkHttpClients do not share an interceptor object.
     */
    private OkHttpClient dealerOkHttpClient() {
      return NetworkModule_ProvideDealerOkHttpClientFactory.provideDealerOkHttpClient(new AppDefaultInterceptor());
    }

    /**
     * Used only by case 39 to build DealerManagerImpl.
     */
    private DealerRemoteDataSource dealerRemoteDataSource() {
      return new DealerRemoteDataSource(provideDealerApiProvider.get());
    }

    /**
     * Feeds case 44, the Retrofit behind UserApi, with a client built around a new
     * AppDefaultInterceptor.
     */
    private OkHttpClient authInterceptorOkHttpClientOkHttpClient() {
      return NetworkModule_ProvideAuthInterceptorOkHttpClientFactory.provideAuthInterceptorOkHttpClient(new AppDefaultInterceptor());
    }

    /**
     * Pairs the user API with an IO dispatcher; RepositoryModule turns this data source into the
     * UserRepository binding in case 42.
     */
    private DeleteAccountRemoteDataSource deleteAccountRemoteDataSource() {
      return new DeleteAccountRemoteDataSource(provideUserApiProvider.get(), DispatcherModule_ProvidesIODispatcherFactory.providesIODispatcher());
    }

    /**
     * Assigns every provider field without calling get on any of them. The order need not follow
     * dependencies, because each SwitchingProvider reads singletonCImpl fields only when get runs;
     * sosInterceptorProvider, for instance, relies on provideBrandProvider, which is assigned near
     * the end. What matters is that all fields are set before the constructor returns.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final ApplicationContextModule applicationContextModuleParam) {
      // Ids are not in field order: Gson uses id 11, so the first provideGsonProvider.get() runs
      // case 11, AppModule_ProvideGsonFactory.provideGson(), and caches the result for
      // SosRepositoryImpl and any later caller.
      this.provideGsonProvider = DoubleCheck.provider(new SwitchingProvider<Gson>(singletonCImpl, 11));
      this.provideDatabaseProvider = DoubleCheck.provider(new SwitchingProvider<AppDatabase>(singletonCImpl, 10));
      this.provideSosConnectionDaoProvider = DoubleCheck.provider(new SwitchingProvider<SosConnectionDao>(singletonCImpl, 9));
      this.sosInterceptorProvider = DoubleCheck.provider(new SwitchingProvider<SosInterceptor>(singletonCImpl, 6));
      this.sosAuthenticatorProvider = DoubleCheck.provider(new SwitchingProvider<SosAuthenticator>(singletonCImpl, 8));
      this.provideSosHttpClientProvider = DoubleCheck.provider(new SwitchingProvider<OkHttpClient>(singletonCImpl, 5));
      this.provideSosRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 4));
      this.provideSosApiProvider = DoubleCheck.provider(new SwitchingProvider<SosApi>(singletonCImpl, 3));
      // The SOS chain is wired so repository id 2 depends on API id 3, which depends on Retrofit
      // id 4, client id 5, and the interceptor and authenticator ids 6 and 8.
      this.provideSosRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<SosRepository>(singletonCImpl, 2));
      // SosObserverManager and the SOS managers depend on each other, so a delegate is set later
      this.sosObserverManagerProvider = new DelegateFactory<>();
      // Unscoped implementation provider; the DoubleCheck on the next line makes it the shared
      // SosManager binding.
      this.sosManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 1);
      this.provideSosManagerProvider = DoubleCheck.provider((Provider) sosManagerImplProvider);
      this.sosSoundAlertManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 12);
      // The sound alert and notification managers both take the SosManager in their constructors,
      // cases 12 and 13, which is why the observer can hold them only lazily.
      this.provideSosSoundAlertManagerProvider = DoubleCheck.provider((Provider) sosSoundAlertManagerImplProvider);
      this.sosNotificationManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 13);
      this.provideSosNotificationManagerProvider = DoubleCheck.provider((Provider) sosNotificationManagerImplProvider);
      // Attaches the real provider to the placeholder created earlier; DelegateFactory accepts one
      // delegate, and a second setDelegate call throws IllegalStateException. Case 0 passes the
      // three SOS managers as DoubleCheck.lazy handles, so SosManagerImpl can build the observer
      // through locationHelper without this file recursing into SosManagerImpl again.
      DelegateFactory.setDelegate(sosObserverManagerProvider, DoubleCheck.provider(new SwitchingProvider<SosObserverManager>(singletonCImpl, 0)));
      // SingleCheck caches without locking, so threads racing on the first get may each construct
      // an assisted factory; later calls reuse whichever one was stored.
      this.sOSFallReportWorker_AssistedFactoryProvider = SingleCheck.provider(new SwitchingProvider<SOSFallReportWorker_AssistedFactory>(singletonCImpl, 14));
      this.unlockFeatureAuthenticatorProvider = DoubleCheck.provider(new SwitchingProvider<UnlockFeatureAuthenticator>(singletonCImpl, 19));
      this.provideUnlockAdvancedFeatureRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 18));
      this.provideUnlockAdvancedFeatureApiProvider = DoubleCheck.provider(new SwitchingProvider<UnlockApi>(singletonCImpl, 17));
      this.provideUnlockFeatureRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UnlockFeatureRepository>(singletonCImpl, 16));
      // One V85TTMockupDataService per graph, shared by UnlockFeatureManagerImpl in case 15 and by
      // FeaturePurchaseProcessViewModel.
      this.v85TTMockupDataServiceProvider = DoubleCheck.provider(new SwitchingProvider<V85TTMockupDataService>(singletonCImpl, 20));
      this.unlockFeatureManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 15);
      this.bindUnlockFeatureManagerProvider = DoubleCheck.provider((Provider) unlockFeatureManagerImplProvider);
      this.provideNavigatorRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 23));
      this.provideNavigatorApiProvider = DoubleCheck.provider(new SwitchingProvider<NavigatorApi>(singletonCImpl, 22));
      this.provideNavigatorLicenseDaoProvider = DoubleCheck.provider(new SwitchingProvider<NavigatorLicenseDao>(singletonCImpl, 24));
      this.provideReminderDaoProvider = DoubleCheck.provider(new SwitchingProvider<ReminderDao>(singletonCImpl, 25));
      this.provideInAppConsumerProvider = DoubleCheck.provider(new SwitchingProvider<InAppConsumer>(singletonCImpl, 26));
      this.navigatorLicenseManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 21);
      // Scoped binding for the navigator license manager; the component's
      // getNavigatorLicenseManager method returns this same instance.
      this.bindNavigatorLicenseManagerProvider = DoubleCheck.provider((Provider) navigatorLicenseManagerImplProvider);
      this.appPermissionManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 27);
      this.bindAppPermissionManagerProvider = DoubleCheck.provider((Provider) appPermissionManagerImplProvider);
      this.provideHDSRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 31));
      this.provideHDSApiProvider = DoubleCheck.provider(new SwitchingProvider<HDSApi>(singletonCImpl, 30));
      this.provideHDSRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<HDSRepository>(singletonCImpl, 29));
      this.hDSManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 28);
      // Scoped binding read by HomeActivity, SplashActivity and SignInFragment, so all three share
      // one HDSManagerImpl.
      this.provideHdsManagerProvider = DoubleCheck.provider((Provider) hDSManagerImplProvider);
      this.gpxRouteParserImplProvider = new SwitchingProvider<>(singletonCImpl, 33);
      // The route parser binding is scoped as well, so RouteManagerImpl in case 32 receives a
      // single GpxRouteParserImpl.
      this.bindGPXRouteParserProvider = DoubleCheck.provider((Provider) gpxRouteParserImplProvider);
      this.provideRouteDaoProvider = DoubleCheck.provider(new SwitchingProvider<RouteDao>(singletonCImpl, 34));
      this.routeManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 32);
      this.bindRouteManagerProvider = DoubleCheck.provider((Provider) routeManagerImplProvider);
      // OfflineMapManager is built with no arguments in case 35 and kept for the whole graph.
      this.offlineMapManagerProvider = DoubleCheck.provider(new SwitchingProvider<OfflineMapManager>(singletonCImpl, 35));
      // Assigned late, yet the brand provider is read by cases 1, 6, 8, 14, 19 and 28 and by
      // several helpers; this works because none of them runs until initialize has finished.
      this.provideBrandProvider = DoubleCheck.provider(new SwitchingProvider<String>(singletonCImpl, 7));
      this.provideVehicleDaoProvider = DoubleCheck.provider(new SwitchingProvider<VehicleDao>(singletonCImpl, 37));
      this.provideActivityDaoProvider = DoubleCheck.provider(new SwitchingProvider<ActivityDao>(singletonCImpl, 38));
      this.backupDataManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 36);
      // The backup manager draws on four DAOs, all produced from the one scoped AppDatabase.
      this.bindBackupDataManagerProvider = DoubleCheck.provider((Provider) backupDataManagerImplProvider);
      this.provideDealerRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 41));
      this.provideDealerApiProvider = DoubleCheck.provider(new SwitchingProvider<DealerApi>(singletonCImpl, 40));
      this.dealerManagerImplProvider = new SwitchingProvider<>(singletonCImpl, 39);
      this.bindDealerManagerProvider = DoubleCheck.provider((Provider) dealerManagerImplProvider);
      this.provideRetrofitProvider = DoubleCheck.provider(new SwitchingProvider<Retrofit>(singletonCImpl, 44));
      this.provideUserApiProvider = DoubleCheck.provider(new SwitchingProvider<UserApi>(singletonCImpl, 43));
      // UserRepository is scoped even though deleteAccountRemoteDataSource builds a new data
      // source on each call, because that helper is reached only through this provider's first
      // get.
      this.provideUserRepositoryProvider = DoubleCheck.provider(new SwitchingProvider<UserRepository>(singletonCImpl, 42));
    }

    /**
     * Entry point for field injection of the application object; it forwards to the private helper
     * further down.
     */
    @Override
    public void injectVeltatoApplication(VeltatoApplication veltatoApplication) {
      injectVeltatoApplication2(veltatoApplication);
    }

    /**
     * No value is bound for this flag, so the returned set is empty and Hilt applies its default
     * behaviour for fragment getContext.
     */
    @Override
    public Set<Boolean> getDisableFragmentGetContextFix() {
      return ImmutableSet.<Boolean>of();
    }

    /**
     * Each call returns a new builder, and every retained component built from one gets its own
     * lifecycle provider.
     */
    @Override
    public ActivityRetainedComponentBuilder retainedComponentBuilder() {
      return new ActivityRetainedCBuilder(singletonCImpl);
    }

    /**
     * Services get a component built straight from the singleton one, with no retained or activity
     * level.
     */
    @Override
    public ServiceComponentBuilder serviceComponentBuilder() {
      return new ServiceCBuilder(singletonCImpl);
    }

    /**
     * Returned from the scoped binding, so callers obtaining the manager from the component see
     * the same UnlockFeatureManagerImpl as the view models in cases 3 and 5.
     */
    @Override
    public UnlockFeatureManager unlockFeatureManager() {
      return bindUnlockFeatureManagerProvider.get();
    }

    /**
     * Same sharing for the license manager: this is the instance held by every license-related
     * view model.
     */
    @Override
    public NavigatorLicenseManager getNavigatorLicenseManager() {
      return bindNavigatorLicenseManagerProvider.get();
    }

    /**
     * Application injection first resolves the SOS observer, constructing it on first use, then
     * attaches a new HiltWorkerFactory. Case 0 passes only Lazy handles to the observer, so
     * nothing in this file builds SosManagerImpl at this point.
     */
    private VeltatoApplication injectVeltatoApplication2(VeltatoApplication instance) {
      VeltatoApplication_MembersInjector.injectSosObserverManager(instance, sosObserverManagerProvider.get());
      // The factory's map holds the SOSFallReportWorker entry, so a worker of that class name is
      // created through case 14's assisted factory with graph singletons.
      VeltatoApplication_MembersInjector.injectHiltWorkerFactory(instance, hiltWorkerFactory());
      return instance;
    }

    /**
     * One switch-based provider serves all 45 singleton-level bindings, ids 0 to 44; in this file
     * every id is reached through a DoubleCheck or SingleCheck wrapper assigned in initialize.
     */
    private static final class SwitchingProvider<T> implements Provider<T> {
      private final SingletonCImpl singletonCImpl;

      private final int id;

      SwitchingProvider(SingletonCImpl singletonCImpl, int id) {
        this.singletonCImpl = singletonCImpl;
        this.id = id;
      }

      @SuppressWarnings("unchecked")
      @Override
      public T get() {
        // Each case reads the dependencies it needs from singletonCImpl at call time, which is why
        // initialize could assign fields in any order.
        switch (id) {
          case 0: // com.veltato.bike.data.sos.SosObserverManager 
          // Builds the observer with the application Context and three Lazy handles;
          // DoubleCheck.lazy wraps each scoped provider, so the first get on a handle resolves and
          // caches the shared manager. This is the link that breaks the cycle, since cases 1, 12
          // and 13 all lead back to this observer.
          return (T) new SosObserverManager(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), DoubleCheck.lazy(singletonCImpl.provideSosManagerProvider), DoubleCheck.lazy(singletonCImpl.provideSosSoundAlertManagerProvider), DoubleCheck.lazy(singletonCImpl.provideSosNotificationManagerProvider));

          case 1: // com.veltato.bike.data.sos.SosManagerImpl 
          // Trace of the cycle: get on provideSosManagerProvider runs this case, which calls
          // locationHelper(), which calls sosObserverManagerProvider.get(); that runs case 0 once,
          // hands it Lazy handles, and returns, after which SosManagerImpl is constructed. A later
          // resolution of the observer's SosManager handle returns this same cached instance.
          return (T) new SosManagerImpl(singletonCImpl.provideSosRepositoryProvider.get(), singletonCImpl.locationHelper(), singletonCImpl.provideBrandProvider.get());

          case 2: // com.veltato.bike.data.repository.SosRepository 
          // RepositoryModule's provider turns the concrete SosRepositoryImpl into the
          // SosRepository binding.
          return (T) RepositoryModule_ProvideSosRepositoryFactory.provideSosRepository(singletonCImpl.sosRepositoryImpl());

          case 3: // com.veltato.bike.data.remote.api.service.SosApi 
          return (T) NetworkModule_ProvideSosApiFactory.provideSosApi(singletonCImpl.provideSosRetrofitProvider.get());

          case 4: // retrofit2.Retrofit 
          // The Gson converter factory is fetched unscoped for each Retrofit built here, in cases
          // 4, 18, 23, 31, 41 and 44, while each client is specific to its service.
          return (T) NetworkModule_ProvideSosRetrofitFactory.provideSosRetrofit(singletonCImpl.provideSosHttpClientProvider.get(), NetworkModule_ProvideGsonFactoryFactory.provideGsonFactory());

          case 5: // okhttp3.OkHttpClient 
          // The SOS client is the only one whose interceptor is a scoped singleton; the other
          // services create their interceptors inside their client helpers.
          return (T) NetworkModule_ProvideSosHttpClientFactory.provideSosHttpClient(singletonCImpl.sosInterceptorProvider.get(), singletonCImpl.sosAuthenticatorProvider.get());

          case 6: // com.veltato.bike.data.remote.api.interceptor.SosInterceptor 
          return (T) new SosInterceptor(singletonCImpl.provideBrandProvider.get());

          case 7: // java.lang.String 
          // The brand is derived from the application Context by ConstantModule and then cached as
          // a String singleton, so every consumer sees the value computed on the first request.
          return (T) ConstantModule_ProvideBrandFactory.provideBrand(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 8: // com.veltato.bike.data.remote.api.authenticator.SosAuthenticator 
          return (T) new SosAuthenticator(singletonCImpl.provideBrandProvider.get());

          case 9: // com.veltato.bike.database.dao.SosConnectionDao 
          return (T) LocalDataModule_ProvideSosConnectionDaoFactory.provideSosConnectionDao(singletonCImpl.provideDatabaseProvider.get());

          case 10: // com.veltato.bike.database.AppDatabase 
          // provideDatabase takes no arguments here; the scoped wrapper ensures it runs once and
          // that every DAO case, 9, 24, 25, 34, 37 and 38, draws from that single AppDatabase.
          return (T) LocalDataModule_ProvideDatabaseFactory.provideDatabase();

          case 11: // com.google.gson.Gson 
          return (T) AppModule_ProvideGsonFactory.provideGson();

          case 12: // com.veltato.bike.data.sos.SosSoundAlertManagerImpl 
          // Requires the SosManager up front, so building the sound alert manager also builds
          // SosManagerImpl if it does not exist yet; the observer asks for this manager only
          // through its Lazy handle.
          return (T) new SosSoundAlertManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSosManagerProvider.get());

          case 13: // com.veltato.bike.data.sos.SosNotificationManagerImpl 
          return (T) new SosNotificationManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideSosManagerProvider.get());

          case 14: // com.veltato.bike.data.worker.SOSFallReportWorker_AssistedFactory 
          // The assisted factory is an anonymous class whose create method takes the runtime
          // Context and WorkerParameters from its caller and everything else from the graph.
          return (T) new SOSFallReportWorker_AssistedFactory() {
            @Override
            public SOSFallReportWorker create(Context appContext, WorkerParameters workerParams) {
              // Every worker instance gets a new LocationHelper but shares the SOS repository,
              // brand, SosManager and notification manager singletons with the rest of the app.
              return new SOSFallReportWorker(appContext, workerParams, singletonCImpl.provideSosRepositoryProvider.get(), singletonCImpl.locationHelper(), singletonCImpl.provideBrandProvider.get(), singletonCImpl.provideSosManagerProvider.get(), singletonCImpl.provideSosNotificationManagerProvider.get());
            }};

          case 15: // com.veltato.bike.data.manager.UnlockFeatureManagerImpl 
          // Unscoped case, reached once through bindUnlockFeatureManagerProvider; it pairs the
          // unlock repository with the shared V85TTMockupDataService.
          return (T) new UnlockFeatureManagerImpl(singletonCImpl.provideUnlockFeatureRepositoryProvider.get(), singletonCImpl.v85TTMockupDataServiceProvider.get());

          case 16: // com.veltato.bike.data.repository.UnlockFeatureRepository 
          return (T) RepositoryModule_ProvideUnlockFeatureRepositoryFactory.provideUnlockFeatureRepository(singletonCImpl.unlockFeatureRepositoryImpl());

          case 17: // com.veltato.bike.data.remote.api.UnlockApi 
          return (T) NetworkModule_ProvideUnlockAdvancedFeatureApiFactory.provideUnlockAdvancedFeatureApi(singletonCImpl.provideUnlockAdvancedFeatureRetrofitProvider.get());

          case 18: // retrofit2.Retrofit 
          // The unlock client comes from a helper that is not cached on its own; the scoped
          // Retrofit provider in front of this case is what keeps it to a single build.
          return (T) NetworkModule_ProvideUnlockAdvancedFeatureRetrofitFactory.provideUnlockAdvancedFeatureRetrofit(singletonCImpl.unlockAdvancedFeatureOkHttpClient(), NetworkModule_ProvideGsonFactoryFactory.provideGsonFactory());

          case 19: // com.veltato.bike.data.remote.api.interceptor.UnlockFeatureAuthenticator 
          return (T) new UnlockFeatureAuthenticator(singletonCImpl.provideBrandProvider.get());

          case 20: // com.veltato.bike.data.service.V85TTMockupDataService 
          return (T) new V85TTMockupDataService();

          case 21: // com.veltato.bike.data.manager.NavigatorLicenseManagerImpl 
          // Builds both license data sources inline and pulls the in-app consumer singleton,
          // created in case 26 from the application Context.
          return (T) new NavigatorLicenseManagerImpl(singletonCImpl.navigatorLicenseRemoteDataSource(), singletonCImpl.navigatorLicenseLocalDataSource(), singletonCImpl.provideInAppConsumerProvider.get());

          case 22: // com.veltato.bike.data.remote.api.NavigatorApi 
          return (T) NetworkModule_ProvideNavigatorApiFactory.provideNavigatorApi(singletonCImpl.provideNavigatorRetrofitProvider.get());

          case 23: // retrofit2.Retrofit 
          return (T) NetworkModule_ProvideNavigatorRetrofitFactory.provideNavigatorRetrofit(singletonCImpl.navigatorLicenseOkHttpClient(), NetworkModule_ProvideGsonFactoryFactory.provideGsonFactory());

          case 24: // com.veltato.bike.database.dao.NavigatorLicenseDao 
          return (T) LocalDataModule_ProvideNavigatorLicenseDaoFactory.provideNavigatorLicenseDao(singletonCImpl.provideDatabaseProvider.get());

          case 25: // com.veltato.bike.database.dao.ReminderDao 
          return (T) LocalDataModule_ProvideReminderDaoFactory.provideReminderDao(singletonCImpl.provideDatabaseProvider.get());

          case 26: // com.veltato.bike.utils.InAppConsumer 
          return (T) AppModule_ProvideInAppConsumerFactory.provideInAppConsumer(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 27: // com.veltato.bike.data.permissions.AppPermissionManagerImpl 
          return (T) new AppPermissionManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 28: // com.veltato.bike.data.hds.HDSManagerImpl 
          // HDSManagerImpl pairs the scoped HDS repository with the brand string; the repository
          // chain runs through cases 29, 30 and 31.
          return (T) new HDSManagerImpl(singletonCImpl.provideHDSRepositoryProvider.get(), singletonCImpl.provideBrandProvider.get());

          case 29: // com.veltato.bike.data.repository.HDSRepository 
          return (T) RepositoryModule_ProvideHDSRepositoryFactory.provideHDSRepository(singletonCImpl.hDSRepositoryImpl());

          case 30: // com.veltato.bike.data.remote.api.HDSApi 
          return (T) NetworkModule_ProvideHDSApiFactory.provideHDSApi(singletonCImpl.provideHDSRetrofitProvider.get());

          case 31: // retrofit2.Retrofit 
          return (T) NetworkModule_ProvideHDSRetrofitFactory.provideHDSRetrofit(singletonCImpl.hDSOkHttpClient(), NetworkModule_ProvideGsonFactoryFactory.provideGsonFactory());

          case 32: // com.veltato.bike.data.gpx.RouteManagerImpl 
          // Route management combines the application Context, the scoped GPX parser from case 33
          // and a new RouteLocalDataSource over the scoped RouteDao from case 34.
          return (T) new RouteManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.bindGPXRouteParserProvider.get(), singletonCImpl.routeLocalDataSource());

          case 33: // it.ralletix.aprilia.navigator.gpx.GpxRouteParserImpl 
          return (T) new GpxRouteParserImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule));

          case 34: // com.veltato.bike.database.dao.RouteDao 
          return (T) LocalDataModule_ProvideRouteDaoFactory.provideRouteDao(singletonCImpl.provideDatabaseProvider.get());

          case 35: // it.ralletix.aprilia.navigator.OfflineMapManager 
          return (T) new OfflineMapManager();

          case 36: // com.veltato.bike.data.backupdata.BackupDataManagerImpl 
          // Four DAOs come from the same database instance; SosConnectionDao is the same DAO
          // instance SosRepositoryImpl holds, so backup and the SOS repository share it.
          return (T) new BackupDataManagerImpl(ApplicationContextModule_ProvideContextFactory.provideContext(singletonCImpl.applicationContextModule), singletonCImpl.provideVehicleDaoProvider.get(), singletonCImpl.provideReminderDaoProvider.get(), singletonCImpl.provideActivityDaoProvider.get(), singletonCImpl.provideSosConnectionDaoProvider.get());

          case 37: // com.veltato.bike.database.dao.VehicleDao 
          return (T) LocalDataModule_ProvideVehicleDaoFactory.provideVehicleDao(singletonCImpl.provideDatabaseProvider.get());

          case 38: // com.veltato.bike.database.dao.ActivityDao 
          return (T) LocalDataModule_ProvideActivityDaoFactory.provideActivityDao(singletonCImpl.provideDatabaseProvider.get());

          case 39: // com.veltato.bike.data.manager.DealerManagerImpl 
          return (T) new DealerManagerImpl(singletonCImpl.dealerRemoteDataSource());

          case 40: // com.veltato.bike.data.remote.api.DealerApi 
          return (T) NetworkModule_ProvideDealerApiFactory.provideDealerApi(singletonCImpl.provideDealerRetrofitProvider.get());

          case 41: // retrofit2.Retrofit 
          return (T) NetworkModule_ProvideDealerRetrofitFactory.provideDealerRetrofit(singletonCImpl.dealerOkHttpClient(), NetworkModule_ProvideGsonFactoryFactory.provideGsonFactory());

          case 42: // com.veltato.bike.data.repository.UserRepository 
          // The UserRepository binding is built from a DeleteAccountRemoteDataSource, which pulls
          // UserApi from case 43 and that API's Retrofit from case 44.
          return (T) RepositoryModule_ProvideUserRepositoryFactory.provideUserRepository(singletonCImpl.deleteAccountRemoteDataSource());

          case 43: // com.veltato.bike.data.remote.api.UserApi 
          return (T) NetworkModule_ProvideUserApiFactory.provideUserApi(singletonCImpl.provideRetrofitProvider.get());

          case 44: // retrofit2.Retrofit 
          // The last Retrofit in the graph; its client comes from
          // authInterceptorOkHttpClientOkHttpClient with a fresh AppDefaultInterceptor.
          return (T) NetworkModule_ProvideRetrofitFactory.provideRetrofit(singletonCImpl.authInterceptorOkHttpClientOkHttpClient(), NetworkModule_ProvideGsonFactoryFactory.provideGsonFactory());

          // An id outside 0 to 44 ends here with an AssertionError carrying the id; adding a
          // binding means adding its case here and a field assigned with that id in initialize.
          default: throw new AssertionError(id);
        }
      }
    }
  }
}
