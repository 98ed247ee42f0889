/*
 * Builds the dependency graph as a tree of Dagger components. SingletonC is the root for the whole
 * application, and child components cover services, retained activity state, view models,
 * activities, fragments and views. Each child is attached by a small module: its subcomponents
 * attribute names the child, and its @Binds maps the child's Builder to the matching general
 * builder type, so Hilt's managers can ask the parent for that general type. A child sees all of
 * its ancestors' bindings, so its parent must be built first. Injector interfaces on each
 * component decide which classes it fills in.
 */
package com.veltato.bike;

import androidx.hilt.work.HiltWrapper_WorkerFactoryModule;

import com.veltato.bike.core.di.module.AppModule;
import com.veltato.bike.core.di.module.ConstantModule;
import com.veltato.bike.core.di.module.DispatcherModule;
import com.veltato.bike.core.di.module.LocalDataModule;
import com.veltato.bike.core.di.module.ManagerModule;
import com.veltato.bike.core.di.module.NetworkModule;
import com.veltato.bike.core.di.module.RepositoryModule;
import com.veltato.bike.data.DataManager;
import com.veltato.bike.data.service.VehicleService_GeneratedInjector;
import com.veltato.bike.data.worker.SOSFallReportWorker_HiltModule;
import com.veltato.bike.ui.authentication.activity.AuthenticationActivity_GeneratedInjector;
import com.veltato.bike.ui.authentication.fragment.AuthenticationFragment_GeneratedInjector;
import com.veltato.bike.ui.authentication.fragment.SignInFragment_GeneratedInjector;
import com.veltato.bike.ui.community.CommunityFragment_GeneratedInjector;
import com.veltato.bike.ui.community.photo.PhotoActivity_GeneratedInjector;
import com.veltato.bike.ui.community.photo.camera.CameraFragment_GeneratedInjector;
import com.veltato.bike.ui.home.HomeActivity_GeneratedInjector;
import com.veltato.bike.ui.home.HomeFragment_GeneratedInjector;
import com.veltato.bike.ui.home.HomeMenuFragment_GeneratedInjector;
import com.veltato.bike.ui.home.HomeReminderFragment_GeneratedInjector;
import com.veltato.bike.ui.home.viewmodel.SosHomeViewModel_HiltModules;
import com.veltato.bike.ui.maps.dealerlocator.DealerLocatorActivity_GeneratedInjector;
import com.veltato.bike.ui.maps.dealerlocator.DealerLocatorFragment_GeneratedInjector;
import com.veltato.bike.ui.maps.dealerlocator.DealerLocatorViewModel_HiltModules;
import com.veltato.bike.ui.maps.detail.MapDetailFragment_GeneratedInjector;
import com.veltato.bike.ui.maps.detail.MapDetailViewModel_HiltModules;
import com.veltato.bike.ui.navigator.common.NavigatorLicenseRedirectViewModel_HiltModules;
import com.veltato.bike.ui.navigator.detail.NavigatorLicenseDetailActivity_GeneratedInjector;
import com.veltato.bike.ui.navigator.detail.NavigatorLicenseDetailFragment_GeneratedInjector;
import com.veltato.bike.ui.navigator.gpx.GpxActivity_GeneratedInjector;
import com.veltato.bike.ui.navigator.gpx.editroute.EditRouteFragment_GeneratedInjector;
import com.veltato.bike.ui.navigator.gpx.editroute.EditRouteViewModel_HiltModules;
import com.veltato.bike.ui.navigator.gpx.importroute.ImportRouteFragment_GeneratedInjector;
import com.veltato.bike.ui.navigator.gpx.importroute.ImportRouteViewModel_HiltModules;
import com.veltato.bike.ui.navigator.gpx.routes.GpxRoutesFragment_GeneratedInjector;
import com.veltato.bike.ui.navigator.gpx.routes.GpxRoutesViewModel_HiltModules;
import com.veltato.bike.ui.navigator.main.GpxNavigatorViewModel_HiltModules;
import com.veltato.bike.ui.navigator.main.NavigatorActivity_GeneratedInjector;
import com.veltato.bike.ui.navigator.main.NavigatorLicenseViewModel_HiltModules;
import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseActivity_GeneratedInjector;
import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseFragment_GeneratedInjector;
import com.veltato.bike.ui.navigator.purchase.NavigatorPurchaseViewModel_HiltModules;
import com.veltato.bike.ui.navigator.settings.NavigatorSettingsActivity_GeneratedInjector;
import com.veltato.bike.ui.navigator.settings.NavigatorSettingsActivity_NavigatorSettingFragment_GeneratedInjector;
import com.veltato.bike.ui.navigator.settings.NavigatorSettingsLanguageActivity_GeneratedInjector;
import com.veltato.bike.ui.navigator.settings.NavigatorSettingsLanguageActivity_LanguagesFragment_GeneratedInjector;
import com.veltato.bike.ui.navigator.settings.mapDownload.NavigatorMapDownloadActivity_GeneratedInjector;
import com.veltato.bike.ui.navigator.settings.mapDownload.NavigatorMapDownloaderFragment_GeneratedInjector;
import com.veltato.bike.ui.navigator.settings.mapDownload.NavigatorMapDownloaderListFragment_GeneratedInjector;
import com.veltato.bike.ui.navigator.widget.NavigatorWidgetFragment_GeneratedInjector;
import com.veltato.bike.ui.navigator.widget.NavigatorWidgetViewModel_HiltModules;
import com.veltato.bike.ui.settings.SettingsActivity_GeneratedInjector;
import com.veltato.bike.ui.settings.SettingsFragment_GeneratedInjector;
import com.veltato.bike.ui.settings.backup.backup.BackupDataFragment_GeneratedInjector;
import com.veltato.bike.ui.settings.backup.backup.BackupDataViewModel_HiltModules;
import com.veltato.bike.ui.settings.backup.restore.RestoreDataActivity_GeneratedInjector;
import com.veltato.bike.ui.settings.backup.restore.RestoreDataFragment_GeneratedInjector;
import com.veltato.bike.ui.settings.backup.restore.RestoreDataViewModel_HiltModules;
import com.veltato.bike.ui.settings.backup.tutorial.TutorialBackupActivity_GeneratedInjector;
import com.veltato.bike.ui.settings.backup.tutorial.dialog.TutorialBackupBottomSheetDialogFragment_GeneratedInjector;
import com.veltato.bike.ui.settings.backup.tutorial.screen.TutorialBackupFragment_GeneratedInjector;
import com.veltato.bike.ui.sos.SosContactActivity_GeneratedInjector;
import com.veltato.bike.ui.sos.SosEventActivity_GeneratedInjector;
import com.veltato.bike.ui.sos.contact.SosContactFragment_GeneratedInjector;
import com.veltato.bike.ui.sos.contact.SosContactViewModel_HiltModules;
import com.veltato.bike.ui.sos.fallevent.SosFallEventFragment_GeneratedInjector;
import com.veltato.bike.ui.sos.fallevent.SosFallEventViewModel_HiltModules;
import com.veltato.bike.ui.sos.main.SosFragment_GeneratedInjector;
import com.veltato.bike.ui.sos.receivedevent.SosReceivedEventFragment_GeneratedInjector;
import com.veltato.bike.ui.sos.receivedevent.SosReceivedEventViewModel_HiltModules;
import com.veltato.bike.ui.sos.request.SosRequestFragment_GeneratedInjector;
import com.veltato.bike.ui.sos.request.SosRequestViewModel_HiltModules;
import com.veltato.bike.ui.sos.sentevent.SosSentEventFragment_GeneratedInjector;
import com.veltato.bike.ui.sos.sentevent.SosSentEventViewModel_HiltModules;
import com.veltato.bike.ui.sos.setasprimary.SosSetAsPrimaryContactFragment_GeneratedInjector;
import com.veltato.bike.ui.sos.setasprimary.SosSetAsPrimaryContactViewModel_HiltModules;
import com.veltato.bike.ui.sos.tutorial.SosTutorialActivity_GeneratedInjector;
import com.veltato.bike.ui.sos.tutorial.SosTutorialFragment_GeneratedInjector;
import com.veltato.bike.ui.sos.widget.SosWidgetFragment_GeneratedInjector;
import com.veltato.bike.ui.sos.widget.SosWidgetViewModel_HiltModules;
import com.veltato.bike.ui.splash.SplashActivity_GeneratedInjector;
import com.veltato.bike.ui.user.DeleteAccountFragment_GeneratedInjector;
import com.veltato.bike.ui.user.UserViewModel_HiltModules;
import com.veltato.bike.ui.vehicle.configuration.VehicleDetailActivity_GeneratedInjector;
import com.veltato.bike.ui.vehicle.configuration.VehicleListFragment_GeneratedInjector;
import com.veltato.bike.ui.vehicle.features.VehicleFeaturesActivity_GeneratedInjector;
import com.veltato.bike.ui.vehicle.features.VehicleFeaturesViewModel_HiltModules;
import com.veltato.bike.ui.vehicle.features.catalog.FeatureCatalogFragment_GeneratedInjector;
import com.veltato.bike.ui.vehicle.features.catalog.FeatureCatalogViewModel_HiltModules;
import com.veltato.bike.ui.vehicle.features.purchase.detail.FeaturePurchaseDetailFragment_GeneratedInjector;
import com.veltato.bike.ui.vehicle.features.purchase.detail.FeaturePurchaseDetailViewModel_HiltModules;
import com.veltato.bike.ui.vehicle.features.purchase.process.FeaturePurchaseProcessFragment_GeneratedInjector;
import com.veltato.bike.ui.vehicle.features.purchase.process.FeaturePurchaseProcessViewModel_HiltModules;
import com.veltato.bike.ui.vehicle.features.widget.LockUnlockWidgetFragment_GeneratedInjector;
import com.veltato.bike.ui.vehicle.pairing.PairingActivity_GeneratedInjector;
import com.veltato.bike.ui.vehicle.pairing.save.ConnectionVehicleSaveFragment_GeneratedInjector;
import com.veltato.bike.ui.vehicle.statistics.StatisticsFragment_GeneratedInjector;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Subcomponent;
import dagger.hilt.android.components.ActivityComponent;
import dagger.hilt.android.components.ActivityRetainedComponent;
import dagger.hilt.android.components.FragmentComponent;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.android.components.ViewComponent;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.components.ViewWithFragmentComponent;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_DefaultViewModelFactories_ActivityModule;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint;
import dagger.hilt.android.internal.lifecycle.HiltWrapper_HiltViewModelFactory_ViewModelModule;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.components.SingletonComponent;
import dagger.hilt.internal.GeneratedComponent;

import javax.inject.Singleton;

/**
 * Holds the component and module types and carries no state. SingletonC below also implements
 * ManagerModule.UnlockFeatureManagerEntryPoint and DataManager.DataManagerDependencyInterface, so
 * code holding the application component can pull those dependencies without field injection.
 * SingletonC's module list also pairs HiltWrapper_WorkerFactoryModule with
 * SOSFallReportWorker_HiltModule, so that worker is built from the application graph.
 */
public final class VeltatoApplication_HiltComponents {
  /**
   * Private, so the holder is never instantiated; the nested types are used only through their
   * class names.
   */
  private VeltatoApplication_HiltComponents() {
  }

  /**
   * A component whose lifetime is the life of the entire application.
   */
  @Singleton
  @Component(modules = {
      AppModule.class,
      ApplicationContextModule.class,
      ConstantModule.class,
      DispatcherModule.class,
      HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
      HiltWrapper_WorkerFactoryModule.class,
      LocalDataModule.class,
      ManagerModule.class,
      NetworkModule.class,
      ActivityRetainedCBuilderModule.class,
      ServiceCBuilderModule.class,
      RepositoryModule.class,
      SOSFallReportWorker_HiltModule.class
  })
  public abstract static class SingletonC implements VeltatoApplication_GeneratedInjector,
      ManagerModule.UnlockFeatureManagerEntryPoint,
      DataManager.DataManagerDependencyInterface,
      FragmentGetContextFix.FragmentGetContextFixEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedComponentBuilderEntryPoint,
      ServiceComponentManager.ServiceComponentBuilderEntryPoint,
      SingletonComponent,
      GeneratedComponent {
  }

  /**
   * SingletonC installs this module, which makes ServiceC a child of the application graph.
   * Removing it from SingletonC's list would leave ServiceC unattached, and VehicleService would
   * have no injector.
   */
  @Module(subcomponents = ServiceC.class)
  interface ServiceCBuilderModule {
    /**
     * Maps ServiceC.Builder to the general ServiceComponentBuilder that SingletonC exposes through
     * ServiceComponentBuilderEntryPoint. The service component manager asks for that general type,
     * so without this binding the entry point would have nothing to return.
     */
    @Binds
    ServiceComponentBuilder bind(ServiceC.Builder builder);
  }

  /**
   * Also installed by SingletonC, and it is the only path to ActivityRetainedC. The activity,
   * fragment, view and view model components are all reached through ActivityRetainedC, directly
   * or through its descendants.
   */
  @Module(subcomponents = ActivityRetainedC.class)
  interface ActivityRetainedCBuilderModule {
    /**
     * The same builder mapping as for services, served through the
     * ActivityRetainedComponentBuilderEntryPoint on SingletonC.
     */
    @Binds
    ActivityRetainedComponentBuilder bind(ActivityRetainedC.Builder builder);
  }

  /**
   * Besides the lifecycle module and the two child builder modules, this list holds one KeyModule
   * per view model. A KeyModule adds that view model's name to the key set the Hilt view model
   * factory checks. Any view model added here also needs its BindsModule in ViewModelC, or its key
   * and its provider fall out of step.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
          ActivityCBuilderModule.class,
          BackupDataViewModel_HiltModules.KeyModule.class,
          DealerLocatorViewModel_HiltModules.KeyModule.class,
          EditRouteViewModel_HiltModules.KeyModule.class,
          FeatureCatalogViewModel_HiltModules.KeyModule.class,
          FeaturePurchaseDetailViewModel_HiltModules.KeyModule.class,
          FeaturePurchaseProcessViewModel_HiltModules.KeyModule.class,
          GpxNavigatorViewModel_HiltModules.KeyModule.class,
          GpxRoutesViewModel_HiltModules.KeyModule.class,
          ImportRouteViewModel_HiltModules.KeyModule.class,
          MapDetailViewModel_HiltModules.KeyModule.class,
          NavigatorLicenseRedirectViewModel_HiltModules.KeyModule.class,
          NavigatorLicenseViewModel_HiltModules.KeyModule.class,
          NavigatorPurchaseViewModel_HiltModules.KeyModule.class,
          NavigatorWidgetViewModel_HiltModules.KeyModule.class,
          RestoreDataViewModel_HiltModules.KeyModule.class,
          SosContactViewModel_HiltModules.KeyModule.class,
          SosFallEventViewModel_HiltModules.KeyModule.class,
          SosHomeViewModel_HiltModules.KeyModule.class,
          SosReceivedEventViewModel_HiltModules.KeyModule.class,
          SosRequestViewModel_HiltModules.KeyModule.class,
          SosSentEventViewModel_HiltModules.KeyModule.class,
          SosSetAsPrimaryContactViewModel_HiltModules.KeyModule.class,
          SosWidgetViewModel_HiltModules.KeyModule.class,
          UserViewModel_HiltModules.KeyModule.class,
          VehicleFeaturesViewModel_HiltModules.KeyModule.class,
          ViewModelCBuilderModule.class
      }
  )
  public abstract static class ActivityRetainedC implements ActivityRetainedComponent,
      ActivityComponentManager.ActivityComponentBuilderEntryPoint,
      HiltWrapper_ActivityRetainedComponentManager_ActivityRetainedLifecycleEntryPoint,
      GeneratedComponent {
    // Bound by ActivityRetainedCBuilderModule. It declares no inputs beyond those of
    // ActivityRetainedComponentBuilder, so everything inside comes from SingletonC and the listed
    // modules.
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  /**
   * Installed by ActivityRetainedC, so each ViewModelC can use retained and application bindings.
   * It is a sibling of ActivityC, not its child, so it cannot see activity or fragment bindings.
   */
  @Module(subcomponents = ViewModelC.class)
  interface ViewModelCBuilderModule {
    /**
     * Lets the view model factory get a ViewModelC builder by the general
     * ViewModelComponentBuilder type. ActivityC and FragmentC can see that type because they
     * descend from ActivityRetainedC.
     */
    @Binds
    ViewModelComponentBuilder bind(ViewModelC.Builder builder);
  }

  /**
   * Lists the BindsModule for every view model that has a KeyModule in ActivityRetainedC, plus the
   * factory's own module. Each BindsModule puts that view model's provider into the map the
   * factory reads, keyed by class name, which must line up with the key set one level up.
   */
  @Subcomponent(
      modules = {
          BackupDataViewModel_HiltModules.BindsModule.class,
          DealerLocatorViewModel_HiltModules.BindsModule.class,
          EditRouteViewModel_HiltModules.BindsModule.class,
          FeatureCatalogViewModel_HiltModules.BindsModule.class,
          FeaturePurchaseDetailViewModel_HiltModules.BindsModule.class,
          FeaturePurchaseProcessViewModel_HiltModules.BindsModule.class,
          GpxNavigatorViewModel_HiltModules.BindsModule.class,
          GpxRoutesViewModel_HiltModules.BindsModule.class,
          HiltWrapper_HiltViewModelFactory_ViewModelModule.class,
          ImportRouteViewModel_HiltModules.BindsModule.class,
          MapDetailViewModel_HiltModules.BindsModule.class,
          NavigatorLicenseRedirectViewModel_HiltModules.BindsModule.class,
          NavigatorLicenseViewModel_HiltModules.BindsModule.class,
          NavigatorPurchaseViewModel_HiltModules.BindsModule.class,
          NavigatorWidgetViewModel_HiltModules.BindsModule.class,
          RestoreDataViewModel_HiltModules.BindsModule.class,
          SosContactViewModel_HiltModules.BindsModule.class,
          SosFallEventViewModel_HiltModules.BindsModule.class,
          SosHomeViewModel_HiltModules.BindsModule.class,
          SosReceivedEventViewModel_HiltModules.BindsModule.class,
          SosRequestViewModel_HiltModules.BindsModule.class,
          SosSentEventViewModel_HiltModules.BindsModule.class,
          SosSetAsPrimaryContactViewModel_HiltModules.BindsModule.class,
          SosWidgetViewModel_HiltModules.BindsModule.class,
          UserViewModel_HiltModules.BindsModule.class,
          VehicleFeaturesViewModel_HiltModules.BindsModule.class
      }
  )
  public abstract static class ViewModelC implements ViewModelComponent,
      HiltViewModelFactory.ViewModelFactoriesEntryPoint,
      GeneratedComponent {
    // Each call to build yields a new ViewModelC. State that several view models must share has to
    // come from ActivityRetainedC or SingletonC.
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  /**
   * Installed by ActivityRetainedC, so every activity graph sits under the retained component and
   * can reach retained and application bindings.
   */
  @Module(subcomponents = ActivityC.class)
  interface ActivityCBuilderModule {
    /**
     * Served to the activity component manager through ActivityComponentBuilderEntryPoint on
     * ActivityRetainedC. The retained component must therefore exist before any activity can be
     * injected.
     */
    @Binds
    ActivityComponentBuilder bind(ActivityC.Builder builder);
  }

  /**
   * Brings in the activity binding module, the default view model factory module, and the fragment
   * and view builder modules. The entry points on ActivityC let the activity's default view model
   * factory and the fragment and view component managers draw from this graph. Only activities
   * whose injector appears in this list can be injected by this component.
   */
  @Subcomponent(
      modules = {
          HiltWrapper_ActivityModule.class,
          HiltWrapper_DefaultViewModelFactories_ActivityModule.class,
          FragmentCBuilderModule.class,
          ViewCBuilderModule.class
      }
  )
  public abstract static class ActivityC implements AuthenticationActivity_GeneratedInjector,
      PhotoActivity_GeneratedInjector,
      HomeActivity_GeneratedInjector,
      DealerLocatorActivity_GeneratedInjector,
      NavigatorLicenseDetailActivity_GeneratedInjector,
      GpxActivity_GeneratedInjector,
      NavigatorActivity_GeneratedInjector,
      NavigatorPurchaseActivity_GeneratedInjector,
      NavigatorSettingsActivity_GeneratedInjector,
      NavigatorSettingsLanguageActivity_GeneratedInjector,
      NavigatorMapDownloadActivity_GeneratedInjector,
      SettingsActivity_GeneratedInjector,
      RestoreDataActivity_GeneratedInjector,
      TutorialBackupActivity_GeneratedInjector,
      SosContactActivity_GeneratedInjector,
      SosEventActivity_GeneratedInjector,
      SosTutorialActivity_GeneratedInjector,
      SplashActivity_GeneratedInjector,
      VehicleDetailActivity_GeneratedInjector,
      VehicleFeaturesActivity_GeneratedInjector,
      PairingActivity_GeneratedInjector,
      ActivityComponent,
      DefaultViewModelFactories.ActivityEntryPoint,
      HiltWrapper_HiltViewModelFactory_ActivityCreatorEntryPoint,
      FragmentComponentManager.FragmentComponentBuilderEntryPoint,
      ViewComponentManager.ViewComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound by ActivityCBuilderModule. The activity instance enters the graph through
    // ActivityComponentBuilder before build, and HiltWrapper_ActivityModule then makes it
    // injectable.
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  /**
   * Installed by ActivityC, so ViewC depends on activity bindings only, never on fragment
   * bindings, unlike ViewWithFragmentC.
   */
  @Module(subcomponents = ViewC.class)
  interface ViewCBuilderModule {
    /**
     * Lets the view component manager ask for ViewComponentBuilder through ActivityC's
     * ViewComponentBuilderEntryPoint.
     */
    @Binds
    ViewComponentBuilder bind(ViewC.Builder builder);
  }

  /**
   * Has no modules and implements no injector interfaces. It offers only bindings inherited from
   * FragmentC, ActivityC, ActivityRetainedC and SingletonC.
   */
  @Subcomponent
  public abstract static class ViewWithFragmentC implements ViewWithFragmentComponent,
      GeneratedComponent {
    /**
     * Bound by ViewWithFragmentCBuilderModule. Declaration order here does not matter; the parent
     * is whichever component installs that module.
     */
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  /**
   * Installed only by FragmentC, which makes ViewWithFragmentC the deepest level of the tree.
   */
  @Module(subcomponents = ViewWithFragmentC.class)
  interface ViewWithFragmentCBuilderModule {
    /**
     * Reached through ViewWithFragmentComponentBuilderEntryPoint on FragmentC. A fragment's
     * component must therefore exist before a view tied to that fragment can get its own
     * component.
     */
    @Binds
    ViewWithFragmentComponentBuilder bind(ViewWithFragmentC.Builder builder);
  }

  /**
   * A child of ActivityC through FragmentCBuilderModule. Each listed fragment injector lets that
   * fragment be filled from this graph, which also sees its activity's bindings. Its only module
   * attaches ViewWithFragmentC, and DefaultViewModelFactories.FragmentEntryPoint lets the
   * fragment's default view model factory use this graph.
   */
  @Subcomponent(
      modules = ViewWithFragmentCBuilderModule.class
  )
  public abstract static class FragmentC implements AuthenticationFragment_GeneratedInjector,
      SignInFragment_GeneratedInjector,
      CommunityFragment_GeneratedInjector,
      CameraFragment_GeneratedInjector,
      HomeFragment_GeneratedInjector,
      HomeMenuFragment_GeneratedInjector,
      HomeReminderFragment_GeneratedInjector,
      DealerLocatorFragment_GeneratedInjector,
      MapDetailFragment_GeneratedInjector,
      NavigatorLicenseDetailFragment_GeneratedInjector,
      EditRouteFragment_GeneratedInjector,
      ImportRouteFragment_GeneratedInjector,
      GpxRoutesFragment_GeneratedInjector,
      NavigatorPurchaseFragment_GeneratedInjector,
      NavigatorSettingsActivity_NavigatorSettingFragment_GeneratedInjector,
      NavigatorSettingsLanguageActivity_LanguagesFragment_GeneratedInjector,
      NavigatorMapDownloaderFragment_GeneratedInjector,
      NavigatorMapDownloaderListFragment_GeneratedInjector,
      NavigatorWidgetFragment_GeneratedInjector,
      SettingsFragment_GeneratedInjector,
      BackupDataFragment_GeneratedInjector,
      RestoreDataFragment_GeneratedInjector,
      TutorialBackupBottomSheetDialogFragment_GeneratedInjector,
      TutorialBackupFragment_GeneratedInjector,
      SosContactFragment_GeneratedInjector,
      SosFallEventFragment_GeneratedInjector,
      SosFragment_GeneratedInjector,
      SosReceivedEventFragment_GeneratedInjector,
      SosRequestFragment_GeneratedInjector,
      SosSentEventFragment_GeneratedInjector,
      SosSetAsPrimaryContactFragment_GeneratedInjector,
      SosTutorialFragment_GeneratedInjector,
      SosWidgetFragment_GeneratedInjector,
      DeleteAccountFragment_GeneratedInjector,
      VehicleListFragment_GeneratedInjector,
      FeatureCatalogFragment_GeneratedInjector,
      FeaturePurchaseDetailFragment_GeneratedInjector,
      FeaturePurchaseProcessFragment_GeneratedInjector,
      LockUnlockWidgetFragment_GeneratedInjector,
      ConnectionVehicleSaveFragment_GeneratedInjector,
      StatisticsFragment_GeneratedInjector,
      FragmentComponent,
      DefaultViewModelFactories.FragmentEntryPoint,
      ViewComponentManager.ViewWithFragmentComponentBuilderEntryPoint,
      GeneratedComponent {
    // Bound by FragmentCBuilderModule. The fragment instance enters the graph through
    // FragmentComponentBuilder before build.
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  /**
   * Installed by ActivityC, so FragmentC is a child of the activity graph rather than of the
   * retained one.
   */
  @Module(subcomponents = FragmentC.class)
  interface FragmentCBuilderModule {
    /**
     * Served through FragmentComponentBuilderEntryPoint on ActivityC, so an activity component
     * must be built before any of its fragments.
     */
    @Binds
    FragmentComponentBuilder bind(FragmentC.Builder builder);
  }

  /**
   * Like ViewWithFragmentC, it adds no modules and lists no view injectors. It is the view-level
   * graph when no fragment is involved.
   */
  @Subcomponent
  public abstract static class ViewC implements ViewComponent,
      GeneratedComponent {
    /**
     * Bound by ViewCBuilderModule. The view enters the graph through ViewComponentBuilder before
     * build.
     */
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  /**
   * A child of SingletonC only, so VehicleService sees application bindings but none from
   * activities, fragments or view models.
   */
  @Subcomponent
  public abstract static class ServiceC implements VehicleService_GeneratedInjector,
      ServiceComponent,
      GeneratedComponent {
    /**
     * Bound by ServiceCBuilderModule. The service instance enters the graph through
     * ServiceComponentBuilder before build.
     */
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }
}
