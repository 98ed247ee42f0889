/*
 * Builds RestoreDataViewModel instances for Dagger from three providers: a backup data manager, a
 * Bluetooth connection restorer and an I/O coroutine dispatcher. The providers are stored once at
 * construction. Each get() call asks every provider for a value and passes the three values to
 * newInstance, so whether the dependencies are shared between view models depends on how each
 * provider is scoped.
 */
package com.veltato.bike.ui.settings.backup.restore;

import com.veltato.bike.data.backupdata.BackupDataManager;
import com.veltato.bike.data.backupdata.BluetoothConnectionRestorer;

import dagger.internal.Factory;

import javax.inject.Provider;

import kotlinx.coroutines.CoroutineDispatcher;

public final class RestoreDataViewModel_Factory implements Factory<RestoreDataViewModel> {
  private final Provider<BackupDataManager> backupDataManagerProvider;

  private final Provider<BluetoothConnectionRestorer> bluetoothConnectionRestorerProvider;

  private final Provider<CoroutineDispatcher> ioDispatcherProvider;

  public RestoreDataViewModel_Factory(Provider<BackupDataManager> backupDataManagerProvider,
      Provider<BluetoothConnectionRestorer> bluetoothConnectionRestorerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    this.backupDataManagerProvider = backupDataManagerProvider;
    this.bluetoothConnectionRestorerProvider = bluetoothConnectionRestorerProvider;
    this.ioDispatcherProvider = ioDispatcherProvider;
  }

  @Override
  public RestoreDataViewModel get() {
    // Argument order must match the RestoreDataViewModel constructor: manager, restorer, then
    // dispatcher. A new view model is returned on every call.
    return newInstance(backupDataManagerProvider.get(), bluetoothConnectionRestorerProvider.get(), ioDispatcherProvider.get());
  }

  /**
   * Static creator that does the same as calling the public constructor.
   */
  public static RestoreDataViewModel_Factory create(
      Provider<BackupDataManager> backupDataManagerProvider,
      Provider<BluetoothConnectionRestorer> bluetoothConnectionRestorerProvider,
      Provider<CoroutineDispatcher> ioDispatcherProvider) {
    return new RestoreDataViewModel_Factory(backupDataManagerProvider, bluetoothConnectionRestorerProvider, ioDispatcherProvider);
  }

  /**
   * Builds a view model directly from ready values without any providers.
   */
  public static RestoreDataViewModel newInstance(BackupDataManager backupDataManager,
      BluetoothConnectionRestorer bluetoothConnectionRestorer, CoroutineDispatcher ioDispatcher) {
    return new RestoreDataViewModel(backupDataManager, bluetoothConnectionRestorer, ioDispatcher);
  }
}
