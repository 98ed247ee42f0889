/*
 * Registers the SOSFallReportWorker assisted factory in a Dagger map of worker factories,
 * installed in the singleton component.
 */
package com.veltato.bike.data.worker;

import androidx.hilt.work.WorkerAssistedFactory;
import androidx.work.ListenableWorker;

import dagger.Binds;
import dagger.hilt.InstallIn;
import dagger.hilt.components.SingletonComponent;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
@InstallIn(SingletonComponent.class)
public interface SOSFallReportWorker_HiltModule {
  /**
   * Workers are looked up in this map by class name, so the key must match the worker's fully
   * qualified class name exactly, or its factory is not found.
   */
  @Binds
  @IntoMap
  @StringKey("com.veltato.bike.data.worker.SOSFallReportWorker")
  WorkerAssistedFactory<? extends ListenableWorker> bind(
      SOSFallReportWorker_AssistedFactory factory);
}
