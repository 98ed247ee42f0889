/*
 * Lets the androidx.hilt worker support build SOSFallReportWorker from a Context and
 * WorkerParameters, with its other dependencies injected.
 */
package com.veltato.bike.data.worker;

import androidx.hilt.work.WorkerAssistedFactory;

import dagger.assisted.AssistedFactory;

@AssistedFactory
public interface SOSFallReportWorker_AssistedFactory extends WorkerAssistedFactory<SOSFallReportWorker> {
}
