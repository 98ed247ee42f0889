/*
 * Builds BackupDataViewModel objects from two providers: a BackupDataManager and a
 * CoroutineDispatcher that becomes the view model's ioDispatcher. create() only stores the
 * providers. Each get() draws one value from each provider and passes them to newInstance, which
 * calls the constructor, so every get() yields a new view model.
 */
package com.veltato.bike.ui.settings.backup.backup;

import com.veltato.bike.data.backupdata.BackupDataManager;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class BackupDataViewModel_Factory implements Factory<BackupDataViewModel> {
  private final Provider<BackupDataManager> backupDataManagerProvider;

  /**
   * Dispatcher source, named ioDispatcher in the constructor call.
   */
  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public BackupDataViewModel_Factory(Provider<BackupDataManager> backupDataManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.backupDataManagerProvider = backupDataManagerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public BackupDataViewModel get() {
    // The manager goes first and the dispatcher second, matching the parameter order of
    // newInstance and of the constructor.
    return newInstance(backupDataManagerProvider.get(), ioDispatcherProvider.get());
  }

  public static BackupDataViewModel_Factory create(
      Provider<BackupDataManager> backupDataManagerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new BackupDataViewModel_Factory(backupDataManagerProvider, ioDispatcherProvider);
  }

  /**
   * Static path for callers that already hold both values; it bypasses the providers.
   */
  public static BackupDataViewModel newInstance(BackupDataManager backupDataManager,
      CoroutineDispatcher ioDispatcher) {
    return new BackupDataViewModel(backupDataManager, ioDispatcher);
  }
}
