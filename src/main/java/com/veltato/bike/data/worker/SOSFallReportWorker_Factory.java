/*
 * Constructs SOSFallReportWorker by combining two runtime values, the application Context and the
 * WorkerParameters, with five injected dependencies: the SOS repository, the location helper, the
 * brand string, SosManager and SosNotificationManager. The class does not implement Factory,
 * because its get takes arguments. SOSFallReportWorker_AssistedFactory_Impl calls get once per
 * worker it creates. The providers are read on every call, so each worker receives whatever those
 * bindings provide at that moment.
 */
package com.veltato.bike.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import com.veltato.bike.data.repository.SosRepository;
import com.veltato.bike.data.sos.SosManager;
import com.veltato.bike.data.sos.SosNotificationManager;
import com.veltato.bike.utils.LocationHelper;

import javax.inject.Provider;

public final class SOSFallReportWorker_Factory {
  private final Provider<SosRepository> sosRepositoryProvider;

  private final Provider<LocationHelper> locationHelperProvider;

  private final Provider<String> brandProvider;

  private final Provider<SosManager> sosManagerProvider;

  private final Provider<SosNotificationManager> sosNotificationManagerProvider;

  public SOSFallReportWorker_Factory(Provider<SosRepository> sosRepositoryProvider,
      Provider<LocationHelper> locationHelperProvider, Provider<String> brandProvider,
      Provider<SosManager> sosManagerProvider,
      Provider<SosNotificationManager> sosNotificationManagerProvider) {
    this.sosRepositoryProvider = sosRepositoryProvider;
    this.locationHelperProvider = locationHelperProvider;
    this.brandProvider = brandProvider;
    this.sosManagerProvider = sosManagerProvider;
    this.sosNotificationManagerProvider = sosNotificationManagerProvider;
  }

  /**
   * The runtime arguments are passed first and the provider values after them, matching the worker
   * constructor's parameter order. Each of the five providers is queried once per call.
   */
  public SOSFallReportWorker get(Context appContext, WorkerParameters workerParams) {
    return newInstance(appContext, workerParams, sosRepositoryProvider.get(), locationHelperProvider.get(), brandProvider.get(), sosManagerProvider.get(), sosNotificationManagerProvider.get());
  }

  public static SOSFallReportWorker_Factory create(Provider<SosRepository> sosRepositoryProvider,
      Provider<LocationHelper> locationHelperProvider, Provider<String> brandProvider,
      Provider<SosManager> sosManagerProvider,
      Provider<SosNotificationManager> sosNotificationManagerProvider) {
    return new SOSFallReportWorker_Factory(sosRepositoryProvider, locationHelperProvider, brandProvider, sosManagerProvider, sosNotificationManagerProvider);
  }

  /**
   * The static newInstance skips the providers entirely, which lets a caller build a worker from
   * values it already has.
   */
  public static SOSFallReportWorker newInstance(Context appContext, WorkerParameters workerParams,
      SosRepository sosRepository, LocationHelper locationHelper, String brand,
      SosManager sosManager, SosNotificationManager sosNotificationManager) {
    return new SOSFallReportWorker(appContext, workerParams, sosRepository, locationHelper, brand, sosManager, sosNotificationManager);
  }
}
