/*
 * Implements the worker assisted factory by forwarding each create call to
 * SOSFallReportWorker_Factory. That factory combines the runtime Context and WorkerParameters with
 * the injected dependencies.
 */
package com.veltato.bike.data.worker;

import android.content.Context;

import androidx.work.WorkerParameters;

import dagger.internal.InstanceFactory;

import javax.inject.Provider;

public final class SOSFallReportWorker_AssistedFactory_Impl implements SOSFallReportWorker_AssistedFactory {
  private final SOSFallReportWorker_Factory delegateFactory;

  /**
   * The constructor is package-private, so outside code obtains an instance through the static
   * create.
   */
  SOSFallReportWorker_AssistedFactory_Impl(SOSFallReportWorker_Factory delegateFactory) {
    this.delegateFactory = delegateFactory;
  }

  @Override
  public SOSFallReportWorker create(Context appContext, WorkerParameters workerParams) {
    return delegateFactory.get(appContext, workerParams);
  }

  public static Provider<SOSFallReportWorker_AssistedFactory> create(
      SOSFallReportWorker_Factory delegateFactory) {
    // InstanceFactory wraps this single object, so every get on the returned provider yields the
    // same factory.
    return InstanceFactory.create(new SOSFallReportWorker_AssistedFactory_Impl(delegateFactory));
  }
}
